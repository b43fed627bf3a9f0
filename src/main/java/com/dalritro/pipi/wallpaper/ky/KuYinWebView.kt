/*
 * A RelativeLayout that inflates a layout containing mWebView and configures it with a transparent
 * background, JavaScript, DOM storage and cookies, including third-party cookies. The back key
 * walks back through the page history. On API 28 and up this goes through the unhandled-key
 * listener; on older versions it goes through this view's own OnKeyListener. Both routes use the
 * same check. loadUrl sends one extra header whose value is the URL itself.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.*
import unnamed.AdChannelHolder
import unnamed.KeyedTextHelper

class KuYinWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnKeyListener,
    ViewCompat.OnUnhandledKeyEventListenerCompat {

    init {
        // Must run first: initWebView uses mWebView, which exists only after the layout is
        // inflated into this view.
        inflateLayout()
        initWebView()
        registerKeyListener()
    }

    private fun createWebViewClient():WebViewClient{
        return WebViewClient()
    }

    private fun createChromeClient():WebChromeClient{
        return WebChromeClient()
    }

    private fun registerKeyListener() {
        // The unhandled-key listener gets keys that no other view consumed. The plain
        // OnKeyListener on older versions fires only while this view has focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this@KuYinWebView, this@KuYinWebView)
        } else {
            setOnKeyListener(this@KuYinWebView)
        }

    }

    private fun initWebView() {
        // 设置背景透明
        mWebView.apply {
            // A color of 0 is fully transparent; the background's alpha is cleared as well.
            setBackgroundColor(0)
            background.alpha = 0
            webViewClient = createWebViewClient()
            webChromeClient = createChromeClient()
            setInitialScale(100)
            configureSettings(settings)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(mWebView, true)
            requestFocus()
        }
        // 仅在debug模式下开启
        WebView.setWebContentsDebuggingEnabled(AdChannelHolder.isDebugMode())
    }


    private fun configureSettings(webSettings: WebSettings) {
        webSettings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
        }
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_kuyin_web_view, this@KuYinWebView)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    private fun handleBackKey(event: KeyEvent?): Boolean {
        // Returns false for null events, non-back keys or an empty history, so back falls through
        // to the host. Otherwise both DOWN and UP are consumed, but navigation runs only on UP, so
        // one press goes back one page.
        if (event == null || event.keyCode != KeyEvent.KEYCODE_BACK
            || !canGoBack()
        ) {
            return false
        }
        if (event.action == KeyEvent.ACTION_UP) goBack()
        return true
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    /**
     * 返回
     */
    fun goBack() {
        mWebView?.goBack()
    }

    /**
     * 是否可以返回
     */
    fun canGoBack() = mWebView?.canGoBack() ?: false

    /**
     * webview加载url
     */
    fun loadUrl(url: String) {
        val headers = mutableMapOf<String, String>()
        // A new map is built on each call; its single header's name comes from KeyedTextHelper and
        // its value is the URL.
        headers[KeyedTextHelper.resolveText("")] = url
        mWebView?.loadUrl(url, headers)
    }

    /**
     * webview 添加js注入
     */
    @SuppressLint("JavascriptInterface")
    fun addJavascriptInterface(jsInject: Any, interfaceName: String) {
        // interfaceName becomes a global JavaScript name; the object becomes visible to pages
        // loaded after this call.
        mWebView.addJavascriptInterface(jsInject, interfaceName)
    }
}
