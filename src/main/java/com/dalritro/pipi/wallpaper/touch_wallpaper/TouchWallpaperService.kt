/*
 * Runs a live wallpaper drawn by a TouchWallpaperRenderer on an OpenGL ES 2 GLSurfaceView whose
 * holder is the engine's wallpaper surface. When the surface is created, the engine builds a fresh
 * renderer and surface view, replacing any earlier ones. Touch down, move and up events are handed
 * to the renderer on the GL thread through queueEvent. Visibility changes pause or resume that
 * thread, and onDestroy shuts it down.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

class TouchWallpaperService: WallpaperService() {

    /**
     * Each onCreateEngine call overwrites this field, so it only refers to the most recently
     * created engine.
     */
    private var engine: TouchEngine? = null

    override fun onCreateEngine(): Engine {
        engine = TouchEngine()
        return engine!!
    }

    inner class TouchEngine: Engine() {

        private var renderer: TouchWallpaperRenderer? = null

        private var surfaceView: TouchSurfaceView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = TouchWallpaperRenderer(applicationContext, TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER)

            // The previous view's GL thread is stopped before the view is replaced, so a recreated
            // surface does not leave an old renderer thread running.
            surfaceView?.onDestroy()
            surfaceView = TouchSurfaceView(applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer, because
            // setRenderer starts the GL thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            // The work is queued instead of calling the renderer directly, so renderer state is
            // only touched on the GL thread.
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                surfaceView!!.queueEvent(Runnable {
                    try {
                        renderer?.handleTouch(event.x, event.y)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                })
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent(Runnable {
                    renderer?.releaseTouch()
                })
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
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

        inner class TouchSurfaceView: GLSurfaceView {

            constructor(context: Context?) : super(context) {}
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

            /**
             * The view is never added to a window, so returning the engine's holder makes GL
             * render into the wallpaper surface.
             */
            override fun getHolder(): SurfaceHolder {
                return this@TouchEngine.getSurfaceHolder()
            }

            // Stops the GL thread and releases its EGL context
            fun onDestroy() = super.onDetachedFromWindow()
        }
    }
}
