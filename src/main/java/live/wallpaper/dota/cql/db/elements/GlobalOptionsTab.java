/*
 * Maps the OrmLite global options row. Screens fall back to its background and to its title and
 * description text rows when they leave theirs null, as AnswerStepFragment does. MainActivity
 * copies the indicator, banner, banner wall and timer switches into AppSettings at start.
 */
package live.wallpaper.dota.cql.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Defaults for screens that leave title, description or background unset, and the app-wide
 * switches that the start copies into AppSettings.
 */
@DatabaseTable
public class GlobalOptionsTab {

    @DatabaseField(id = true)
    private int id;
    /**
     * background is passed to Color.parseColor, so it must be a colour string that method accepts,
     * such as #RRGGBB.
     */
    @DatabaseField
    private String background;
    /**
     * Foreign text rows hold only their ids after a query; callers fetch the full rows by id.
     */
    @DatabaseField(foreign = true, columnName = "title")
    private TextOptionsTab title;
    @DatabaseField(foreign = true, columnName = "description")
    private TextOptionsTab description;
    @DatabaseField
    private boolean indicatorEnabled;
    /**
     * indicatorCount becomes AppSettings' page count when MainActivity starts.
     */
    @DatabaseField
    private int indicatorCount;
    @DatabaseField
    private String indicatorFillColor;
    @DatabaseField
    private String indicatorPageColor;
    @DatabaseField
    private boolean bannersEnabled;
    @DatabaseField
    private boolean bannerWallEnabled;
    @DatabaseField
    private boolean timerEnabled;

    public String getBackground() {
        return background;
    }

    public TextOptionsTab getTitle() {
        return title;
    }

    public TextOptionsTab getDescription() {
        return description;
    }

    public boolean isIndicatorEnabled() {
        return indicatorEnabled;
    }

    public int getIndicatorCount() {
        return indicatorCount;
    }

    public String getIndicatorFillColor() {
        return indicatorFillColor;
    }

    public String getIndicatorPageColor() {
        return indicatorPageColor;
    }

    public boolean isBannersEnabled() {
        return bannersEnabled;
    }

    public boolean isBannerWallEnabled() {
        return bannerWallEnabled;
    }

    public boolean isTimerEnabled() {
        return timerEnabled;
    }
}
