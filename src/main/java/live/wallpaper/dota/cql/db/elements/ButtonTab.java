/*
 * OrmLite maps each button row onto these fields, by field name or by the given column name. The
 * class exposes them only through getters, with no setters, so values come from the database.
 * idScreen and idDialog have no getters.
 */
package live.wallpaper.dota.cql.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A button of a screen (id_screen) or of a dialog (id_dialog): its text, style, timed state and
 * what a click leads to.
 */
@DatabaseTable
public class ButtonTab {

    /**
     * The id is taken from the row, not generated, so rows must arrive with their ids set.
     */
    @DatabaseField(id = true)
    private int id;
    /**
     * Maps the snake_case id_screen column; idDialog below does the same for id_dialog.
     */
    @DatabaseField(columnName = "id_screen")
    private int idScreen;
    @DatabaseField(columnName = "id_dialog")
    private int idDialog;
    @DatabaseField
    private String text;
    @DatabaseField
    private String font;
    @DatabaseField
    private int sizeText;
    @DatabaseField
    private String color;
    @DatabaseField
    private String colorText;
    @DatabaseField
    private int radius;
    /**
     * state and the other String columns are null when the row holds no value, so callers must
     * check before use.
     */
    @DatabaseField
    private String state;
    @DatabaseField
    private int timer;
    @DatabaseField
    private String transitionStep;
    @DatabaseField
    private String buttonAdvertising;
    @DatabaseField
    private String locationButton;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getFont() {
        return font;
    }

    public int getSizeText() {
        return sizeText;
    }

    public String getColor() {
        return color;
    }

    public String getColorText() {
        return colorText;
    }

    public int getRadius() {
        return radius;
    }

    public String getState() {
        return state;
    }

    public int getTimer() {
        return timer;
    }

    public String getTransitionStep() {
        return transitionStep;
    }

    public String getButtonAdvertising() {
        return buttonAdvertising;
    }

    public String getLocationButton() {
        return locationButton;
    }
}
