/*
 * Maps one timer row through ORMLite; ScreenTab rows reference it by id. Its fields are filled
 * from a database read or from flow.json columns of the same names, with 0 or null where a key is
 * absent.
 */
package live.wallpaper.dota.cql.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A screen's timer: its length, texts and colours, and the minus-button step of the timer step.
 */
@DatabaseTable
public class TimerTab {

    /**
     * The key that ScreenTab's timer column stores; TextsTab rows point here through id_timer.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String titleTimer;
    @DatabaseField
    private int textSizeTitle;
    @DatabaseField
    private int textsSizeTimer;
    @DatabaseField
    private int second;
    @DatabaseField
    private int takesTime;
    /**
     * Stored as a double, unlike the other numeric columns, so fractional values from the data are
     * kept.
     */
    @DatabaseField
    private double indexTakesTime;
    @DatabaseField
    private String textColor;
    @DatabaseField
    private String backgroundColor;
    @DatabaseField
    private String color;

    public int getId() {
        return id;
    }

    public String getTitleTimer() {
        return titleTimer;
    }

    public int getTextSizeTitle() {
        return textSizeTitle;
    }

    public int getTextsSizeTimer() {
        return textsSizeTimer;
    }

    public int getSecond() {
        return second;
    }

    public int getTakesTime() {
        return takesTime;
    }

    public double getIndexTakesTime() {
        return indexTakesTime;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getColor() {
        return color;
    }
}
