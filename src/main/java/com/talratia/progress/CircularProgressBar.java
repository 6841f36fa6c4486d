/*
 * Draws an indeterminate spinner: a round-capped 270° arc whose start angle comes from the uptime
 * clock, so it makes one full turn every second. Each onDraw asks for the next animation frame
 * while the view is shown, which keeps the arc turning without a separate animator. It asks for 24
 * dp on each side unless the parent's measure spec says otherwise.
 */
package com.talratia.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.talratia.R;

/**
 * An indeterminate spinner: an arc that turns once a second while the view is shown.
 */
public class CircularProgressBar extends View {

    /**
     * The paint and the oval are reused on every frame, so onDraw allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(context.getResources().getColor(R.color.lib_progress));
        // 3 dp at density 2 gives a 6 px stroke.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 24 dp unless the spec is EXACTLY or a smaller AT_MOST; at density 2 it
        // asks for 48 px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // stroke inside the square.
        float inset = paint.getStrokeWidth() / 2;
        // The arc uses the largest square that fits in the padded area, centred. For example,
        // 100×60 with no padding gives size 60, left 20 and top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // The start angle advances 0.36° per millisecond; at 250 ms past a whole second it is 90°.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        canvas.drawArc(oval, start, 270, false, paint);
        // When the view is hidden, no further frame is requested, so the animation stops; it
        // resumes the next time the view is drawn.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
