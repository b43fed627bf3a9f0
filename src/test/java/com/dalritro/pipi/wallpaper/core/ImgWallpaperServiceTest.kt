package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.Surface
import android.view.SurfaceHolder
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import localserver.LocalContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

/** The image live wallpaper: the chooser is asked for [ImgWallpaperService], whose engine, as the wallpaper host creates it, draws the picture. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ImgWallpaperServiceTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun dropStores() = dropSpUtilsStores()

    /** The wallpaper's surface as the host hands it to the engine; it counts the frames posted. */
    private class Screen : SurfaceHolder {
        var posted = 0
        override fun lockCanvas() = Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))
        override fun lockCanvas(dirty: Rect?) = lockCanvas()
        override fun unlockCanvasAndPost(canvas: Canvas) { posted++ }
        override fun getSurfaceFrame() = Rect(0, 0, 320, 470)
        override fun getSurface(): Surface? = null
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
    }

    /** Saves the local server's picture and applies it from [activity] as the app does. */
    private fun applyPicture(activity: Activity) {
        val file = File(app.filesDir, "wallpaper101.png")
        URL(LocalContentServer.baseUrl() + "media/wallpaper101.png").openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        ImgWallpaperService.applyWallpaper(activity, WallPaperBean().apply { localPathBean = LocalPathBean(file.path) })
    }

    @Test
    fun theChooserIsAskedForTheServiceAndItsEngineDrawsThePicture() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        applyPicture(activity)
        val extras = shadowOf(activity).nextStartedActivityForResult.intent.extras!!
        assertEquals(ComponentName(app, ImgWallpaperService::class.java), extras.get(extras.keySet().single()))

        val screen = Screen()
        Robolectric.setupService(ImgWallpaperService::class.java).onCreateEngine().onSurfaceCreated(screen)
        assertEquals(1, screen.posted) // a frame is posted only when the saved picture was decoded and drawn
    }

    /** The app asks the running wallpaper to redraw while its engine has no surface (e.g. a destroyed preview): the redraw is passed over, nothing throws. */
    @Test
    fun aRedrawWithoutASurfaceIsPassedOver() {
        applyPicture(Robolectric.buildActivity(Activity::class.java).setup().get())

        val service = Robolectric.setupService(ImgWallpaperService::class.java)
        service.onCreateEngine()
        service.onStartCommand(Intent(app, ImgWallpaperService::class.java).putExtra("", ""), 0, 1) // the app's redraw request (hidden key and value)
    }
}
