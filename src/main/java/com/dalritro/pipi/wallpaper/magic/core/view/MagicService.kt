/*
 * Runs a live wallpaper whose engine draws with OpenGL ES 2 through a GLSurfaceView that renders
 * into the wallpaper's own surface instead of a window. Each time a surface is created, the engine
 * builds a new MagicRenderer and view and stops any previous GL thread first. Touch input is
 * handed to the renderer on the GL thread through queueEvent. Visibility changes pause and resume
 * rendering, and engine destruction stops the GL thread.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View

import unnamed.MagicRenderer

class MagicService : WallpaperService() {
    /**
     * Holds the most recently created engine; each onCreateEngine call replaces it.
     */
    private var engine: MagicEngine? = null
    override fun onCreateEngine(): Engine {
        MagicEngine().also { engine = it }
        return engine!!
    }

    inner class MagicEngine : Engine() {
        private var surfaceView: MagicSurfaceView? = null
        private var renderer: MagicRenderer? = null
        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = MagicRenderer(applicationContext)
            surfaceView?.onDestroy()
            surfaceView = MagicSurfaceView(applicationContext)
            // Must run before setRenderer, which starts the GL thread; 2 requests an OpenGL ES 2.0
            // context.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            // DOWN and MOVE both go to onTouchMove and UP goes to onTouchUp; other actions, such
            // as ACTION_CANCEL, are not forwarded.
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // 事件对象在回调结束后会被回收，先取出坐标再交给GL线程
                val x = event.x
                val y = event.y
                // queueEvent runs the lambda on the GL thread, so the renderer's touch handlers
                // run on the same thread as its drawing.
                surfaceView!!.queueEvent {
                    renderer?.onTouchMove(
                        x,
                        y
                    )
                }
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent { renderer?.onTouchUp() }
            }
        }

        /**
         * The view is null until a surface exists, so visibility changes before then do nothing.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        /**
         * Only the view is released; the renderer reference stays set.
         */
        override fun onDestroy() {
            surfaceView?.onDestroy()
            surfaceView = null
            super.onDestroy()
        }

        inner class MagicSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * 让GLSurfaceView绘制到壁纸引擎的Surface上
             */
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }

            // Stops the GL thread and releases its EGL context
            fun onDestroy() = super.onDetachedFromWindow()

            /**
             * Keyed by view id; entries stay until clearViewCache is called.
             */
            val viewCache = mutableMapOf<Int, View>()

            fun clearViewCache() {
                viewCache.clear()
            }

            /**
             * 按id查找view，找到后缓存
             */
            fun findView(id: Int): View? {
                // For example, the first findView(5) calls findViewById and stores the result, and
                // a second call returns the cached view. A null result is not stored, so a missing
                // id is looked up again on every call.
                return viewCache[id] ?: kotlin.run {
                    findViewById<View>(id)?.also {
                        viewCache[id] = it
                    }
                }
            }
        }
    }
}
