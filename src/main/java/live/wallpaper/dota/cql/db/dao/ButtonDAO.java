/*
 * Queries button rows, either all of them or those of one dialog or one screen. Each filtering
 * method builds a one-column equality query with a fresh ORMLite query builder.
 */
package live.wallpaper.dota.cql.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import live.wallpaper.dota.cql.db.elements.ButtonTab;

public class ButtonDAO extends BaseDaoImpl<ButtonTab, Integer> {

    public ButtonDAO(
            ConnectionSource connectionSource,
            Class<ButtonTab> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<ButtonTab> getAllButtons() throws SQLException {
        return queryForAll();
    }

    /**
     * The literal "id_dialog" must match the entity's column name, so renaming that column in
     * ButtonTab needs this string changed too. No match gives an empty list, not null.
     */
    public List<ButtonTab> getButtonsDialog(int idDialog) throws SQLException {
        QueryBuilder<ButtonTab, Integer> queryBuilder = queryBuilder();
        Where<ButtonTab, Integer> where = queryBuilder.where();
        where.eq("id_dialog", idDialog);
        PreparedQuery<ButtonTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

    /**
     * Works like getButtonsDialog but on id_screen. The two id columns are filtered separately, so
     * a row comes back only if the column being queried matches.
     */
    public List<ButtonTab> getButtonsScreen(int idScreen) throws SQLException {
        QueryBuilder<ButtonTab, Integer> queryBuilder = queryBuilder();
        Where<ButtonTab, Integer> where = queryBuilder.where();
        where.eq("id_screen", idScreen);
        PreparedQuery<ButtonTab> preparedQuery = queryBuilder.prepare();
        return query(preparedQuery);
    }

}
