/*
 * Maps one OrmLite dialog row: its owning screen or button, the moment it appears, and two foreign
 * text-option rows. It also holds an offer URL and four strings for a follow-up dialog. Only
 * getters are exposed, and idScreen and button have none.
 */
package live.wallpaper.dota.cql.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A dialog of a screen (id_screen, shown at its moment) or of a button (button): title and
 * description texts, offer URL and the texts of the follow-up "no" dialog.
 */
@DatabaseTable
public class DialogTab {

    /**
     * id comes from the row itself rather than being generated.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField(columnName = "id_screen")
    private int idScreen;
    @DatabaseField(columnName = "button")
    private int button;
    @DatabaseField
    private String moment;
    /**
     * title and description are foreign fields, so a plain query fills only their ids. Callers
     * reload the full TextOptionsTab by id, as AnswerStepFragment does for screens.
     */
    @DatabaseField(foreign = true, columnName = "title")
    private TextOptionsTab title;
    @DatabaseField(foreign = true, columnName = "description")
    private TextOptionsTab description;
    @DatabaseField
    private String urlOffer;
    @DatabaseField
    private String noDialogTitle;
    @DatabaseField
    private String noDialogText;
    @DatabaseField
    private String noDialogButtonPositive;
    @DatabaseField
    private String noDialogButtonNegative;

    public int getId() {
        return id;
    }

    public String getMoment() {
        return moment;
    }

    public TextOptionsTab getTitle() {
        return title;
    }

    public TextOptionsTab getDescription() {
        return description;
    }

    public String getUrlOffer() {
        return urlOffer;
    }

    public String getNoDialogTitle() {
        return noDialogTitle;
    }

    public String getNoDialogText() {
        return noDialogText;
    }

    public String getNoDialogButtonPositive() {
        return noDialogButtonPositive;
    }

    public String getNoDialogButtonNegative() {
        return noDialogButtonNegative;
    }
}
