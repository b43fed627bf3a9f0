package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.util.AttributeSet
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient

/** A web view for agreement texts: loads a link, or shows the given text as a page. */
class SmartWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    init {
        webViewClient = WebViewClient()
    }

    fun loadContent(content: String) {
        if (URLUtil.isNetworkUrl(content)) {
            loadUrl(content)
        } else {
            loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
        }
    }
}
