/*
 * Plain stand-in for the touch wallpaper's GL renderer (a renderer is not rebuilt): it clears the
 * surface to a solid colour, keeps the last touch point, and tells when it has drawn a frame.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import unnamed.TouchWallpaperManager

class TouchWallpaperRenderer(context: Context, val type: Type) : GLSurfaceView.Renderer {

    /** the preview on the detail page, or the running desktop wallpaper */
    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    @Volatile private var loaded = false
    @Volatile private var touching = false
    private var touchX = 0f
    private var touchY = 0f

    /** true once a frame of the wallpaper ([TouchWallpaperManager.getBeanFor]) has been drawn */
    fun isLoaded(): Boolean = loaded

    fun onTouchAt(x: Float, y: Float) = handleTouch(x, y)

    fun handleTouch(x: Float, y: Float) {
        touching = true
        touchX = x
        touchY = y
    }

    fun releaseTouch() {
        touching = false
    }

    fun requestRender() = releaseTouch()

    fun resetState() {
        touching = false
        loaded = false
    }

    fun release() = resetState()

    /** shows the touch guide in [container] until the wallpaper has been drawn */
    fun showGuide(container: ViewGroup?) {
        container?.visibility = if (loaded) View.GONE else View.VISIBLE
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        val shade = if (touching) 0.3f else 0.1f
        GLES20.glClearColor(shade, shade, shade, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (TouchWallpaperManager.getBeanFor(type) != null) loaded = true
    }
}
