/*
 * Draws one horizontal line near the bottom after the base display. It spans the middle 80% of the
 * width, uses the same stateColor, and is 3% of the height thick.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

/** The large air conditioner widget: the unit's louvre line under the control display. */
class AirConditionerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AirConditionerControlView(context, attrs) {

    private val louvrePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Redraws with the state already held; setState already redraws on its own.
     */
    fun refresh() = invalidate()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        louvrePaint.color = stateColor()
        louvrePaint.strokeWidth = height * 0.03f
        canvas.drawLine(width * 0.1f, height * 0.9f, width * 0.9f, height * 0.9f, louvrePaint)
    }
}
