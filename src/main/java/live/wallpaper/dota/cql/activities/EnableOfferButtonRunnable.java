/*
 * Enables the offer wall's Tapjoy button and never disables it. Because it touches a view, it must
 * run on the UI thread.
 */
package live.wallpaper.dota.cql.activities;

class EnableOfferButtonRunnable implements Runnable {
        final IncentOfferWall offerWall;

        EnableOfferButtonRunnable(IncentOfferWall offerWall) {
            this.offerWall = offerWall;
        }

        @Override
        public void run() {
            offerWall.tapjoyButton.setEnabled(true);
        }
    }
