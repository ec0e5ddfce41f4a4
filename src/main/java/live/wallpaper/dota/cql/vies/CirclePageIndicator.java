package live.wallpaper.dota.cql.vies;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, centred in the view: one dot per page, the current page's dot filled with
 * the fill colour and the others with the page colour.
 */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max;
    private int currentItem;
    private int fillColor = Color.WHITE;
    private int pageColor = Color.GRAY;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * The page index starts at 0.
     */
    public void setCurrentItem(int item) {
        this.currentItem = item;
        invalidate();
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        invalidate();
    }

    public void setPageColor(int color) {
        this.pageColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float x = (getWidth() - step * (max - 1)) / 2f;
        for (int i = 0; i < max; i++) {
            paint.setColor(i == currentItem ? fillColor : pageColor);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
