/*
 * Draws the connecting line through the selected cells of the lock pattern. It walks the selected
 * indexes in order to build one path. While fewer than nine cells are linked, the path also
 * reaches the current touch point. The stroke color depends on whether the pattern is hit.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.Cell
import unnamed.CellStyle
import unnamed.KeyedTextHelper
import unnamed.LinkedLineRenderer

open class DefaultLockerLinkedLineView(val cell: CellStyle) : LinkedLineRenderer {
    companion object {
        private val label = KeyedTextHelper.resolveText("")
    }

    private val paint: Paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    init {
        paint.style = Paint.Style.STROKE
    }

    /**
     * Returns one of two parsed colors, chosen by hit.
     */
    @ColorInt
    private fun lineColor(
        hit: Boolean
    ): Int {

        return Color.parseColor(if (hit) KeyedTextHelper.resolveText("") else KeyedTextHelper.resolveText(""))
    }

    override fun draw(
        canvas: Canvas,
        indexes: List<Int>,
        cells: List<Cell>,
        touchX: Float,
        touchY: Float,
        hit: Boolean,
        state: LockViewMode,
        style: Int
    ) {
        // With nothing selected or no cells, nothing is drawn and the canvas is not saved.
        if (indexes.isEmpty() || cells.isEmpty()) {
            return
        }
        val sc = canvas.save()
        val path = Path()
        // The first valid index starts the path with moveTo; each later one adds a segment.
        var first = true
        for (index in indexes) {
            // Out-of-range indexes are skipped. With 9 cells, indexes [0, 12, 4] join cell 0
            // straight to cell 4.
            if (index < 0 || index >= cells.size) {
                continue
            }
            val c = cells[index]
            if (first) {
                path.moveTo(c.x, c.y)
                first = false
            } else {
                path.lineTo(c.x, c.y)
            }
        }
        // 未连满时，连线延伸到当前触摸点
        if ((touchX != 0f || touchY != 0f) && indexes.size < 9) {
            path.lineTo(touchX, touchY)
        }
        paint.color = lineColor(hit)
        canvas.drawPath(path, paint)
        canvas.restoreToCount(sc)
    }

}
