/*
 * A FrameLayout that inflates a layout holding a WebView and a no-network panel, picks its page
 * address at construction from the debug flag, and loads that page when setupWebView is called.
 * setupWebView configures the settings and installs a page client. It also installs a chrome
 * client that hosts pop-up windows as extra child WebViews, and exposes a bridge object carrying
 * the supplied callback to page scripts. Tapping the panel hides it and reloads the same address.
 * Every view lookup goes through findCachedView, which memoizes findViewById results in viewCache
 * until clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.AdChannelHolder
import unnamed.JsCallback
import unnamed.KeyedTextHelper
import unnamed.PageWebViewClient
import unnamed.WebBridge

class DeskWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Set once in init and reused by both the first load and the retry tap on the no-network
     * panel.
     */
    private val url: String

    private var callback: JsCallback? = null

    @JvmField
    var viewCache = mutableMapOf<Int, View>()


    init {
        // The debug flag is read only here, so changing it later does not change the loaded
        // address.
        url = if (AdChannelHolder.isDebugMode()
        ) {
            KeyedTextHelper.decode("")
        } else {
            KeyedTextHelper.decode("")
        }
        // Runs after url is assigned, so the layout exists before any caller reaches setupWebView.
        inflateLayout()
    }

    private fun inflateLayout() {
        // Inflating with a null parent drops the XML root's layout parameters, so addView applies
        // this FrameLayout's default parameters instead.
        LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null).let {
            addView(it)
        }
    }

    /**
     * Requires the view's context to be an Activity; the cast fails for any other context.
     */
    private fun closeActivity() {
        context?.also {
            (it as Activity).finish()
        } ?: throw   NullPointerException(KeyedTextHelper.decode(""))
    }

    @SuppressLint("JavascriptInterface")
    fun setupWebView(r: JsCallback?) {
        // The same callback is also handed to the bridge object below.
        callback = r
        val webSettings =
            (findCachedView(R.id.seahorseWebview) as WebView).settings
        webSettings.bindView()
        (findCachedView(R.id.seahorseWebview) as WebView).webViewClient =
            PageWebViewClient()

        (findCachedView(R.id.seahorseWebview) as WebView).webChromeClient =
            object : WebChromeClient() {
                // Builds a fresh WebView with the same settings and this same chrome client, so
                // pop-ups opened from the pop-up are handled the same way. It passes the new view
                // back through the transport message and stacks it over the main view. Returning
                // true tells WebView a window was created.
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    val newWebView = WebView(context)
                    val webSettings = newWebView.settings
                    webSettings.bindView()
                    newWebView.webChromeClient = this
                    val transport = resultMsg!!.obj

                    if (transport == null) {
                        throw NullPointerException(KeyedTextHelper.decode(""))
                    } else {
                        (transport as WebView.WebViewTransport).webView = newWebView
                        resultMsg.sendToTarget()
                        addView(newWebView)
                        return true
                    }
                }

                // Takes the pop-up off this layout and releases it, revealing the view beneath.
                override fun onCloseWindow(window: WebView?) {
                    removeView(window)
                    window?.destroy()
                }

                override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    // The dialog is shown and the alert confirmed at once, so the script continues
                    // without waiting for the user; returning true suppresses WebView's default
                    // alert.
                    val b = AlertDialog.Builder(view!!.context)
                        .setMessage(message)
                        .setCancelable(true)
                    b.show()
                    result!!.confirm()
                    return true
                }
            }
        (findCachedView(R.id.seahorseWebview) as WebView).addJavascriptInterface(WebBridge().apply {
            callback = r
        }, KeyedTextHelper.decode(""))

        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.seahorseWebview) as WebView).loadUrl(url)
        }

        (findCachedView(R.id.seahorseWebview) as WebView).loadUrl(url)

    }

    /**
     * Applied to the main view and to every pop-up, so all windows behave alike.
     */
    private fun WebSettings.bindView() {
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        useWideViewPort = true
        loadWithOverviewMode = true
        setSupportZoom(true)
        builtInZoomControls = true
        displayZoomControls = false
        loadsImagesAutomatically = true
        cacheMode = WebSettings.LOAD_DEFAULT
        // Without multiple-window support, onCreateWindow is not called and new-window links load
        // in the same view.
        setSupportMultipleWindows(true)
    }

    fun handleBackPress(): Boolean {
        // Only the main view's history is checked; an open pop-up does not affect the result.
        return if ((findCachedView(R.id.seahorseWebview) as WebView).canGoBack()) {
            (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.seahorseWebview) as WebView).goBack()
            // True means back was consumed; false lets the caller handle it.
            true
        } else {
            false
        }
    }

    /**
     * 清理缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // Misses are not stored, so a later call retries findViewById; stored views stay until
            // clearViewCache runs.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
