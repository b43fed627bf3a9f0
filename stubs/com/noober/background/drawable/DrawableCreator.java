// Stand-in for noober background (com.noober.background, not served): builds a GradientDrawable from a
// solid colour, a stroke and corner radius.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {
    public static class Builder {
        private Integer solidColor;
        private Integer strokeColor;
        private float strokeWidth;
        private float cornersRadius;

        public Builder setSolidColor(int color) { solidColor = color; return this; }
        public Builder setStrokeColor(int color) { strokeColor = color; return this; }
        public Builder setStrokeWidth(float width) { strokeWidth = width; return this; }
        public Builder setCornersRadius(float radius) { cornersRadius = radius; return this; }

        public Drawable build() {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.RECTANGLE);
            if (solidColor != null) d.setColor(solidColor);
            if (strokeColor != null) d.setStroke(Math.round(strokeWidth), strokeColor);
            d.setCornerRadius(cornersRadius);
            return d;
        }
    }
}
