package live.wallpaper.dota.cql.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One of the texts a timer shows in turn while it runs.
 */
@DatabaseTable
public class TextsTab {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField(columnName = "id_timer")
    private int idTimer;
    @DatabaseField
    private String text;

    public String getText() {
        return text;
    }
}
