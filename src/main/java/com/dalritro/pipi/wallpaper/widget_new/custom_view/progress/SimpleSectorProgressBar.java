/*
 * Fits the largest square inside the padding and centres it. The whole disc is drawn there in the
 * background paint, then a wedge in the progress paint starting at -90 degrees (the top) and
 * sweeping over the clamped progress. Both colour setters and setProgress redraw.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A round progress: a full disc in the background colour and, over it, a sector from the top
 * sweeping clockwise over the progress (0..100) in the progress colour. */
public class SimpleSectorProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public SimpleSectorProgressBar(Context context) { this(context, null); }

    public SimpleSectorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.argb(153, 255, 255, 255));
        progressPaint.setColor(Color.WHITE);
    }

    public float getProgress() { return progress; }

    public void setProgress(float progress) {
        // Clamped to 0..100, so the sweep never goes beyond a full circle.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setProgressBarColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundProgressBarColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shorter content side sets the size, so the disc stays round.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        // Centres the square along the longer side. For example, content 200 by 100 gives size 100
        // and a left edge of left padding plus 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        canvas.drawOval(bounds, backgroundPaint);
        // useCenter true draws a wedge to the centre. For example, progress 25 sweeps 90 degrees,
        // from the top to the right side.
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, true, progressPaint);
    }
}
