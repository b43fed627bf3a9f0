package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.View.MeasureSpec
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.mine.MyAttentionSubjectAct
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.qrcode.detail.view.ScalableConstraintLayout
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.web.WallpaperWebView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.EventTracker

/** Pages and views that must keep their state when they come back to it: a second load, a return to a page, a second resume, a second scale, a sub-resource's error, a page's own window. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PageStateTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    @Before
    fun holdEvents() { EventTracker.sink = null }

    @After
    fun dropStores() = dropSpUtilsStores()

    /** The attention list's second page fails to load: the groups already shown stay (the load-more footer reports the failure). */
    @Test
    fun aFailedSecondPageKeepsTheAttentionList() {
        val page = Robolectric.buildActivity(MyAttentionSubjectAct::class.java).setup().get()
        val list = (page.findViewById<RecyclerView>(R.id.rcvList).adapter as BaseQuickAdapter<*, *>)
        idleMainUntil { list.data.isNotEmpty() } // the local server's first page
        page.page = 1
        page.onTagGroupsLoaded(arrayListOf(TagGroupBean(), TagGroupBean(), TagGroupBean(), TagGroupBean()))
        assertEquals(2, page.page)
        page.onLoadFailed(0)
        assertEquals(4, list.data.size)
    }

    /** A pet's detail page, a second one opened over it and closed: the first page's pet is again the one its unlock and open act on. */
    @Test
    fun aPetPageKeepsItsPetWhenASecondOneCloses() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        PetDetailAct.start(caller, PetBean().apply { id = 1 })
        val first = Robolectric.buildActivity(PetDetailAct::class.java, shadowOf(caller).nextStartedActivity).setup()
        PetDetailAct.start(caller, PetBean().apply { id = 2 })
        first.pause()
        val second = Robolectric.buildActivity(PetDetailAct::class.java, shadowOf(caller).nextStartedActivity).setup()
        first.stop()
        second.pause()
        first.restart().start().resume()
        second.stop().destroy()
        assertEquals(1, PetDetailAct.currentBean?.id)
        first.pause().stop().destroy()
    }

    /** The transparent wallpaper page resumed a second time (back from the picker or the VIP page) still hears the VIP event. */
    @Test
    fun theTransparentPageResumesASecondTime() {
        val page = Robolectric.buildActivity(TransparentActivity::class.java).setup().pause().resume()
        assertTrue(EventBus.getDefault().isRegistered(page.get()))
        page.pause().stop().destroy()
    }

    /** The QR overlay scaled once, then again (the wallpaper view resized): its children stand at base x the new factor. */
    @Test
    fun aSecondScaleIsFromTheBaseSize() {
        val overlay = ScalableConstraintLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        val child = View(overlay.context)
        overlay.addView(child, ConstraintLayout.LayoutParams(100, 50))
        val exactly = MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)
        overlay.measure(exactly, exactly)
        overlay.layout(0, 0, 200, 200)
        overlay.scaleFactor = 2f
        overlay.measure(exactly, exactly)
        overlay.scaleFactor = 3f
        overlay.measure(exactly, exactly)
        assertEquals(300, child.layoutParams.width)
        assertEquals(600, overlay.measuredWidth)
    }

    /** An image of a page that loaded returns 404: the page stays, with no no-network view over it. */
    @Test
    fun aSubResourcesHttpErrorLeavesThePageShown() {
        val page = WallpaperWebView(Robolectric.buildActivity(Activity::class.java).setup().get())
        val web = page.findViewById<WebView>(R.id.seahorseWebview)
        val image = object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("https://example.org/a.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val client = shadowOf(web).webViewClient
        client.onReceivedHttpError(web, image, WebResourceResponse("image/png", null, 404, "Not Found", null, null))
        client.onPageFinished(web, "https://example.org/")
        assertEquals(View.GONE, page.findViewById<View>(R.id.clNoNetRoot).visibility)
    }

    /** The desk page opens a window (window.open, a target=_blank link): the new view is shown over it, and removed when the page closes it. */
    @Test
    fun aWindowTheDeskPageOpensIsShownTillItCloses() {
        val desk = DeskWebView(Robolectric.buildActivity(Activity::class.java).setup().get())
        desk.setupWebView(null)
        val web = desk.findViewById<WebView>(R.id.seahorseWebview)
        val chrome = shadowOf(web).webChromeClient
        val opened = ArrayList<WebView>()
        val message = Message.obtain(Handler(Looper.getMainLooper()) { opened.add((it.obj as WebView.WebViewTransport).webView); true })
        message.obj = web.WebViewTransport()
        chrome.onCreateWindow(web, false, true, message)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(desk, opened.single().parent)
        chrome.onCloseWindow(opened.single())
        assertEquals(null, opened.single().parent)
    }
}
