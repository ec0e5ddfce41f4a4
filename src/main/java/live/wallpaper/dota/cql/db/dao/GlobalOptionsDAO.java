/*
 * Gives access to the global options table. Besides the inherited ORMLite DAO methods, it only
 * adds a read of every row, which returns an empty list when the table is empty.
 */
package live.wallpaper.dota.cql.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.GlobalOptionsTab;

public class GlobalOptionsDAO extends BaseDaoImpl<GlobalOptionsTab, Integer> {

    public GlobalOptionsDAO(
            ConnectionSource connectionSource,
            Class<GlobalOptionsTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<GlobalOptionsTab> getAllGlobalOptions() throws SQLException {
        return queryForAll();
    }

}
