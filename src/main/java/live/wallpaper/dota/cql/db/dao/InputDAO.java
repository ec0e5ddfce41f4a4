/*
 * Reads input rows, either the whole table or the inputs of one screen, each time through a newly
 * built ORMLite query.
 */
package live.wallpaper.dota.cql.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.InputTab;

public class InputDAO extends BaseDaoImpl<InputTab, Integer> {

    public InputDAO(
            ConnectionSource connectionSource,
            Class<InputTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<InputTab> getAllInputs() throws SQLException {
        return queryForAll();
    }

    /**
     * Runs WHERE id_screen = idScreen. For example, idScreen 3 returns every input row of screen
     * 3, in no guaranteed order, because no ordering is added.
     */
    public List<InputTab> getInputsScreen(int idScreen) throws SQLException {
        QueryBuilder<InputTab, Integer> queryBuilder = queryBuilder();
        Where<InputTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", idScreen);
        PreparedQuery<InputTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

}
