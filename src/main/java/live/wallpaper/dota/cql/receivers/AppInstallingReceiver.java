package live.wallpaper.dota.cql.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import live.wallpaper.dota.coins.AppwallFragment;
import live.wallpaper.dota.coins.BannerWallFragment;
import live.wallpaper.dota.coins.CoinsFragment;
import live.wallpaper.dota.coins.FinalDownloadFragment;

/**
 * Counts offer installs: when the pending offer package is added (any package while none is
 * pending, as for ads whose package is unknown), the step fragment that is registered gets its
 * install hook called.
 */
public class AppInstallingReceiver extends BroadcastReceiver {

    private static Fragment fragment;
    private static String pendingPackage = "";

    /**
     * The fragment to notify; null notifies none.
     */
    public static void setFragment(Fragment target) {
        fragment = target;
    }

    /**
     * The package whose install is awaited; "" awaits any.
     */
    public static void updatePendingPackages(String packageName) {
        pendingPackage = packageName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        String added = intent.getData().getSchemeSpecificPart();
        if (!TextUtils.isEmpty(pendingPackage) && !pendingPackage.equals(added)) {
            return;
        }
        if (fragment instanceof AppwallFragment) {
            ((AppwallFragment) fragment).onOfferInstalled();
        } else if (fragment instanceof BannerWallFragment) {
            ((BannerWallFragment) fragment).onOfferInstalled();
        } else if (fragment instanceof FinalDownloadFragment) {
            ((FinalDownloadFragment) fragment).onOfferDownloaded();
        } else if (fragment instanceof CoinsFragment) {
            ((CoinsFragment) fragment).grantInstallReward();
        }
        pendingPackage = "";
    }
}
