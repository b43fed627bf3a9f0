/*
 * Plain stand-in for the transparent wallpaper's camera renderer (a renderer and a device that are
 * not rebuilt): it clears the wallpaper surface to black and draws no camera picture.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class GlRenderer(context: Context, private val view: GLSurfaceView?) : GLSurfaceView.Renderer {
    private var paused = false

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        paused = false
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        if (!paused) GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }

    fun onPause() {
        paused = true
    }
}
