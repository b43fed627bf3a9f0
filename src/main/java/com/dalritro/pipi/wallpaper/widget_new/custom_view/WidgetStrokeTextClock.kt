/*
 * Draws the clock text twice on each draw to give it an outline: first as a stroke in strokeColor,
 * then filled in the normal text color on top. Stroke color and width come from the
 * WidgetStrokeTextClock styleable attributes and default to black and the pipi_dp_2 dimension.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WidgetTextClock(context, attrs, defStyle) {
    private var strokeColor: Int = Color.BLACK
    private var strokeWidth = context.getDimensionPixelSize2(R.dimen.pipi_dp_2)

    init {
        attrs?.let {
            // Index 0 holds the stroke color and index 1 holds the stroke width in pixels.
            val a = context.obtainStyledAttributes(it, R.styleable.WidgetStrokeTextClock)
            strokeColor = a.getColor(0, Color.BLACK)
            strokeWidth = a.getDimensionPixelOffset(
                1,
                context.getDimensionPixelSize2(R.dimen.pipi_dp_2)
            )
            a.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val paint = paint
        // The text color is saved so the fill pass can restore the color that was swapped out for
        // the stroke pass.
        val textColor = currentTextColor

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        setTextColor(strokeColor)
        super.onDraw(canvas)

        // The fill pass runs second so it covers the inner half of the stroke, which leaves only
        // an outline around the glyphs.
        paint.style = Paint.Style.FILL
        setTextColor(textColor)
        super.onDraw(canvas)
    }

    val cachedViews = mutableMapOf<Int, View>()


    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * This looks views up in this class's own cachedViews map instead of the inherited viewCache,
     * and keeps the same rule that missing ids are not stored.
     */
    override fun findCachedView(id: Int): View? {
        return cachedViews.getOrPut(id) {
            findViewById<View?>(id) ?: return null
        }
    }
}
