/*
 * Maps one row per flow screen through ORMLite: each annotated field is a column, filled when a
 * row is read or, at first start, by ConfigStore.insertRow from JSON keys named like the columns.
 * A key that is missing or null in that JSON leaves the field at its Java default, so absent
 * numbers read as 0, flags as false and strings as null. Fragments read the settings through the
 * getters, and countDownloadOffer is the one value that can be changed in memory.
 */
package live.wallpaper.dota.cql.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One screen of the flow, found by its id_screen string. It holds the header, texts (TextOptionsTab
 * references), timer, images, ads and offer settings its fragment reads.
 */
@DatabaseTable
public class ScreenTab {

    /**
     * Primary key taken from the data rather than generated; ConfigStore.saveConfig stores this
     * int, not the id_screen string, in each fault row's id_screen column.
     */
    @DatabaseField(id = true)
    private int id;
    /**
     * The string that NavigationTab rows use to name this screen; it has no getter here.
     */
    @DatabaseField(columnName = "id_screen")
    private String idScreen;
    @DatabaseField
    private int step;
    @DatabaseField
    private boolean displayHeader;
    @DatabaseField
    private String headerColor;
    @DatabaseField
    private String background;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String iconLine;
    @DatabaseField
    private String iconRating;
    /**
     * A foreign column stores just the TextOptionsTab id. Without foreignAutoRefresh, the object
     * read back holds only that id, so its text, font, size and colour must be fetched again by
     * id, as DialogHelper.getText does. The same holds for the six text references below.
     */
    @DatabaseField(foreign = true, columnName = "title")
    private TextOptionsTab title;
    @DatabaseField(foreign = true, columnName = "description")
    private TextOptionsTab description;
    @DatabaseField(foreign = true, columnName = "formTitle")
    private TextOptionsTab formTitle;
    @DatabaseField(foreign = true, columnName = "formDescription")
    private TextOptionsTab formDescription;
    @DatabaseField(foreign = true, columnName = "titleAppwall")
    private TextOptionsTab titleAppwall;
    @DatabaseField(foreign = true, columnName = "styleTitleOffer")
    private TextOptionsTab styleTitleOffer;
    @DatabaseField(foreign = true, columnName = "styleDescriptionOffer")
    private TextOptionsTab styleDescriptionOffer;
    /**
     * Foreign like the texts: only the TimerTab id comes with the screen, so the timer's settings
     * need a reload by id before use.
     */
    @DatabaseField(foreign = true, columnName = "timer")
    private TimerTab timer;
    @DatabaseField
    private boolean progressStepVisible;
    @DatabaseField
    private String appwallUrl;
    @DatabaseField
    private int countBanner;
    /**
     * Its setter changes it in memory, so two ScreenTab objects read for the same row can disagree
     * until one is read again.
     */
    @DatabaseField
    private int countDownloadOffer;
    @DatabaseField
    private boolean visibleCounterOffer;
    @DatabaseField
    private String fortuneImage;
    @DatabaseField
    private String urlRequest;
    @DatabaseField
    private String shareUrl;
    @DatabaseField
    private String locationAdvertising;
    @DatabaseField
    private String typeAdvertising;
    @DatabaseField
    private String typeAdGrid;
    @DatabaseField
    private String typeFault;
    @DatabaseField
    private String urlListFault;
    /**
     * Read-only here; like every int column, it is 0 when the JSON omits it.
     */
    @DatabaseField
    private int maxCoins;
    @DatabaseField
    private int manyPoints;

    public int getId() {
        return id;
    }

    public int getStep() {
        return step;
    }

    public boolean isDisplayHeader() {
        return displayHeader;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getBackground() {
        return background;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconLine() {
        return iconLine;
    }

    public String getIconRating() {
        return iconRating;
    }

    public TextOptionsTab getTitle() {
        return title;
    }

    public TextOptionsTab getDescription() {
        return description;
    }

    public TextOptionsTab getFormTitle() {
        return formTitle;
    }

    public TextOptionsTab getFormDescription() {
        return formDescription;
    }

    public TextOptionsTab getTitleAppwall() {
        return titleAppwall;
    }

    public TextOptionsTab getStyleTitleOffer() {
        return styleTitleOffer;
    }

    public TextOptionsTab getStyleDescriptionOffer() {
        return styleDescriptionOffer;
    }

    public TimerTab getTimer() {
        return timer;
    }

    public boolean isProgressStepVisible() {
        return progressStepVisible;
    }

    public String getAppwallUrl() {
        return appwallUrl;
    }

    public int getCountBanner() {
        return countBanner;
    }

    public int getCountDownloadOffer() {
        return countDownloadOffer;
    }

    /**
     * Changes the loaded object only; the row is not updated.
     */
    public void setCountDownloadOffer(int countDownloadOffer) {
        this.countDownloadOffer = countDownloadOffer;
    }

    public boolean isVisibleCounterOffer() {
        return visibleCounterOffer;
    }

    public String getFortuneImage() {
        return fortuneImage;
    }

    public String getUrlRequest() {
        return urlRequest;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getLocationAdvertising() {
        return locationAdvertising;
    }

    public String getTypeAdvertising() {
        return typeAdvertising;
    }

    public String getTypeAdGrid() {
        return typeAdGrid;
    }

    public String getTypeFault() {
        return typeFault;
    }

    public String getUrlListFault() {
        return urlListFault;
    }

    public int getMaxCoins() {
        return maxCoins;
    }

    public int getManyPoints() {
        return manyPoints;
    }
}
