// Stand-in for the gradient text view (com.flyjingfish.gradienttextviewlib, not served): a TextView whose
// text is painted with a left-to-right linear gradient of gradientColors.
package com.flyjingfish.gradienttextviewlib;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {
    private int[] gradientColors;

    public GradientTextView(Context context) { super(context); }

    public GradientTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public int[] getGradientColors() { return gradientColors; }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
        applyGradient(getWidth());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient(w);
    }

    private void applyGradient(int width) {
        if (gradientColors == null || gradientColors.length < 2 || width <= 0) {
            getPaint().setShader(null);
            return;
        }
        // The gradient here always runs horizontally across the view's width, and XML attributes
        // are ignored, whereas the library's view also takes a gradient angle and reads its
        // colours from attributes.
        getPaint().setShader(new LinearGradient(0, 0, width, 0, gradientColors, null, Shader.TileMode.CLAMP));
    }
}
