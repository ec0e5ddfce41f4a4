package live.wallpaper.dota.cql.campaigns;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the offers feed: a JSON array of objects with the keys "title", "description", "icon",
 * "link" and "package".
 */
public class CampaignLoader {

    /**
     * Returns the offers in feed order. Throws when the text is not such an array.
     */
    public static List<CampaignItem> loadCampaigns(String json, Context context) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<CampaignItem> items = new ArrayList<CampaignItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject offer = array.getJSONObject(i);
            items.add(new CampaignItem(offer.optString("title"), offer.optString("description"),
                    offer.optString("icon"), offer.optString("link"), offer.optString("package")));
        }
        return items;
    }
}
