package live.wallpaper.dota.cql.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A text with its style (font asset under fonts/, size, "#rrggbb" colour). Screens, dialogs,
 * inputs and the global options point at these rows by id.
 */
@DatabaseTable
public class TextOptionsTab {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String text;
    @DatabaseField
    private String font;
    @DatabaseField
    private int size;
    @DatabaseField
    private String color;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getFont() {
        return font;
    }

    public int getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }
}
