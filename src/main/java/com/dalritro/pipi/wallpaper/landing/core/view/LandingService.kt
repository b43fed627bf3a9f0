/*
 * A live wallpaper service that draws with OpenGL ES 2 through a GLSurfaceView whose holder is
 * redirected to the wallpaper engine's surface. Each engine makes a new SensorRenderer and surface
 * view when its surface is created, pauses or resumes GL rendering as visibility changes, and
 * tears the view down on destroy. The service field holds only the engine created last.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import unnamed.SensorRenderer

open class LandingService : WallpaperService() {

    private var engine: LandingEngine? = null

    override fun onCreateEngine(): Engine {
        engine = LandingEngine()
        return engine as LandingEngine
    }

    inner class LandingEngine : Engine() {

        private var renderer: SensorRenderer? = null
        private var surfaceView: LandingSurfaceView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = SensorRenderer(applicationContext)
            // Any earlier surface view is shut down before it is replaced, so its GL thread does
            // not linger.
            surfaceView?.onDestroy()
            surfaceView = LandingSurfaceView(applicationContext)
            // This must come before setRenderer, which starts the GL thread with the chosen
            // context version.
            surfaceView?.setEGLContextClientVersion(2)
            surfaceView?.setRenderer(renderer!!)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                // onResume and onPause start and stop GL rendering, so a hidden wallpaper draws
                // nothing.
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        override fun onDestroy() {
            surfaceView?.onDestroy()
            surfaceView = null
            super.onDestroy()
        }

        inner class LandingSurfaceView : GLSurfaceView {

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Render into the wallpaper engine's surface instead of a window surface
            override fun getHolder(): SurfaceHolder {
                return this@LandingEngine.surfaceHolder
            }

            // Stops the GL thread and releases its EGL context
            fun onDestroy() = super.onDetachedFromWindow()

        }

    }

}
