/*
 * Three clip modes share one view. By default, an outline provider rounds the corners and the view
 * clips to that outline. setAutoCircle or setCusCorner turn outline clipping off, and onDraw
 * instead clips the canvas to an oval or a per-corner path. The circle wins over custom corners
 * when both are set, and each setter invalidates so the new shape draws at once.
 */
package com.talratra.guang.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view clipped to rounded corners (a tenth of its shorter side), or to a circle, or to the
 * corner radii it is given (the banner ads' images).
 */
public class RoundImageView extends AppCompatImageView {
    private boolean autoCircle;
    /** Radii pairs from the top left, clockwise; null for the default corners. */
    private float[] corners;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is a tenth of the shorter side, so a 300 by 200 view gets corners of
                // 20.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        Math.min(view.getWidth(), view.getHeight()) / 10f);
            }
        });
        setClipToOutline(true);
    }

    public void setAutoCircle(boolean autoCircle) {
        this.autoCircle = autoCircle;
        // Outline clipping comes back only when neither the circle nor custom corners are active.
        setClipToOutline(!autoCircle && corners == null);
        invalidate();
    }

    public void setCusCorner(int radius) {
        setCusCorner(radius, radius, radius, radius);
    }

    public void setCusCorner(int topLeft, int bottomLeft, int topRight, int bottomRight) {
        // The arguments arrive left side first but are stored as top left, top right, bottom
        // right, bottom left, each twice for x and y.
        corners = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        setClipToOutline(false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (autoCircle || corners != null) {
            Path clip = new Path();
            RectF bounds = new RectF(0, 0, getWidth(), getHeight());
            if (autoCircle) {
                clip.addOval(bounds, Path.Direction.CW);
            } else {
                clip.addRoundRect(bounds, corners, Path.Direction.CW);
            }
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
