/*
 * Image view that outlines itself with a black 4dp rounded-rectangle stroke while selected.
 * onSizeChanged rebuilds the outline path at the view's bounds with an 8dp corner radius, and
 * onDraw paints that path over the image.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

class SelectedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    androidx.appcompat.widget.AppCompatImageView(context, attrs) {

    private val clipPath = Path()

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimensionPixelSize2(R.dimen.pipi_dp_4).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The border is drawn after super.onDraw so it sits on top of the image, and the path is
        // only stroked, never used to clip.
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Resetting first stops the old rectangle from staying in the path when the size changes.
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, w * 1.0f, h * 1.0f),
            context.getDimensionPixelSize2(R.dimen.pipi_dp_8).toFloat(),
            context.getDimensionPixelSize2(R.dimen.pipi_dp_8).toFloat(),
            Path.Direction.CW
        )
    }

}
