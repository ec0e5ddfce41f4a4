/*
 * Holds one offer of the appwall feed. CampaignLoader builds each one from a single JSON object of
 * the feed; the fields are final and set only in the constructor.
 */
package live.wallpaper.dota.cql.campaigns;

/**
 * One offer of the appwall feed: what the offer rows show and where a click leads.
 */
public class CampaignItem {
    private final String title;
    private final String description;
    private final String icon;
    private final String link;
    /**
     * Package name of the offered app, read from the feed's "package" key.
     */
    private final String packageName;

    public CampaignItem(String title, String description, String icon, String link, String packageName) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.link = link;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getPackageName() {
        return packageName;
    }
}
