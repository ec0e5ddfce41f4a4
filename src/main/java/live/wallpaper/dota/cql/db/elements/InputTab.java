package live.wallpaper.dota.cql.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A text field of a screen. Its hint and style are a TextOptionsTab row, reloaded by id.
 */
@DatabaseTable
public class InputTab {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField(columnName = "id_screen")
    private int idScreen;
    @DatabaseField(foreign = true, columnName = "textOptions")
    private TextOptionsTab textOptions;

    public int getId() {
        return id;
    }

    public TextOptionsTab getTextOptions() {
        return textOptions;
    }
}
