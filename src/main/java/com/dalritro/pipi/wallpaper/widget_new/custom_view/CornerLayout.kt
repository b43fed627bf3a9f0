/*
 * RelativeLayout that inflates a fixed child layout and cuts its children to a rounded rectangle,
 * then draws a black outline along the same shape while selected. The shape is a Path rebuilt from
 * the current radius on every size change and every setRadius call, and dispatchDraw uses it to
 * clip and stroke.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

class CornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Corner radius in pixels, and 0 gives square corners.
     */
    private var radius = 0
    private val path = Path()
    /**
     * The 4dp stroke is centred on the path. Since the canvas is still clipped to that path when
     * the outline is drawn, only the inner half of the stroke shows.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimensionPixelSize2(R.dimen.pipi_dp_4).toFloat()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        // attrs is null when the view is built in code, so the radius stays 0 until setRadius is
        // called.
        if (null != attrs) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.CornerLayout)
            // first attribute of the CornerLayout styleable
            radius = ta.getDimensionPixelOffset(0, 0)
            ta.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The clip is set before the children draw so that they are cut to the rounded shape.
        canvas?.clipPath(path)
        super.dispatchDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(path, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        // The rectangle uses measuredWidth and measuredHeight rather than w and h.
        path.addRoundRect(
            RectF(0f, 0f, measuredWidth * 1f, measuredHeight * 1f),
            radius.toFloat(),
            radius.toFloat(),
            Path.Direction.CW
        )
    }

    /**
     * Before the first measure the measured size is 0, so the path stays empty until onSizeChanged
     * rebuilds it with the stored radius. Nothing is invalidated here, so a new radius shows on
     * the next redraw.
     */
    fun setRadius(value: Int) {
        radius = value
        path.reset()
        path.addRoundRect(
            RectF(0f, 0f, measuredWidth * 1f, measuredHeight * 1f),
            radius.toFloat(),
            radius.toFloat(),
            Path.Direction.CW
        )
    }
}
