/*
 * Draws a selected-state cell as two concentric filled circles. Each circle's color depends on
 * whether the cell is hit.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.Cell
import unnamed.CellStyle
import unnamed.HitCellRenderer
import unnamed.KeyedTextHelper
import unnamed.LockerDefaults

open class DefaultLockerHitCellView(val cell: CellStyle) : HitCellRenderer {

    /**
     * The paint comes from LockerDefaults, and the init block forces FILL style on it.
     */
    private val paint: Paint by lazy {
        LockerDefaults.getPaint()
    }

    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(
        canvas: Canvas,
        cell: Cell,
        hit: Boolean,
        state: LockViewMode,
        style: Int
    ) {
        val sc = canvas.save()

        // 背景圆
        paint.color = Color.parseColor(if (hit) KeyedTextHelper.resolveText("") else KeyedTextHelper.resolveText(""))
        // The outer circle uses the cell's own radius.
        canvas.drawCircle(cell.x, cell.y,  cell.radius, paint)

        // 中心圆点
        paint.color = Color.parseColor(if (hit) KeyedTextHelper.resolveText("") else KeyedTextHelper.resolveText(""))
        // The inner dot has a fixed radius of 32 pixels and does not scale with the cell radius.
        canvas.drawCircle(cell.x, cell.y,  32F, paint)
        canvas.restoreToCount(sc)
    }
}
