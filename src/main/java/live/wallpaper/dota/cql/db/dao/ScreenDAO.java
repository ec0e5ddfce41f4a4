/*
 * Reads screen rows, either the whole table or those whose id_screen column equals a given string,
 * using ORMLite's query builder.
 */
package live.wallpaper.dota.cql.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.ScreenTab;

public class ScreenDAO extends BaseDaoImpl<ScreenTab, Integer> {

    public ScreenDAO(
            ConnectionSource connectionSource,
            Class<ScreenTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<ScreenTab> getAllScreens() throws SQLException {
        return queryForAll();
    }

    /**
     * The string argument goes into an equality test on the id_screen column, so only rows whose
     * id_screen equals that value are returned, and none gives an empty list.
     */
    public List<ScreenTab> getScreensType(String screenType) throws SQLException {
        QueryBuilder<ScreenTab, Integer> queryBuilder = queryBuilder();
        Where<ScreenTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", screenType);
        PreparedQuery<ScreenTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

}
