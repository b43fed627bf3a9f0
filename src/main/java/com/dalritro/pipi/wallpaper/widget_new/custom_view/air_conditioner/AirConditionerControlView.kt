/*
 * Draws the state given to setState: a centred temperature, wind-speed bars rising left to right,
 * and a slanted or flat line for the swing. All of it uses stateColor, which subclasses reuse.
 * setBackground picks a file, resource or colour drawable, then setAlpha reapplies the stored
 * opacity to it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager

/**
 * The air conditioner's display: the set temperature in the mode's colour (blue cooling, orange
 * heating, grey when off), one bar for each wind speed step and the swing direction, over the
 * chosen background at the chosen opacity.
 */
open class AirConditionerControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    protected var acState = AirConditionerWidgetState()
    /**
     * A percentage from 0 to 100, kept so that a background set later by setBackground gets the
     * same opacity.
     */
    private var backgroundAlpha = 100
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    init {
        background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = 24f }
    }

    fun setState(state: AirConditionerWidgetState) {
        acState = state
        invalidate()
    }

    fun setBackground(choose: BackgroundColorChoose) {
        val path = choose.filePath
        val color = choose.color
        // Precedence is a non-empty file path, then a resId other than -1, then a non-empty colour
        // string. If none applies, the current background stays.
        background = when {
            !path.isNullOrEmpty() -> BitmapDrawable(resources, BitmapFactory.decodeFile(path))
            choose.resId != -1 -> context.getDrawable(choose.resId)
            !color.isNullOrEmpty() -> GradientDrawable().apply { setColor(Color.parseColor(color)); cornerRadius = 24f }
            else -> background
        }
        setAlpha(backgroundAlpha)
    }

    /** [alpha] is the edit panel's percentage (100 = opaque); only the background fades. */
    fun setAlpha(alpha: Int) {
        backgroundAlpha = alpha.coerceIn(0, 100)
        // mutate keeps the alpha change on this drawable instead of state shared with other
        // drawables from the same resource. For example, 50 gives 50 * 255 / 100 = 127 by integer
        // division.
        background?.mutate()?.alpha = backgroundAlpha * 255 / 100
        invalidate()
    }

    protected fun stateColor(): Int = when {
        !acState.state -> Color.GRAY
        acState.mode == AirConditionerWidgetManager.MODE_COOL -> Color.rgb(33, 150, 243)
        else -> Color.rgb(255, 152, 0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until layout has given the view a size.
        if (width == 0 || height == 0) return
        paint.color = stateColor()
        paint.textSize = height * 0.35f
        canvas.drawText("${acState.temperature}°", width / 2f, height * 0.5f, paint)
        val bar = width * 0.06f
        // Bar i is i + 1 steps tall, and bars are spaced 1.5 bar widths apart. Speed 3 draws three
        // bars of growing height; speed 0 or below draws none.
        for (i in 0 until acState.windSpeed) {
            val left = width * 0.15f + i * bar * 1.5f
            canvas.drawRect(left, height * 0.8f - (i + 1) * bar * 0.6f, left + bar, height * 0.8f, paint)
        }
        paint.strokeWidth = bar / 2
        val x = width * 0.8f
        if (acState.windDirection == 1) {
            canvas.drawLine(x - bar, height * 0.65f, x + bar, height * 0.8f, paint)
        } else {
            canvas.drawLine(x - bar, height * 0.72f, x + bar, height * 0.72f, paint)
        }
    }
}
