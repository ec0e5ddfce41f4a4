/*
 * Runs one tick of the timed-button countdown that bindTimedButton starts. While the binder's
 * secondsLeft is above zero, it shows the count on TIME_INACTIVE buttons, decrements it, and posts
 * the binder's ticker for the next whole second. At zero it makes a GONE button visible, or
 * re-enables and restyles any other.
 */
package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import live.wallpaper.dota.cql.db.elements.ButtonTab;

class TimedButtonTicker implements Runnable{

	final TabViewBinder owner;
	final ButtonTab tab;
	final Button button;
	final Context context;
	TimedButtonTicker(final TabViewBinder owner, final ButtonTab tab, final Button button, final Context context){
		this.owner = owner;
		this.tab = tab;
		this.button = button;
		this.context = context;
	}
	
	@Override
	public void run() {
		if (owner.secondsLeft == 0)
        {
            // getState() must be non-null here; bindTimedButton runs the ticker only inside its
            // null check on the state.
            if (tab.getState().equals("GONE")){
                button.setVisibility(View.VISIBLE);
            } else {
                button.setEnabled(true);
                owner.applyButtonStyle(context, button, tab);
            }
        }
		else
        {
			if (tab.getState().equals("TIME_INACTIVE")){
				button.setText(Long.toString(owner.secondsLeft));
			}
			owner.secondsLeft--;

            long current = SystemClock.uptimeMillis();
            // Uses the same alignment as ProgressCountdown, so each tick lands on a whole second
            // of uptime.
            long next = current + (1000 - current % 1000);

			owner.handler.postAtTime(owner.ticker, next);
        }
		
	}
	
}
