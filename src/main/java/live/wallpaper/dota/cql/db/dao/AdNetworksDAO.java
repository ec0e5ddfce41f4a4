/*
 * Reads ad network rows, keyed by Integer, adding a per-screen filter and a full-table read to
 * ORMLite's generic DAO methods.
 */
package live.wallpaper.dota.cql.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.AdNetworksTab;

public class AdNetworksDAO extends BaseDaoImpl<AdNetworksTab, Integer> {

    public AdNetworksDAO(
            ConnectionSource connectionSource,
            Class<AdNetworksTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Builds WHERE id_screen = idScreen and runs it. For example, idScreen 4 returns only rows
     * whose id_screen is 4, and no match gives an empty list.
     */
    public List<AdNetworksTab> getAdNetworksScreen(
            int idScreen) throws SQLException {
        QueryBuilder<AdNetworksTab, Integer> queryBuilder = queryBuilder();
        Where<AdNetworksTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", idScreen);
        PreparedQuery<AdNetworksTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

    public List<AdNetworksTab> getAllAdNetworks() throws SQLException {
        return queryForAll();
    }

}
