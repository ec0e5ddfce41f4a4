/*
 * Looks up dialog rows by screen, by button, or by screen together with a moment value, on top of
 * the generic ORMLite DAO. Each filtering method makes a fresh query builder, adds equality
 * conditions and runs the prepared query, so calls share no state.
 */
package live.wallpaper.dota.cql.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.DialogTab;

public class DialogDAO extends BaseDaoImpl<DialogTab, Integer> {

    public DialogDAO(
            ConnectionSource connectionSource,
            Class<DialogTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<DialogTab> getAllDialogs() throws SQLException {
        return queryForAll();
    }

    /**
     * Filters on the column named button, not id_button, comparing it directly with the int
     * argument.
     */
    public List<DialogTab> getDialogsButton(
            int idButton) throws SQLException {
        QueryBuilder<DialogTab, Integer> queryBuilder = queryBuilder();
        Where<DialogTab, Integer> where = queryBuilder.where();
        where.eq("button", idButton);
        PreparedQuery<DialogTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

    /**
     * For example, getDialogsMoment(2, m) runs WHERE id_screen = 2 AND moment = m and returns only
     * the dialogs of screen 2 whose moment equals m.
     */
    public List<DialogTab> getDialogsMoment(
            int idScreen, String moment) throws SQLException {
        QueryBuilder<DialogTab, Integer> queryBuilder = queryBuilder();
        Where<DialogTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", idScreen);
        // both conditions must hold
        where.and();
        where.eq("moment", moment);
        PreparedQuery<DialogTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

    /**
     * Returns every dialog of the screen whatever its moment, so for the same idScreen its result
     * contains everything getDialogsMoment returns.
     */
    public List<DialogTab> getDialogsScreen(int idScreen) throws SQLException {
        QueryBuilder<DialogTab, Integer> queryBuilder = queryBuilder();
        Where<DialogTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", idScreen);
        PreparedQuery<DialogTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

}
