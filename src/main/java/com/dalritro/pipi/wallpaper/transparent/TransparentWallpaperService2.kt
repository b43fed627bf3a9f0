/*
 * Live wallpaper service whose engine draws with GlRenderer through a GLSurfaceView subclass that
 * renders onto the engine's own surface. Each surface creation builds a fresh view with an OpenGL
 * ES 2 context and tears down the previous one. Visibility changes pause or resume rendering
 * outside preview mode, and engine destruction releases the view.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.GlRenderer
import unnamed.KeyedTextHelper

class TransparentWallpaperService2 : WallpaperService() {

    private var cameraEngine: CameraEngine? = null

    override fun onCreate() {
        super.onCreate()
        Tag.log(KeyedTextHelper.decode(""))
    }

    override fun onCreateEngine(): Engine {
        Tag.log(KeyedTextHelper.decode(""))
        cameraEngine = CameraEngine()
        // The field holds only the latest engine; it was just assigned, so the assertion cannot
        // fail here.
        return cameraEngine!!
    }

    inner class CameraEngine : Engine() {
        private var view: CameraEngineView? = null
        private var renderer: GlRenderer? = null


        override fun onSurfaceCreated(surfaceHolder: SurfaceHolder?) {
            super.onSurfaceCreated(surfaceHolder)
            // A recreated surface would otherwise leave the old view's GL thread running alongside
            // the new one.
            view?.onDestroy()
            view = CameraEngineView(applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer, which starts
            // the GL thread.
            view!!.setEGLContextClientVersion(2)
            renderer = GlRenderer(applicationContext, view)
            view!!.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // 预览模式下不切换渲染状态
            if (view != null && !isPreview) {
                if (visible) {
                    view!!.onResume()
                } else {
                    // The renderer is paused before the view stops its GL thread.
                    if (renderer != null) renderer!!.onPause()
                    view!!.onPause()
                }
            }
        }

        override fun onDestroy() {
            view?.onDestroy()
            view = null
            super.onDestroy()
        }

        // 渲染到壁纸引擎自身的 Surface 上
        inner class CameraEngineView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * The view is never attached to a window, so returning the engine's holder is what
             * gives the GL thread a surface to draw on.
             */
            override fun getHolder(): SurfaceHolder {
                return this@CameraEngine.surfaceHolder
            }

            // Stops the GL thread and releases its EGL context
            fun onDestroy() = super.onDetachedFromWindow()
        }
    }
}
