/*
 * Gives access to the navigation table: inherited ORMLite DAO methods plus a read of every row,
 * which is empty when the table has no rows.
 */
package live.wallpaper.dota.cql.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.NavigationTab;

public class NavigationDAO extends BaseDaoImpl<NavigationTab, Integer> {

    public NavigationDAO(
            ConnectionSource connectionSource,
            Class<NavigationTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<NavigationTab> getAllNavigations() throws SQLException {
        return queryForAll();
    }

}
