/*
 * One countdown tick for an AnswerStepFragment: it shows the seconds left as mm:ss, counts down
 * and reposts itself. At zero it advances the page and step instead, and a set stopped flag ends
 * the chain because nothing is reposted.
 */
package live.wallpaper.dota.coins;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import live.wallpaper.dota.cql.utils.AppSettings;

class ClockTicker implements Runnable {
    final AnswerStepFragment owner;

    ClockTicker(AnswerStepFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.stopped) return;
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // UTC stops the local offset from shifting the value, so 75 seconds reads 01:15.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (owner.remainingSeconds == 0) {
            AppSettings.setCurrentPage(AppSettings.getCurrentPage() + 1);
            owner.stepAdvancer.advance(owner.rootView);
        } else {
            if (owner.remainingSeconds != 0) {

                owner.timerView.setText(formatter.format(new Date(owner.remainingSeconds * 1000L)));

            }

            owner.remainingSeconds--;
            owner.timerView.invalidate();
            // schedule the next tick on the next full second
            long now = SystemClock.uptimeMillis();
            // Rounds up to the next whole second of uptime, so 12345 ms gives 13000.
            long next = now + (1000 - now % 1000);
            owner.handler.postAtTime(owner.tickRunnable, next);
        }
    }
}
