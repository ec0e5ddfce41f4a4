package live.wallpaper.dota.cql.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One step of the flow, in flow order by id: the screen to show (a ScreenTab id_screen) and the
 * StepType name of its fragment.
 */
@DatabaseTable
public class NavigationTab {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField(columnName = "id_screen")
    private String idScreen;
    @DatabaseField
    private String type;

    public int getId() {
        return id;
    }

    public String getIdScreen() {
        return idScreen;
    }

    public String getType() {
        return type;
    }
}
