package live.wallpaper.dota.coins;

import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import live.wallpaper.dota.cql.db.elements.TextsTab;

class ProgressTicker implements Runnable {
    final TextView percentView;
    final List<TextsTab> texts;
    final CheckFragment owner;
    final int stepSize;
    final ProgressBar progressBar;
    final TextView textView;

    ProgressTicker(CheckFragment owner, ProgressBar progressBar, TextView percentView, List<TextsTab> texts, int stepSize, TextView textView) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.percentView = percentView;
        this.texts = texts;
        this.stepSize = stepSize;
        this.textView = textView;
    }

    @Override
    public void run() {
        if (owner.timerActive) {
            if (progressBar.getProgress() >= progressBar.getMax()) {
                owner.timerActive = false;
                if (owner.getActivity() != null)
                    owner.getActivity().runOnUiThread(new ScreenStateRunnable(this));
            } else {
                int p = (int) ((double) progressBar.getProgress() / (double) progressBar.getMax() * 100.0);
                percentView.setText(p + "%");
                TextsTab text = texts.get(progressBar.getProgress() / stepSize);
                textView.setText(text.getText());
                progressBar.setProgress(progressBar.getProgress() + 10);
                // Next tick lands on the following 10 ms boundary of the uptime clock
                long futureTaskTime = SystemClock.uptimeMillis();
                long delay = 10L - futureTaskTime % 10L;
                futureTaskTime += delay;
                owner.handler.postAtTime(owner.progressTask, futureTaskTime);
            }
        }
    }
}
