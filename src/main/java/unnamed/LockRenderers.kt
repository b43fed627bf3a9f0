package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws a touched cell. */
interface HitCellRenderer {
    fun draw(canvas: Canvas, cell: Cell, hit: Boolean, state: LockViewMode, style: Int)
}

/** Draws the character of a cell. */
interface CellTextRenderer {
    fun draw(canvas: Canvas, cell: Cell, hit: Boolean, state: LockViewMode, style: Int)
}

/** Draws the line through the touched cells up to the finger. */
interface LinkedLineRenderer {
    fun draw(
        canvas: Canvas,
        indexes: List<Int>,
        cells: List<Cell>,
        touchX: Float,
        touchY: Float,
        hit: Boolean,
        state: LockViewMode,
        style: Int
    )
}
