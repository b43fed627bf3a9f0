/*
 * Draws a translucent grey track inside the padding and, over it, a green rounded bar whose width
 * is the progress share of that width. setProgress clamps the value and redraws.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A flat progress bar: a rounded track with its left part, the progress (0..100), filled. */
public class SimpleHorizontalProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public SimpleHorizontalProgressBar(Context context) { this(context, null); }

    public SimpleHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.argb(77, 128, 128, 128));
        progressPaint.setColor(Color.rgb(76, 175, 80));
    }

    public float getProgress() { return progress; }

    public void setProgress(float progress) {
        // Values outside 0..100 are clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Stops when the padding leaves no room to draw.
        if (right <= left || bottom <= top) return;
        // Half the height, so both ends are fully round.
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Zero progress shows only the track.
        if (progress <= 0f) return;
        // For example, content 200 px wide at progress 25 fills 50 px from the left.
        rect.set(left, top, left + (right - left) * progress / 100f, bottom);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
