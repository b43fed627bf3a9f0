/*
 * Loads the video-ringtone URL from AppStateManager into a WallpaperWebView. start adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which Android needs in order to
 * start an activity from such a context.
 */
package com.dalritro.pipi.wallpaper.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import unnamed.AppStateManager

/** The video-ringtone web page: the ringtone config's URL in a [WallpaperWebView]; back walks its history. */
class WebViewActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WebViewActivity::class.java)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var webView: WallpaperWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        webView = findViewById(R.id.wallpaperWebView)
        // orEmpty turns a null URL into an empty string before setUrl.
        webView.setUrl(AppStateManager.videoRingtoneConfig.videoRingtoneUrl.orEmpty())
    }

    override fun onBackPressed() {
        // Back leaves the activity only when the web view reports that it has no page to go back
        // to.
        if (!webView.goBackIfPossible()) {
            super.onBackPressed()
        }
    }
}
