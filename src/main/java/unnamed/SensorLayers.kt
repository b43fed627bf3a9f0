/*
 * Plain stand-ins for the drawing layers of the landing wallpaper's SensorRenderer (a renderer is
 * not rebuilt): the scene moves each element inside the screen as the phone tilts, the layers clear
 * the surface and load the element pictures as textures, and draw no sprites.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils
import kotlin.random.Random

/** One falling element: its swing period and amplitude, and the texture of its picture. */
class Particle(val period: Float, val amplitude: Float, val materialId: Int) {
    var x = 0f
    var y = 0f
    var vx = 0f
    var vy = 0f
}

/** Keeps the elements inside the screen and moves them with the tilt. */
class ParticleScene {
    private var density = 1f
    private var width = 0
    private var height = 0

    fun setDensity(density: Float) {
        this.density = density
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun initParticle(p: Particle) {
        p.x = Random.nextFloat() * width
        p.y = Random.nextFloat() * height
        p.vx = 0f
        p.vy = 0f
    }

    fun applyTilt(tx: Float, ty: Float, p: Particle) {
        p.vx = tx * density
        p.vy = ty * density
    }

    fun updateParticle(p: Particle) {
        p.x = (p.x + p.vx).coerceIn(0f, width.toFloat())
        p.y = (p.y + p.vy).coerceIn(0f, height.toFloat())
    }

    fun clear() {}
}

/** The picture at a path as a GL texture (0 when the file is missing). */
object ResourceMapper {
    fun toResId(path: String): Int {
        val bitmap = BitmapFactory.decodeFile(path) ?: return 0
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        bitmap.recycle()
        return ids[0]
    }
}

class FrameLayer(private val context: Context) {
    fun clear() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }

    fun update(matrix: FloatArray, resId: Int) {}
}

class EffectLayer {
    private var frame: FrameLayer? = null

    fun attachFrame(frame: FrameLayer) {
        this.frame = frame
    }

    fun render() {}
}

class BackgroundLayer(private val context: Context) {
    fun clear() {}

    fun update(mvpMatrix: FloatArray, materialId: Int) {}
}

class ParticleLayer {
    private var particle: Particle? = null
    private var background: BackgroundLayer? = null

    fun setParticle(p: Particle) {
        particle = p
    }

    fun attachBackground(layer: BackgroundLayer) {
        background = layer
    }

    fun update() {}
}
