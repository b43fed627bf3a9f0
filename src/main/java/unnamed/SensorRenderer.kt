/*
 * Renders an OpenGL wallpaper scene of particles that respond to device tilt. onSurfaceCreated
 * sets up blending, builds the frame, effect, background and particle layers, and loads particles
 * from the set-up configuration. onSurfaceChanged builds the matrices, sizes the scene, places
 * every particle and starts accelerometer updates. Each frame redraws the frame and effect layers,
 * then steps and draws each particle through the shared background and particle layers.
 * Accelerometer readings are scaled into tilt offsets and applied to every particle through scene.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Acts both as the GL renderer and as its own accelerometer listener, so sensor callbacks and GL
 * callbacks share the particles list and scene.
 */
class SensorRenderer(val context: Context) : GLSurfaceView.Renderer,
    SensorEventListener {

    private var effectLayer: EffectLayer? = null
    private var frameLayer: FrameLayer? = null
    private var bgLayer: BackgroundLayer? = null
    private var particleLayer: ParticleLayer? = null

    /**
     * Resource id for the frame layer, set by loadResId and read on every frame.
     */
    private var resId = 0

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null

    private var scene = ParticleScene()

    /**
     * After onSurfaceChanged this holds perspective times view, because updateViewMatrix writes
     * the product back here.
     */
    private val projectionMatrix = FloatArray(16)
    private val viewMatrix: FloatArray? = FloatArray(16)

    /**
     * Caches the resolved resource id per materialNo string, so a repeated material is resolved
     * only once.
     */
    private var materialIdMap = HashMap<String, Int>()
    private val particles = ArrayList<Particle>()

    private val modelMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    private fun loadResId() {
        val path = LandingConfigManager.getPreviewPath(ShowType.setUp)
        resId = ResourceMapper.toResId(path)
    }

    private fun loadParticles() {
        particles.clear()
        materialIdMap.clear()

        val dataList = LandingConfigManager.getElements2(
            ShowType.setUp)

        for (item in dataList) {
            val matId = item.materialNo.toString()
            if (!materialIdMap.containsKey(matId)) {
                // 解析素材名得到真实资源ID
                val resPath = LandingConfigManager.resolvePath(matId)
                materialIdMap[matId] = ResourceMapper.toResId(resPath)
            }

            for (i in 0 until item.count) {
                // idx is the running particle count, so period and amplitude follow the global
                // index: items with counts 2 and 3 get indices 0,1 and then 2,3,4.
                val idx = particles.size
                val period = LandingConfigManager.getCycleValue(idx)
                val amplitude = LandingConfigManager.getTierValue(idx)
                // The key is always present here, since the block above inserts it the first time
                // a material is seen.
                val targetResId = materialIdMap[matId]!!
                particles.add(
                    Particle(
                        period, amplitude,
                        targetResId
                    )
                )
            }
        }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val scale = context.resources.displayMetrics.density
        scene.setDensity(scale)

        GLES20.glClearColor(0f, 0f, 0f, 0f)
        // Blending with ONE and ONE_MINUS_SRC_ALPHA expects premultiplied colours; the clear
        // colour is fully transparent.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(
            GLES20.GL_ONE,
            GLES20.GL_ONE_MINUS_SRC_ALPHA
        )

        // Layers are built here, where the GL context is current, and loadResId runs before the
        // first frame reads resId.
        effectLayer = EffectLayer()
        frameLayer = FrameLayer(context)
        loadResId()
        bgLayer = BackgroundLayer(context)

        particleLayer = ParticleLayer()
        loadParticles()

        // The nullable cast lets a null service leave sensorManager null, and every later sensor
        // call is then skipped through ?.
        sensorManager =
            context.getSystemService(KeyedTextHelper.resolveText("")) as SensorManager?
        accelerometer =
            sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    override fun onSurfaceChanged(gl: GL10?, w: Int, h: Int) {
        // Example: 1080 by 1920 gives 0.5625.
        val aspectRatio = w.toFloat() / h.toFloat()
        GLES20.glViewport(0, 0, w, h)
        // Rebuilding the projection on each call means the view translation that updateViewMatrix
        // folds in is never applied twice.
        Matrix.perspectiveM(
            projectionMatrix, 0,
            45f, aspectRatio, 1f, 10f
        )

        // updateModelMatrix runs before updateViewMatrix, so mvpMatrix is projection times model
        // only, without the view's -2.4 shift.
        updateModelMatrix()
        updateViewMatrix()

        // Tilt updates are stopped while the scene is resized and the particles are placed again,
        // then started once more.
        sensorManager?.unregisterListener(this)
        scene.setSize(w, h)

        for (p in particles) {
            scene.initParticle(p)
        }

        sensorManager?.registerListener(
            this, accelerometer,
            SensorManager.SENSOR_DELAY_UI
        )
    }

    override fun onDrawFrame(gl: GL10?) {
        updateLayers()
        drawParticles()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val v = event.values
            // Example: readings of 2 and -1 give tx -7 and ty -3.5; x is negated and y is not.
            val tx = -v[0] * 3.5f
            val ty = v[1] * 3.5f

            for (p in particles) {
                scene.applyTilt(tx, ty, p)
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(
        sensor: Sensor?,
        accuracy: Int
    ) {

    }

    private fun updateLayers() {
        frameLayer?.clear()
        frameLayer?.update(projectionMatrix, resId)

        // frameLayer is set in onSurfaceCreated, which runs before any frame, so the !! holds.
        effectLayer?.attachFrame(frameLayer!!)
        effectLayer?.render()
    }

    private fun drawParticles() {
        // One background layer is shared by all particles, so it is rewritten for each particle
        // with the shared mvpMatrix and that particle's material.
        scene.clear()
        bgLayer?.clear()

        for (p in particles) {
            scene.updateParticle(p)

            particleLayer?.setParticle(p)
            bgLayer?.update(mvpMatrix, p.materialId)

            particleLayer?.attachBackground(bgLayer!!)
            particleLayer?.update()
        }
    }

    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)

        // Moves the scene 2.4 units away from the camera along -z.
        val eyeY = 0.0f
        val eyeZ = 2.4f
        Matrix.translateM(
            viewMatrix,
            0, 0.0f, eyeY, -eyeZ
        )

        val tempMat = FloatArray(16)
        Matrix.multiplyMM(
            tempMat, 0,
            projectionMatrix, 0,
            viewMatrix, 0
        )
        // The let only scopes the copy; the product overwrites projectionMatrix in place.
        projectionMatrix.let {
            System.arraycopy(
                tempMat, 0, projectionMatrix, 0,
                16
            )
        }
    }

    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        // Places the model at y -1.5 and z -5, inside the 1 to 10 depth range set in
        // onSurfaceChanged.
        Matrix.translateM(
            modelMatrix, 0, 0.0f, -1.5f,
            -5.0f
        )

        Matrix.multiplyMM(
            mvpMatrix, 0,
            projectionMatrix, 0,
            modelMatrix, 0
        )
    }
}
