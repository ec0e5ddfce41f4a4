package live.wallpaper.dota.cql.activities;

import android.view.View;

/**
 * Closes the banner wall when its close icon is clicked.
 */
class FinishClickListener implements View.OnClickListener {
    final BannerWallListActivity activity;

    FinishClickListener(BannerWallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
