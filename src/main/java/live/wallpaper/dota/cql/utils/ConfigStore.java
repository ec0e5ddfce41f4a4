package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import live.wallpaper.dota.cql.db.DataBaseHelper;
import live.wallpaper.dota.cql.db.elements.FaultTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.factory.HelperFactory;

/**
 * Writes JSON rows into the database: the fault list of a check screen, and once, at first start,
 * the flow bundled in assets/flow.json (an object with one array per table, keyed by table name;
 * each row's keys are column names, and a foreign column holds the referenced row's id).
 */
public class ConfigStore {

    private static final String TAG = ConfigStore.class.getSimpleName();

    /**
     * Replaces the faults stored for the screen with the rows of the server's list.
     */
    public static void saveConfig(JSONArray faults, ScreenTab screen) throws SQLException, JSONException {
        BaseDaoImpl<FaultTab, Integer> dao = HelperFactory.getHelper().getFaultDao();
        DeleteBuilder<FaultTab, Integer> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("id_screen", screen.getId());
        deleteBuilder.delete();
        for (int i = 0; i < faults.length(); i++) {
            JSONObject row = faults.getJSONObject(i);
            row.put("id_screen", screen.getId());
            insertRow(dao, row);
        }
    }

    /**
     * Fills the empty database from assets/flow.json. Does nothing once navigation rows exist.
     */
    public static void loadData(Context context) {
        try {
            DataBaseHelper helper = HelperFactory.getHelper();
            if (helper.getNavigationDao().countOf() > 0) {
                return;
            }
            InputStream in = context.getAssets().open("flow.json");
            JSONObject data = new JSONObject(StreamUtils.readToString(in));
            StreamUtils.close(in);
            List<BaseDaoImpl<?, Integer>> daos = Arrays.<BaseDaoImpl<?, Integer>>asList(
                    helper.getScreenDao(), helper.getButtonDao(), helper.getDialogDao(),
                    helper.getFaultDao(), helper.getTextOptionsDao(), helper.getTimerDao(),
                    helper.getTextsDao(), helper.getGlobalOptionsDao(), helper.getNavigationDao(),
                    helper.getInputDao(), helper.getAdNetworksDao());
            for (BaseDaoImpl<?, Integer> dao : daos) {
                JSONArray rows = data.optJSONArray(dao.getTableName());
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    insertRow(dao, rows.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "error loading flow.json");
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills a new row from the JSON values of its columns (unknown keys are ignored; a foreign
     * column's id becomes a reference) and creates it.
     */
    private static <T> void insertRow(BaseDaoImpl<T, Integer> dao, JSONObject row) throws SQLException, JSONException {
        T item = dao.getTableInfo().createObject();
        for (FieldType field : dao.getTableInfo().getFieldTypes()) {
            if (!row.isNull(field.getColumnName())) {
                field.assignField(item, row.get(field.getColumnName()), false, null);
            }
        }
        dao.create(item);
    }
}
