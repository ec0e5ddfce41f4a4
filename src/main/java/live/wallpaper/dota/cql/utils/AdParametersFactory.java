package live.wallpaper.dota.cql.utils;

import android.content.Context;

import com.solvelia.llibs.core.model.AdParameters;
import com.solvelia.llibs.core.model.AdParametersBuilder;
import com.solvelia.llibs.core.model.AdSize;

/**
 * Builds the ad parameters for a placement, with the MEDIUM banner size.
 */
public class AdParametersFactory {

    public static AdParameters buildAdParameters(Context context, String placement) {
        return AdParametersBuilder.from(context)
                .placement(placement)
                .size(AdSize.MEDIUM)
                .build();
    }
}
