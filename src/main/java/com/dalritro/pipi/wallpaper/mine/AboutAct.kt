/*
 * About screen that fills in a title, a version line and the app name, and wires rows that open a
 * page through LaunchHelper or call ReportUtils for the agreement and policy rows. Tapping the
 * logo counts taps that arrive in quick succession. Each tap cancels the pending message on a
 * main-thread handler and posts a new one 500 ms later, and that message sets clickCount back to
 * 0. Views come from a lazily filled id-to-view cache.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.util.LinkedHashMap
import unnamed.AdChannelHolder
import unnamed.AppStateManager
import unnamed.KeyedTextHelper
import unnamed.LaunchHelper
import unnamed.ReportUtils

class AboutAct : BaseActivity() {

    /**
     * Number of logo taps in the current burst; the handler resets it to 0.
     */
    var clickCount = 0

    /**
     * Main-looper handler that sets clickCount to 0 whenever any message arrives.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clickCount = 0
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initViews() {
        super.initViews()
        findCachedView(R.id.tvTitle).let {
            val tvTitle: TextView = it as TextView
            tvTitle.text = KeyedTextHelper.decode("")
        }

        findCachedView(R.id.tvAboutVersion).let {
            val versionText: TextView = it as TextView
            // The version line is a decoded prefix followed by the installed app's version name.
            val vs = KeyedTextHelper.decode("") + AppUtils.getAppVersionName()
            versionText.text = vs
        }
        findCachedView(R.id.tvAboutName).let {
            val textView: TextView = it as TextView
            textView.text = getString(R.string.app_name)
        }
    }

    override fun bindViews() {
        super.bindViews()
        findCachedView(R.id.rlAboutDisclaimer).let {
            val layout: RelativeLayout = it as RelativeLayout
            layout.setOnClickListener { v ->
                val versionName = KeyedTextHelper.decode("")

                // The launch payload joins decoded fragments around the channel subtitle from
                // AppStateManager and a decoded version string.
                val agency = AppStateManager.getSubtitleForChannel()

                val param =
                    KeyedTextHelper.decode("") + agency + KeyedTextHelper.decode("") + versionName + KeyedTextHelper.decode("")
                LaunchHelper.launchFromPayload(this, param)

            }
        }
        findCachedView(R.id.rlAboutUserAgreement).let {
            val layout: RelativeLayout = it as RelativeLayout
            layout.setOnClickListener { v ->
                ReportUtils.reportUserAppExtra(this)
            }
        }
        findCachedView(R.id.rlAboutPolicy).let {
            val layout: RelativeLayout = it as RelativeLayout
            layout.setOnClickListener { v -> ReportUtils.reportWithExtraField(this) }
        }
        findCachedView(R.id.imgAboutLogo).let {
            val layout: ImageView = it as ImageView
            layout.setOnClickListener { v ->


                if (!AdChannelHolder.isAdChannelValid) {
                    return@setOnClickListener
                }

                if ((findCachedView(R.id.tvDevicesId) as TextView?)!!.visibility == View.VISIBLE) {
                    return@setOnClickListener
                }


                // Clearing pending messages and then re-posting with a 500 ms delay restarts the
                // reset window. For example, three taps 200 ms apart leave clickCount at 3 until
                // 500 ms after the last tap, when it returns to 0.
                handler.removeCallbacksAndMessages(null)

                // Both branches raise the count by one; from 0 it becomes 1.
                if (clickCount == 0) {
                    clickCount = 1
                } else {
                    clickCount++
                }

                handler.sendEmptyMessageDelayed(4096, 500)
            }
        }
    }


    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun findCachedView(viewId: Int): View? {
        // Same lazy cache: views that are found are stored, and null results are not.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun clearViewCache() = viewCache.clear()
}
