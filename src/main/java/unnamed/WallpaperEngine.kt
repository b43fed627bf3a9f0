package unnamed

import android.view.Surface
import android.view.SurfaceHolder

/**
 * A live-wallpaper drawing engine as [HandlerFactory] picks it by mode: it gets the surface,
 * visibility, offset and touch events, and says how long to wait between frames.
 * It is active while it holds a surface.
 */
abstract class WallpaperEngine {
    private var active = false

    abstract fun getDrawDelay(): Long

    abstract fun isPreviewMode(): Boolean

    open fun onSurfaceCreated(surfaceHolder: SurfaceHolder?) {
        active = true
    }

    open fun onSurfaceDestroyed() {
        active = false
    }

    abstract fun onSurfaceRedrawNeeded(surface: Surface?)

    abstract fun onVisibilityChanged()

    abstract fun onOffsetsChanged(xOffset: Float, yOffset: Float)

    abstract fun onCommandChanged()

    abstract fun isVisible(): Boolean

    abstract fun onTouchEvent()

    abstract fun onDesiredSizeChanged()

    open fun onDestroy() {
        active = false
    }

    fun isActive(): Boolean = active
}
