/*
 * An engine that can never be built: its init block throws IllegalStateException, so every
 * construction fails once the WallpaperEngine constructor has run. Its overrides report no draw
 * delay and no preview mode, and take visibility from isActive(). They ignore all surface, offset,
 * touch and lifecycle callbacks.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

internal class NullWallpaperEngine(context: Context?) : WallpaperEngine() {
    override fun getDrawDelay(): Long {
        return 0L
    }
    
    override fun isPreviewMode(): Boolean {
        return false
    }
    
    init {
        throw IllegalStateException(KeyedTextHelper.resolveText(""))
    }
    override fun onSurfaceCreated(surfaceHolder: SurfaceHolder?) {
    
    }
    
    override fun onSurfaceDestroyed() {
    
    }
    
    override fun onSurfaceRedrawNeeded(surface: Surface?) {
    
    }
    
    override fun onVisibilityChanged() {
    
    }
    
    override fun onOffsetsChanged(
        xOffset: Float,
        yOffset: Float,
    ) {
    
    }
    
    override fun onCommandChanged() {
    
    }
    
    override fun isVisible(): Boolean {
        return isActive()
    }
    
    override fun onTouchEvent() {
    
    }
    
    override fun onDesiredSizeChanged() {
    
    }
    
    override fun onDestroy() {
    
    }
}
