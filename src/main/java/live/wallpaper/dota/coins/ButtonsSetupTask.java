/*
 * Runs on the UI thread as OffersLoader's last step and passes the offers-loaded flag string to
 * setupButtons.
 */
package live.wallpaper.dota.coins;

class ButtonsSetupTask implements Runnable {
    final OffersLoader loader;
    final String enabledFlag;

    ButtonsSetupTask(OffersLoader loader, String enabledFlag) {
        this.loader = loader;
        this.enabledFlag = enabledFlag;
    }

    @Override
    public void run() {
        loader.fragment.setupButtons(enabledFlag);
    }
}
