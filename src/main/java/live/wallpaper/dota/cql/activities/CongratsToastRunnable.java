/*
 * Shows a long toast congratulating the user on an amount of coins, built with the wall's
 * application context.
 */
package live.wallpaper.dota.cql.activities;

import android.widget.Toast;

class CongratsToastRunnable implements Runnable {
        final IncentOfferWall offerWall;
        final double amount;

        CongratsToastRunnable(IncentOfferWall offerWall, double amount) {
            this.offerWall = offerWall;
            this.amount = amount;
        }

        @Override
        public void run() {
            // amount is a double, so 10 is shown as "Congrats! You've got 10.0 coins".
            Toast.makeText(offerWall.getApplicationContext(), "Congrats! You've got " + amount + " coins", Toast.LENGTH_LONG).show();
        }
    }
