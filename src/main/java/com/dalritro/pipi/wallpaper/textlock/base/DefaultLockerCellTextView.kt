/*
 * Draws a cell's label text centered on the cell's point for the text lock view. The paint color
 * depends on the style code passed to draw. Cells with empty text draw nothing.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.Cell
import unnamed.CellStyle
import unnamed.CellTextRenderer
import unnamed.KeyedTextHelper

open class DefaultLockerCellTextView(val cell: CellStyle) : CellTextRenderer {

    /**
     * Built on first access, with an 18sp text size converted to pixels.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = Color.parseColor(KeyedTextHelper.resolveText(""))
        }
    }
    /**
     * Touching paint here creates it at construction time, so every draw call reuses one
     * configured Paint.
     */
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
        // The save/restore pair keeps canvas state from leaking to the next renderer.
        val sc = canvas.save()
        // Only the NORMAL and RESET codes change the color; any other code keeps whichever color
        // the paint last had.
        if (style == TextLockStyle.NORMAL.code) {
            paint.color = Color.parseColor(KeyedTextHelper.resolveText(""))
        } else if (style == TextLockStyle.RESET.code) {
            paint.color = Color.parseColor(KeyedTextHelper.resolveText(""))
        }
        val text = cell.text

        if (!TextUtils.isEmpty(text)) {
            val textWidth = paint.measureText(text)
            Log.i(KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("") + paint.getFontMetrics().descent + KeyedTextHelper.resolveText("") + paint.getFontMetrics().ascent
            )
            // 文字基线：使文字在格子中心垂直居中
            val baseY = cell.y + (paint.getFontMetrics().descent - paint.getFontMetrics().ascent) / 2 - paint.getFontMetrics().bottom
            Log.i(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + baseY)
            // Shifting x left by half the measured width centers the text on cell.x.
            canvas.drawText(cell.text, cell.x - textWidth / 2, baseY, paint)
        }
        canvas.restoreToCount(sc)
    }
}
