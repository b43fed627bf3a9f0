/*
 * Plain stand-in for the magic wallpaper's GL renderer (a renderer is not rebuilt): it clears the
 * surface, lighter while a finger is down, and draws no effect layers.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class MagicRenderer(private val context: Context) : GLSurfaceView.Renderer {
    @Volatile private var touching = false

    fun onTouchMove(x: Float, y: Float) {
        touching = true
    }

    fun onTouchUp() {
        touching = false
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        val shade = if (touching) 0.3f else 0f
        GLES20.glClearColor(shade, shade, shade, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
