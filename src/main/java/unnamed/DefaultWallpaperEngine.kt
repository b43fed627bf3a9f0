/*
 * Fills the surface with black on each redraw request, with no draw delay and outside preview
 * mode; offset, touch, command, size and visibility changes are ignored, and visibility follows
 * isActive().
 */
package unnamed

import android.graphics.Color
import android.view.Surface

/** The default [WallpaperEngine]: it draws a plain black frame whenever its surface needs one. */
open class DefaultWallpaperEngine : WallpaperEngine() {
    override fun getDrawDelay(): Long = 0L

    override fun isPreviewMode(): Boolean = false

    override fun onSurfaceRedrawNeeded(surface: Surface?) {
        if (surface == null || !surface.isValid) return
        val canvas = surface.lockCanvas(null)
        try {
            canvas.drawColor(Color.BLACK)
        } finally {
            // Unlocking in finally posts the frame even if drawing throws, so the surface is never
            // left locked.
            surface.unlockCanvasAndPost(canvas)
        }
    }

    override fun onVisibilityChanged() {}

    override fun onOffsetsChanged(xOffset: Float, yOffset: Float) {}

    override fun onCommandChanged() {}

    override fun isVisible(): Boolean = isActive()

    override fun onTouchEvent() {}

    override fun onDesiredSizeChanged() {}
}
