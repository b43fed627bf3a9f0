/*
 * Wraps a WebView in a FrameLayout that inflates its own layout, sets up the page client and swaps
 * in a no-network view when the main page fails. setUrl stores a URL and loads it. The error
 * callbacks raise the shared loadFailed flag, and onPageFinished reads and clears it to reveal
 * clNoNetRoot. Tapping that view hides it and reloads the stored URL, and goBackIfPossible hides
 * it when stepping back. Certificate errors open a dialog that cancels the load, and some links
 * and all downloads are handed to other apps through intents.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.layout_wallpaper_web_view.view.*

import unnamed.KeyedTextHelper

class WallpaperWebView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    // Set when a load fails; the next finished page then shows the no-network view
    private var loadFailed = false

    /**
     * Kept so the no-network view can reload the last URL; it holds a decoded value until setUrl
     * replaces it.
     */
    private var url = KeyedTextHelper.decode("")

    init {
        // Runs for every constructor, so each one inflates the layout and configures the WebView.
        initView()
    }

    private fun initView() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null)
        addView(rootView)
        // Must come after addView, because the synthetic seahorseWebview and clNoNetRoot are
        // looked up among this view's children.
        initWebView()
    }

    private fun finishActivity() {
        (context as Activity).finish()
    }

    fun setUrl(url: String) {
        this.url = url
        // Loads at once; the stored copy is only read again by the retry click.
        this.seahorseWebview.loadUrl(url)
    }

    private fun initWebView() {
        this.seahorseWebview.settings.javaScriptEnabled = true
        this.seahorseWebview.settings.javaScriptCanOpenWindowsAutomatically = true
        this.seahorseWebview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        this.seahorseWebview.settings.loadWithOverviewMode = true
        this.seahorseWebview.settings.domStorageEnabled = true
        this.seahorseWebview.settings.blockNetworkImage = false
        this.seahorseWebview.settings.useWideViewPort = true

        seahorseWebview.webViewClient = object : WebViewClient() {

            // Releasing the back key cancels the SSL request and closes the dialog, and returning
            // true consumes the event. Other keys return false and get normal handling.
            private fun isCancelKey(handler: SslErrorHandler, di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    handler.cancel()
                    di.dismiss()
                    return true
                }
                return false
            }

            // Both dialog buttons call this, so the handler is cancelled whichever one is tapped.
            private fun cancelSsl(handler: SslErrorHandler, di: DialogInterface, which: Int) {
                handler.cancel()
            }

            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                // Clearing the flag here means one failure shows the view once. A later successful
                // load does not hide it; only a tap or goBackIfPossible does.
                if (loadFailed) {
                    loadFailed = false
                    clNoNetRoot.visibility = View.VISIBLE
                }
            }

            // Only main-frame failures set the flag, so a broken image or script inside a page
            // does not bring up the no-network view.
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (!request.isForMainFrame) {
                    return
                }
                loadFailed = true
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                // HTTP error codes follow the same main-frame rule, and a null request counts as
                // not main frame.
                if (request?.isForMainFrame == true) loadFailed = true
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                val builder = AlertDialog.Builder(this@WallpaperWebView.context)
                builder.setMessage(KeyedTextHelper.decode(""))

                // a page whose certificate fails is never loaded, whichever button is tapped
                builder.setPositiveButton(KeyedTextHelper.decode(""), { di, which -> cancelSsl(handler, di, which) })
                builder.setNegativeButton(KeyedTextHelper.decode(""),{ di, which -> cancelSsl(handler, di, which) })

                // Without this listener, back would close the dialog without ever answering the
                // handler.
                builder.setOnKeyListener { di, keyCode, event -> isCancelKey(handler, di, keyCode, event) }
                builder.create().show()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Tag.logi(KeyedTextHelper.decode("") + request?.url)
                // A URL with the matching scheme goes to another app through an intent, and
                // returning true stops the WebView from loading it. Other URLs get the default
                // handling.
                if (request?.url?.scheme == KeyedTextHelper.decode("")) {
                    val intent = Intent(KeyedTextHelper.decode(""), request?.url)
                    // The context may not be an Activity, and starting an activity from such a
                    // context needs a new task.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            // This older overload sets the flag with no main-frame check.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                loadFailed = true
            }
        }

        seahorseWebview.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }
        }

        // The WebView does not save files itself; the download URL is passed to another app with
        // the same new-task flag.
        seahorseWebview.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            Tag.logi(KeyedTextHelper.decode("") + url)
            val uri = Uri.parse(url)
            val intent = Intent(KeyedTextHelper.decode(""), uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        clNoNetRoot.setOnClickListener {
            // The view is hidden before the reload; if the reload fails, onPageFinished shows it
            // again.
            clNoNetRoot.visibility = View.GONE
            this.seahorseWebview.loadUrl(url)
        }
    }

    fun goBackIfPossible(): Boolean {
        // The view is only hidden when there is history to go back to. Returning false leaves the
        // back press to the caller.
        return if (seahorseWebview.canGoBack()) {
            clNoNetRoot.visibility = View.GONE
            seahorseWebview.goBack()
            true
        } else {
            false
        }
    }
}
