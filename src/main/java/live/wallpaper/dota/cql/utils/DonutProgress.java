/*
 * Draws a ring progress indicator. Each setter stores its value (max, progress, colours or text
 * style) and calls invalidate, so the next onDraw uses it. onDraw works out the ring's size again
 * from the current view size on every pass. The ring is two arcs from the top: the finished arc
 * runs clockwise for progress/max of a turn, and the unfinished arc covers the rest. The progress
 * number is drawn centred over them.
 */
package live.wallpaper.dota.cql.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows progress out of max: the finished part in one colour, the rest in another,
 * and the progress value as text in the middle.
 */
public class DonutProgress extends View {
    /**
     * One Paint draws both arcs: onDraw switches its colour between the two drawArc calls, so each
     * arc's colour must be set right before that arc is drawn.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Defaults to 100; a max of zero or below gives a sweep of 0, so only the unfinished colour
     * shows.
     */
    private int max = 100;
    private int progress;
    private int finishedStrokeColor = Color.rgb(66, 145, 241);
    private int unfinishedStrokeColor = Color.rgb(204, 204, 204);

    public DonutProgress(Context context) {
        super(context);
        init();
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * STROKE style makes the arcs outlines rather than filled wedges. CENTER alignment makes the x
     * given to drawText the middle of the number.
     */
    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(40);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * The size is in pixels.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        this.finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        this.unfinishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side: a 200x100 view gets 10 px. Insetting the
        // bounds by a full stroke keeps the outer edge half a stroke inside the view, since a
        // stroke is centred on its path.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ringPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Progress 25 of max 100 gives 90 degrees: the unfinished arc starts at 0 (3 o'clock) and
        // sweeps 270, and the finished arc starts at -90 (12 o'clock) and sweeps 90.
        float sweep = max > 0 ? 360f * progress / max : 0;
        ringPaint.setColor(unfinishedStrokeColor);
        canvas.drawArc(bounds, -90 + sweep, 360 - sweep, false, ringPaint);
        ringPaint.setColor(finishedStrokeColor);
        canvas.drawArc(bounds, -90, sweep, false, ringPaint);
        // The ascent is negative and the descent positive, so half their sum is the offset from
        // the baseline to the glyphs' middle. With an ascent of -30 and a descent of 8, the
        // baseline sits 11 px below the centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(Integer.toString(progress), getWidth() / 2f, y, textPaint);
    }
}
