package com.dalritro.pipi.wallpaper.gravity

import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import unnamed.GLRenderer
import unnamed.SetWallpaperChecker
import unnamed.ThemeLoader

/**
 * The 3D (4D theme) live wallpaper that [SetWallpaperChecker] sets: its engine draws the theme saved
 * there with the 4D preview's renderer, into the wallpaper's surface.
 */
class GravityWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = GravityEngine()

    inner class GravityEngine : Engine() {

        var renderer: GLRenderer? = null
        private var surfaceView: GravitySurfaceView? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            surfaceView?.onDestroy()
            surfaceView = null
            val theme = SetWallpaperChecker.savedTheme() ?: return
            renderer = GLRenderer(applicationContext, ThemeLoader.ThemeData.fromRenderObject(RenderObject(theme.extraJson), ThemesListObject(theme.folder, theme.mainJson)))
            surfaceView = GravitySurfaceView().apply {
                setEGLContextClientVersion(2)
                setRenderer(renderer)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) surfaceView?.onResume() else surfaceView?.onPause()
        }

        override fun onDestroy() {
            surfaceView?.onDestroy()
            surfaceView = null
            super.onDestroy()
        }

        inner class GravitySurfaceView : GLSurfaceView(applicationContext) {
            // Render into the wallpaper engine's surface instead of a window surface
            override fun getHolder(): SurfaceHolder = this@GravityEngine.surfaceHolder

            // Stops the GL thread and releases its EGL context
            fun onDestroy() = super.onDetachedFromWindow()
        }
    }
}
