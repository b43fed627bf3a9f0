/*
 * Opens a screen whose layout holds a web view and links that view's JavaScript callbacks to
 * native actions. A VIP click opens the VIP page, and an app-info click reports app info. Callers
 * launch the screen through the companion start helper.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import kotlinx.android.synthetic.main.activity_desk.*
import unnamed.JsCallback
import unnamed.ReportUtils
import unnamed.VipNavigator

class DeskAct : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_desk
    }

    override fun initData() {
        super.initData()
        // Setup is posted to the web view's queue, so it runs on a later main-thread pass instead
        // of inside initData.
        mWebView.post {
            setupWebView()
        }
    }

    private fun setupWebView() {
        mWebView.setupWebView(object : JsCallback {
            override fun onVipClick() {
                VipNavigator.openVipPage(this@DeskAct, EventHelper())
            }

            override fun onAppInfoClick() {
                ReportUtils.reportAppInfo(this@DeskAct)
            }
        })
    }

    companion object {
        /**
         * The intent carries no extras or flags.
         */
        fun start(context: Context) {
            val intent = Intent(context, DeskAct::class.java)
            context.startActivity(intent)
        }
    }
}
