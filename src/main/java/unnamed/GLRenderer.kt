/*
 * Plain stand-in for the 4D theme renderer (a renderer is not rebuilt): it clears the surface to
 * black, tells its view when the surface is ready, and draws none of the theme's layers.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class GLRenderer(context: Context, val theme: ThemeLoader.ThemeData?) : GLSurfaceView.Renderer {
    interface RenderCallback {
        fun onRendererReady()
    }

    private var callback: RenderCallback? = null
    private var sensorListener: MySensorEventListener? = null

    fun setRenderCallback(callback: RenderCallback?) {
        this.callback = callback
    }

    fun setSensorListener(listener: MySensorEventListener?) {
        sensorListener = listener
    }

    fun release() {
        sensorListener?.unregister()
        sensorListener = null
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        callback?.onRendererReady()
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
