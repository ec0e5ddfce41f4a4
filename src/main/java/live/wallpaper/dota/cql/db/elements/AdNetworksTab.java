package live.wallpaper.dota.cql.db.elements;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Ad network row of a screen. Nothing reads its members, so it holds only the id OrmLite needs.
 */
@DatabaseTable
public class AdNetworksTab {

    @DatabaseField(id = true)
    private int id;
}
