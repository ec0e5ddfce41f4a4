/*
 * Reads fault rows from the database, either all of them or those tied to one screen, through
 * ORMLite's query builder.
 */
package live.wallpaper.dota.cql.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.FaultTab;

public class FaultDAO extends BaseDaoImpl<FaultTab, Integer> {

    public FaultDAO(
            ConnectionSource connectionSource,
            Class<FaultTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<FaultTab> getAllFaults() throws SQLException {
        return queryForAll();
    }

    /**
     * The parameter id is matched against id_screen, not the primary key. For example,
     * getFailScreen(5) returns every fault row whose id_screen is 5, which may be several rows.
     */
    public List<FaultTab> getFailScreen(int id) throws SQLException {
        QueryBuilder<FaultTab, Integer> queryBuilder = queryBuilder();
        Where<FaultTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", id);
        PreparedQuery<FaultTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

}
