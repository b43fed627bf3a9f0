/*
 * Shows a screen with a title and a WebView that loads a tutorial page, using the debug or the
 * release base URL depending on the channel's debug flag. The WebView runs JavaScript and DOM
 * storage, and exposes a WebBridge object to the page under jsInterfaceName. Remote debugging of
 * web contents is turned on only when that same flag is set.
 */
package com.dalritro.pipi.wallpaper.widget

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_widget_course.*
import unnamed.AdChannelHolder
import unnamed.KeyedTextHelper
import unnamed.WebBridge

class WidgetCourseAct : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_widget_course

    override fun initViews() {
        super.initViews()
        tvTitle.text = KeyedTextHelper.resolveText("")
        initWebView()
    }

    /**
     * These are mutable fields read when the web view is set up and when the page loads, so a
     * change has to be made before those steps run.
     */
    var jsInterfaceName = KeyedTextHelper.resolveText("")

    //base
    var debugBaseUrl = KeyedTextHelper.resolveText("")
    var releaseBaseUrl = KeyedTextHelper.resolveText("")
    var urlPath = KeyedTextHelper.resolveText("")

    private fun initWebView() {
        mWebView.setWebChromeClient(WebChromeClient())
        //开启远程调试
        WebView.setWebContentsDebuggingEnabled(AdChannelHolder.isDebugEnabled())

        mWebView.getSettings().apply {
            javaScriptEnabled = true
            // 支持js
            javaScriptCanOpenWindowsAutomatically = true
            //缓存
            setAppCacheEnabled(true)
            domStorageEnabled = true

            useWideViewPort = true // 设置此属性，可任意比例缩放
            //以全view的宽度进行排版
            loadWithOverviewMode = true
            //是否可以缩放，默认true
            setSupportZoom(true)
            setBuiltInZoomControls(true)
            //是否使用画面缩放按钮，默认false
            setDisplayZoomControls(false)
            // 网络图片
            loadsImagesAutomatically = true
            // 覆盖webview默认使用缓存的设置
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportMultipleWindows(false)
        }
        // WebView adds a JavaScript interface on the next page load, so this call has to happen
        // before the loadUrl in loadData.
        mWebView.addJavascriptInterface(WebBridge(), jsInterfaceName)
    }

    override fun loadData() {
        super.loadData()
        // The path is joined straight onto the base with no separator added, so any slash has to
        // be part of one of the two strings.
        val url = if (AdChannelHolder.isDebugEnabled()) {
            "$debugBaseUrl$urlPath"
        } else {
            "$releaseBaseUrl$urlPath"
        }

        mWebView.loadUrl(url)
    }

    override fun onPageResume() {
        super.onPageResume()
    }
}
