/*
 * Strategy for drawing a Cell on a Canvas with a mode and radius.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LockViewRenderer {
    fun draw(canvas: Canvas, cell: Cell, mode: LockViewMode, radius: Int)
}
