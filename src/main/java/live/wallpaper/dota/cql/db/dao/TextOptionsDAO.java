/*
 * Reads text option rows, either all of them or those with a given id, through ORMLite's generic
 * DAO and query builder.
 */
package live.wallpaper.dota.cql.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.TextOptionsTab;

public class TextOptionsDAO extends BaseDaoImpl<TextOptionsTab, Integer> {

    public TextOptionsDAO(
            ConnectionSource connectionSource,
            Class<TextOptionsTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<TextOptionsTab> getAllTextOptions() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns a List even when looking up a single id. An id with no row gives an empty list, so
     * callers must check its size before calling get(0).
     */
    public List<TextOptionsTab> getTextOptionsID(int id) throws SQLException {
        QueryBuilder<TextOptionsTab, Integer> queryBuilder = queryBuilder();
        Where<TextOptionsTab, Integer> where = queryBuilder.where();
        where.eq("id", id);
        PreparedQuery<TextOptionsTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

}
