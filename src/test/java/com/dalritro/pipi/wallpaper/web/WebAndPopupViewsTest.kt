package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.GuideVideoBellDialog
import com.dalritro.pipi.wallpaper.detail.elment.RedPackageDialog
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import com.lxj.xpopup.XPopup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.EventTracker
import unnamed.WebViewUtils

/** Web views and popups as the user works them: back, certificate errors, mixed content, the video-bell guide and the red package. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WebAndPopupViewsTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    @Before
    fun holdEvents() { EventTracker.sink = null }

    @After
    fun dropStores() = dropSpUtilsStores()

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The ringtone page three pages deep, the user presses back once (key down, then up): it goes back one page. */
    @Test
    fun oneBackPressGoesBackOnePage() {
        val page = KuYinWebView(activity())
        val web = page.findViewById<WebView>(R.id.mWebView)
        listOf("a", "b", "c").forEach { shadowOf(web).pushEntryToHistory("https://example.org/$it") }
        page.onUnhandledKeyEvent(page, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        page.onUnhandledKeyEvent(page, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(1, shadowOf(web).goBackInvocations)
    }

    /** A page's certificate fails and the user taps the dialog's positive button: the load is cancelled, never proceeded. */
    @Test
    fun aCertificateErrorIsNeverProceeded() {
        val page = WallpaperWebView(activity())
        val web = page.findViewById<WebView>(R.id.seahorseWebview)
        val calls = ArrayList<String>()
        val handler = object : SslErrorHandler() {
            override fun proceed() { calls.add("proceed") }
            override fun cancel() { calls.add("cancel") }
        }
        shadowOf(web).webViewClient.onReceivedSslError(web, handler, null)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("cancel"), calls)
    }

    /** A web view set up by the app's web helper (it has no caller in the app): an https page loads no http sub-resources. */
    @Test
    fun theWebHelperRefusesMixedContent() {
        val web = WebView(activity())
        WebViewUtils.setupWebView(web.context, web, false)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
    }

    /** The video-bell guide is shown and the user taps its picture: the video-ringtone page opens. */
    @Test
    fun theVideoBellGuideOpensTheRingtonePage() {
        val caller = activity()
        val guide = GuideVideoBellDialog(caller)
        XPopup.Builder(caller).asCustom(guide).show()
        guide.findViewById<View>(R.id.imgVideoBell).performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(caller).nextStartedActivity.component?.className)
    }

    /** The red package is opened and the user taps use: the caller hears the use. */
    @Test
    fun usingTheRedPackageIsReported() {
        val caller = activity()
        val heard = ArrayList<String>()
        val dialog = RedPackageDialog(caller, object : RedPackageDialog.RedPackageCallback {
            override fun onOpen() { heard.add("open") }
            override fun onUse() { heard.add("use") }
            override fun close() { heard.add("close") }
        }, RedPackage())
        XPopup.Builder(caller).asCustom(dialog).show()
        dialog.findViewById<View>(R.id.imgOpen).performClick()
        dialog.findViewById<View>(R.id.tvUse).performClick()
        assertEquals(listOf("use"), heard)
    }
}
