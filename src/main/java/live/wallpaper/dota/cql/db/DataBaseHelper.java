/*
 * Opens the app's SQLite file through ORMLite, creates its eleven tables on first open and hands
 * out one DAO per table. Each getter builds its DAO on first call from the shared connection
 * source and caches it in a field until close() clears every cached DAO. onCreate creates the
 * tables, onUpgrade drops all of them and calls onCreate again, so a version change discards
 * stored rows, and onClear empties every table while keeping its schema. An SQLException from any
 * of these schema steps is logged and rethrown as a RuntimeException.
 */
package live.wallpaper.dota.cql.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import live.wallpaper.dota.cql.db.dao.AdNetworksDAO;
import live.wallpaper.dota.cql.db.dao.ButtonDAO;
import live.wallpaper.dota.cql.db.dao.DialogDAO;
import live.wallpaper.dota.cql.db.dao.FaultDAO;
import live.wallpaper.dota.cql.db.dao.GlobalOptionsDAO;
import live.wallpaper.dota.cql.db.dao.InputDAO;
import live.wallpaper.dota.cql.db.dao.NavigationDAO;
import live.wallpaper.dota.cql.db.dao.ScreenDAO;
import live.wallpaper.dota.cql.db.dao.TextOptionsDAO;
import live.wallpaper.dota.cql.db.dao.TextsDAO;
import live.wallpaper.dota.cql.db.dao.TimerDAO;
import live.wallpaper.dota.cql.db.elements.AdNetworksTab;
import live.wallpaper.dota.cql.db.elements.ButtonTab;
import live.wallpaper.dota.cql.db.elements.DialogTab;
import live.wallpaper.dota.cql.db.elements.FaultTab;
import live.wallpaper.dota.cql.db.elements.GlobalOptionsTab;
import live.wallpaper.dota.cql.db.elements.InputTab;
import live.wallpaper.dota.cql.db.elements.NavigationTab;
import live.wallpaper.dota.cql.db.elements.ScreenTab;
import live.wallpaper.dota.cql.db.elements.TextOptionsTab;
import live.wallpaper.dota.cql.db.elements.TextsTab;
import live.wallpaper.dota.cql.db.elements.TimerTab;

/**
 * Extends ORMLite's SQLite open helper, so onCreate and onUpgrade run when the database is first
 * actually opened, not when this object is constructed.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DataBaseHelper.class.getSimpleName();
    /**
     * Name of the file in the app's database directory; changing it makes the helper open a
     * different, empty database.
     */
    private static final String DATABASE_NAME = "database.db";
    /**
     * Stored inside the database file; raising it makes the next open run onUpgrade, which drops
     * and recreates every table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * DAO caches: null means not built yet or cleared by close(), and each getter fills only its
     * own field.
     */
    private ButtonDAO buttonDao = null;
    private DialogDAO dialogDao = null;
    private FaultDAO faultDao = null;
    private GlobalOptionsDAO globalOptionsDAO = null;
    private InputDAO inputDAO = null;
    private NavigationDAO navigationDAO = null;
    private ScreenDAO screenDAO = null;
    private TextOptionsDAO textOptionsDAO = null;
    /**
     * Starts as null like the other fields through Java's default value, even without an
     * initializer.
     */
    private TextsDAO textsDao;
    private TimerDAO timerDAO = null;
    private AdNetworksDAO adNetworksDAO;

    public DataBaseHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void close() {
        // The parent close releases the ORMLite connection source first, and the fields are then
        // cleared so a later getter builds a new DAO instead of returning one built against the
        // closed source.
        super.close();
        buttonDao = null;
        dialogDao = null;
        faultDao = null;
        globalOptionsDAO = null;
        inputDAO = null;
        navigationDAO = null;
        screenDAO = null;
        textOptionsDAO = null;
        textsDao = null;
        timerDAO = null;
        adNetworksDAO = null;
    }

    /**
     * All the getters work this way: the first call builds the DAO from getConnectionSource(),
     * which can throw SQLException, and later calls return the same cached instance.
     */
    public AdNetworksDAO getAdNetworksDao() throws SQLException {
        if (adNetworksDAO == null)
            adNetworksDAO = new AdNetworksDAO(
                    getConnectionSource(), AdNetworksTab.class);
        return adNetworksDAO;
    }

    public ButtonDAO getButtonDao() throws SQLException {
        if (buttonDao == null)
            buttonDao = new ButtonDAO(
                    getConnectionSource(), ButtonTab.class);
        return buttonDao;
    }

    public DialogDAO getDialogDao() throws SQLException {
        if (dialogDao == null)
            dialogDao = new DialogDAO(
                    getConnectionSource(), DialogTab.class);
        return dialogDao;
    }

    public FaultDAO getFaultDao() throws SQLException {
        if (faultDao == null)
            faultDao = new FaultDAO(
                    getConnectionSource(), FaultTab.class);
        return faultDao;
    }

    public GlobalOptionsDAO getGlobalOptionsDao() throws SQLException {
        if (globalOptionsDAO == null)
            globalOptionsDAO = new GlobalOptionsDAO(
                    getConnectionSource(), GlobalOptionsTab.class);
        return globalOptionsDAO;
    }

    public InputDAO getInputDao() throws SQLException {
        if (inputDAO == null)
            inputDAO = new InputDAO(
                    getConnectionSource(), InputTab.class);
        return inputDAO;
    }

    public NavigationDAO getNavigationDao() throws SQLException {
        if (navigationDAO == null)
            navigationDAO = new NavigationDAO(
                    getConnectionSource(), NavigationTab.class);
        return navigationDAO;
    }

    public ScreenDAO getScreenDao() throws SQLException {
        if (screenDAO == null)
            screenDAO = new ScreenDAO(
                    getConnectionSource(), ScreenTab.class);
        return screenDAO;
    }

    public TextOptionsDAO getTextOptionsDao() throws SQLException {
        if (textOptionsDAO == null)
            textOptionsDAO = new TextOptionsDAO(
                    getConnectionSource(), TextOptionsTab.class);
        return textOptionsDAO;
    }

    public TextsDAO getTextsDao() throws SQLException {
        if (textsDao == null)
            textsDao = new TextsDAO(
                    getConnectionSource(), TextsTab.class);
        return textsDao;
    }

    public TimerDAO getTimerDao() throws SQLException {
        if (timerDAO == null)
            timerDAO = new TimerDAO(
                    getConnectionSource(), TimerTab.class);
        return timerDAO;
    }

    /**
     * Deletes all rows but keeps the tables, so cached DAOs stay usable. The deletes are not in
     * one transaction, so if one table fails, the tables before it are already empty, the later
     * ones keep their rows, and the caller gets a RuntimeException.
     */
    public void onClear() {
        try {
            // connectionSource is the protected field inherited from the ORMLite helper.
            TableUtils.clearTable(connectionSource, ButtonTab.class);
            TableUtils.clearTable(connectionSource, DialogTab.class);
            TableUtils.clearTable(connectionSource, FaultTab.class);
            TableUtils.clearTable(connectionSource, GlobalOptionsTab.class);
            TableUtils.clearTable(connectionSource, InputTab.class);
            TableUtils.clearTable(connectionSource, NavigationTab.class);
            TableUtils.clearTable(connectionSource, ScreenTab.class);
            TableUtils.clearTable(connectionSource, TextOptionsTab.class);
            TableUtils.clearTable(connectionSource, TimerTab.class);
            TableUtils.clearTable(connectionSource, TextsTab.class);
            TableUtils.clearTable(connectionSource, AdNetworksTab.class);
        } catch (SQLException e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ButtonTab.class);
            TableUtils.createTable(connectionSource, DialogTab.class);
            TableUtils.createTable(connectionSource, FaultTab.class);
            TableUtils.createTable(connectionSource, GlobalOptionsTab.class);
            TableUtils.createTable(connectionSource, InputTab.class);
            TableUtils.createTable(connectionSource, NavigationTab.class);
            TableUtils.createTable(connectionSource, ScreenTab.class);
            TableUtils.createTable(connectionSource, TextOptionsTab.class);
            TableUtils.createTable(connectionSource, TimerTab.class);
            TableUtils.createTable(connectionSource, TextsTab.class);
            TableUtils.createTable(connectionSource, AdNetworksTab.class);
        } catch (SQLException e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            // The open helper runs onCreate inside a transaction, so throwing here rolls back any
            // tables already created instead of leaving a partial schema.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            // With ignoreErrors set to true, dropping a table that is absent is not an error, so
            // an upgrade still reaches onCreate.
            TableUtils.dropTable(connectionSource, ButtonTab.class, true);
            TableUtils.dropTable(connectionSource, DialogTab.class, true);
            TableUtils.dropTable(connectionSource, FaultTab.class, true);
            TableUtils.dropTable(connectionSource, GlobalOptionsTab.class, true);
            TableUtils.dropTable(connectionSource, InputTab.class, true);
            TableUtils.dropTable(connectionSource, NavigationTab.class, true);
            TableUtils.dropTable(connectionSource, ScreenTab.class, true);
            TableUtils.dropTable(connectionSource, TextOptionsTab.class, true);
            TableUtils.dropTable(connectionSource, TimerTab.class, true);
            TableUtils.dropTable(connectionSource, TextsTab.class, true);
            TableUtils.dropTable(connectionSource, AdNetworksTab.class, true);
            // Tables are recreated only after every drop, because createTable would fail on a
            // table that still exists.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
            throw new RuntimeException(e);
        }
    }
}
