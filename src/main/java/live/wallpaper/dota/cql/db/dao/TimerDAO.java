/*
 * Reads timer rows, either all of them or those matching one id, through ORMLite's generic DAO and
 * query builder.
 */
package live.wallpaper.dota.cql.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.TimerTab;

public class TimerDAO extends BaseDaoImpl<TimerTab, Integer> {

    public TimerDAO(
            ConnectionSource connectionSource,
            Class<TimerTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<TimerTab> getAllTimers() throws SQLException {
        return queryForAll();
    }

    /**
     * Returns a List rather than a single row. An id that matches no row gives an empty list, so
     * callers must check it before reading element 0.
     */
    public List<TimerTab> getTimerID(int id) throws SQLException {
        QueryBuilder<TimerTab, Integer> queryBuilder = queryBuilder();
        Where<TimerTab, Integer> where = queryBuilder.where();
        where.eq("id", id);
        PreparedQuery<TimerTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

}
