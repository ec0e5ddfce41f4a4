/*
 * Runs one step of the countdown that startButtonCountdown starts. Each run shows the binder's
 * remaining tick count on the button, decrements it, and posts the binder's current ticker for the
 * next whole second. When the count reaches zero, the button is enabled and gets its "+" label and
 * background back.
 */
package live.wallpaper.dota.cql.utils;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ProgressBar;

import live.wallpaper.dota.cql.db.elements.ButtonTab;

class ProgressCountdown implements Runnable{  
    
	final TabViewBinder owner;
	final ProgressBar progressBar;
	final Button button;
	final ButtonTab tab;
	final Drawable drawable;
	ProgressCountdown(final TabViewBinder owner, final ProgressBar progressBar, final Button button, final ButtonTab tab, final Drawable drawable){
		this.owner = owner;
		this.progressBar = progressBar;
		this.button = button;
		this.tab = tab;
		this.drawable = drawable;
	}
	
	@Override 
    public void run() {  
        // A full progress bar stops the chain here: nothing is posted and the button is left as it
        // is.
        if (progressBar == null || progressBar.getProgress() != progressBar.getMax()) {  
            if(owner.remainingTicks == 0){
                button.setText("+"+tab.getText());
                button.setEnabled(true);
                button.setBackgroundDrawable(drawable);
            } else {
            	button.setText(Long.toString(owner.remainingTicks));
                owner.remainingTicks--;  
                 
                long current = SystemClock.uptimeMillis();  
                // Rounds up to the next whole second of uptime. For example, 12345 becomes 13000,
                // and exactly 13000 waits until 14000.
                long next = current + (1000 - current % 1000);  
                 
                owner.handler.postAtTime(owner.ticker, next);  
            }  
        }  
    }  
}
