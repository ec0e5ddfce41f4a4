/*
 * Sets the enabled state of the AdColony button on the offer wall, which it reaches through the
 * AdColonyListener that created it, so the button follows the reported availability.
 */
package live.wallpaper.dota.cql.activities;

import android.widget.Button;

import live.wallpaper.dota.cql.R;

class EnableAdColonyButtonRunnable implements Runnable {
        final AdColonyListener listener;
        final boolean available;

        EnableAdColonyButtonRunnable(AdColonyListener listener, boolean available) {
            this.listener = listener;
            this.available = available;
        }

        @Override
        public void run() {
            Button adColonyButton = ((Button) listener.offerWall.findViewById(R.id.button_adcolony));
            // A false value disables the button, so a button that was enabled earlier is turned
            // off again.
            adColonyButton.setEnabled(available);
        }
    }
