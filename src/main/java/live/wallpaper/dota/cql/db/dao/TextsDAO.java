/*
 * Reads text rows, either the whole table or those tied to one timer, by building an equality
 * query on the timer column.
 */
package live.wallpaper.dota.cql.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.TextsTab;

public class TextsDAO extends BaseDaoImpl<TextsTab, Integer> {

    public TextsDAO(
            ConnectionSource connectionSource,
            Class<TextsTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<TextsTab> getAllTexts() throws SQLException {
        return queryForAll();
    }

    /**
     * Runs WHERE id_timer = idTimer. For example, idTimer 7 returns every text whose id_timer is
     * 7, and an empty list when there is none.
     */
    public List<TextsTab> getTextTimer(int idTimer) throws SQLException {
        QueryBuilder<TextsTab, Integer> queryBuilder = queryBuilder();
        Where<TextsTab, Integer> where = queryBuilder.where();
        where.eq("id_timer", idTimer);
        PreparedQuery<TextsTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

}
