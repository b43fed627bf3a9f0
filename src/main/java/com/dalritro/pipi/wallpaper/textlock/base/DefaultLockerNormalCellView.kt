/*
 * Draws an unselected cell as a circle of the cell's radius. The NORMAL style code draws a 4dp
 * outline, the RESET code draws a filled disc, and any other code draws nothing. Both drawing
 * methods set style, color and width on the one shared paint on each call, so neither depends on
 * what the other left behind.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.Cell
import unnamed.CellStyle
import unnamed.KeyedTextHelper
import unnamed.LockViewRenderer

open class DefaultLockerNormalCellView(val cell: CellStyle) : LockViewRenderer {

    private val paint: Paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND

            color = Color.parseColor(KeyedTextHelper.resolveText(""))
        }
    }

    init {
        paint.style = Paint.Style.FILL
    }

    /**
     * Resets the style to FILL because drawStroke leaves the paint in STROKE.
     */
    private fun drawFill(
        canvas: Canvas,
        cell: Cell,
        state: LockViewMode
    ) {
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(KeyedTextHelper.resolveText(""))
        canvas.drawCircle(cell.x, cell.y, cell.radius , paint)
    }

    /**
     * The stroke width is 4dp converted to pixels, and the stroke is centered on the cell radius.
     */
    private fun drawStroke(
        canvas: Canvas,
        cell: Cell,
        state: LockViewMode
    ) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        paint.color = Color.parseColor(KeyedTextHelper.resolveText(""))
        canvas.drawCircle(cell.x, cell.y, cell.radius , paint)
    }

    /**
     * The state argument is passed on, but neither drawing method reads it.
     */
    override fun draw(canvas: Canvas, cell: Cell, state: LockViewMode, style: Int) {
        val sc = canvas.save()
        if(style == TextLockStyle.NORMAL.code){
            drawStroke(canvas, cell, state)
        }else if (style == TextLockStyle.RESET.code){
            drawFill(canvas, cell, state)
        }
        canvas.restoreToCount(sc)
    }
}
