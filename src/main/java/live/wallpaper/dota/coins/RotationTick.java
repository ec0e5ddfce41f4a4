/*
 * Turns the wheel by one step of a spin. RotationTimer posts it on every tick, and only the first
 * 50 per spin move the wheel.
 */
package live.wallpaper.dota.coins;

import android.annotation.TargetApi;
import android.os.Build;

class RotationTick implements Runnable {
    final RotationTimer timer;

    RotationTick(RotationTimer timer) {
        this.timer = timer;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void run() {

        if (timer.fragment.tickCount != 50) {
            timer.fragment.tickCount++;

            // two full turns plus the way to the target segment, spread over 50 ticks
            double angle = 720d + timer.fragment.segmentAngle * (timer.fragment.targetIndex - timer.fragment.previousIndex + timer.fragment.segments);
            // From segment 5 to 3: 720 + 45 * (3 - 5 + 8) = 990 degrees, or 19.8 per tick.
            double correction = angle / 50d;
            timer.fragment.rotation += correction;
            timer.fragment.fortuneImage.setRotation(timer.fragment.rotation);

        }
    }
}
