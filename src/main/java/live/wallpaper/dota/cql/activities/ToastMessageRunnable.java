/*
 * Shows a message as a long toast, using the offer wall activity itself as context. As a Runnable,
 * it can be posted to the UI thread.
 */
package live.wallpaper.dota.cql.activities;

import android.widget.Toast;

class ToastMessageRunnable implements Runnable {
        final IncentOfferWall offerWall;
        final String message;

        ToastMessageRunnable(IncentOfferWall offerWall, String message) {
            this.offerWall = offerWall;
            this.message = message;
        }

        @Override
        public void run() {
            Toast.makeText(offerWall, message, Toast.LENGTH_LONG).show();
        }
    }
