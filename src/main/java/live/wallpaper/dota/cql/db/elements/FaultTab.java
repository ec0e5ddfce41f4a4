/*
 * Maps one OrmLite fault row. It holds what the list shows (title, description, icons, button text
 * and a check flag), plus an offer package and URL. It also holds the texts of two dialogs, each
 * with a title, a text and yes and no labels. Only getters are exposed; id and idScreen have none.
 */
package live.wallpaper.dota.cql.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A fault the check screen lists, with the offer that "fixes" it and the texts of its offer and
 * cancel dialogs. Rows come from the server's fault list (ConfigStore.saveConfig), so the id is
 * generated.
 */
@DatabaseTable
public class FaultTab {

    /**
     * generatedId lets OrmLite assign the id on insert, so rows saved from the server list need no
     * id of their own; no getter returns it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Links the fault to a screen through the id_screen column.
     */
    @DatabaseField(columnName = "id_screen")
    private int idScreen;
    @DatabaseField
    private String title;
    @DatabaseField
    private String description;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String iconButton;
    @DatabaseField
    private String textButton;
    @DatabaseField
    private boolean check;
    @DatabaseField
    private String offerPackage;
    @DatabaseField
    private String offerUrl;
    /**
     * offerDialog is a boolean read through getOfferDialog rather than an is-prefixed getter;
     * offerDialogTitle through offerDialogNo hold that dialog's texts.
     */
    @DatabaseField
    private boolean offerDialog;
    @DatabaseField
    private String offerDialogTitle;
    @DatabaseField
    private String offerDialogText;
    @DatabaseField
    private String offerDialogYes;
    @DatabaseField
    private String offerDialogNo;
    /**
     * The four cancelDialog strings hold the title, the text and the two button labels of the
     * second dialog.
     */
    @DatabaseField
    private String cancelDialogTitle;
    @DatabaseField
    private String cancelDialogText;
    @DatabaseField
    private String cancelDialogYes;
    @DatabaseField
    private String cancelDialogNo;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconButton() {
        return iconButton;
    }

    public String getTextButton() {
        return textButton;
    }

    public boolean isCheck() {
        return check;
    }

    public String getOfferPackage() {
        return offerPackage;
    }

    public String getOfferUrl() {
        return offerUrl;
    }

    public boolean getOfferDialog() {
        return offerDialog;
    }

    public String getOfferDialogTitle() {
        return offerDialogTitle;
    }

    public String getOfferDialogText() {
        return offerDialogText;
    }

    public String getOfferDialogYes() {
        return offerDialogYes;
    }

    public String getOfferDialogNo() {
        return offerDialogNo;
    }

    public String getCancelDialogTitle() {
        return cancelDialogTitle;
    }

    public String getCancelDialogText() {
        return cancelDialogText;
    }

    public String getCancelDialogYes() {
        return cancelDialogYes;
    }

    public String getCancelDialogNo() {
        return cancelDialogNo;
    }
}
