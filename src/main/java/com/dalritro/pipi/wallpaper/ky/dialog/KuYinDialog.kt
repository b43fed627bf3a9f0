/*
 * Shows a full-screen popup that hosts a web page and turns the page's JavaScript callbacks into
 * calls on the supplied KuYinCallback. The page address is a decoded prefix joined to a
 * user-and-device identifier. The page talks back through a KuYinJsInject bridge: a close request
 * dismisses the popup, and a subscribe result is parsed and mapped to cancel, success or fail.
 * Both kinds of callback are reposted to the main thread before they touch the view. Showing the
 * popup marks it as shown in app state and sends a tracking event, and dismissing it sends
 * another.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.dalritro.pipi.wallpaper.ky.ResultBean
import unnamed.AdChannelHolder
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KuYinCallback
import unnamed.KuYinListener
import unnamed.StringDecoder

/**
 * 酷音三方弹窗
 */
class KuYinDialog(var activity: Activity,
                  var kuYinCallback: KuYinCallback) :
    BaseFullScreenPopupView(activity) {
    
    /**
     * Computed on first access, so the identifier is read once and the log line and loadUrl see
     * the same address.
     */
    val url by lazy {
        if (AdChannelHolder.isDebugMode()) {
            "${StringDecoder.resolveText("")}${getCustomUUID()}"
        } else {
            "${StringDecoder.resolveText("")}${getCustomUUID()}"
        }
    }
    
    
    override fun onCreate() {
        super.onCreate()
        Tag.logi("${StringDecoder.resolveText("")}$url")
        findViewById<KuYinWebView>(R.id.kyWb).loadUrl(url)
        // The listener reposts its work with postToMain, so dismissal and result handling run on
        // the main thread whatever thread the bridge calls it from.
        findViewById<KuYinWebView>(R.id.kyWb).addJavascriptInterface(KuYinJsInject().apply {
            this.listener = object : KuYinListener {
                override fun close() {
                    postToMain {
                        dismissSelf()
                    }
                }
                
                override fun onSubscribeResult(json: String) {
                    Tag.logi("${StringDecoder.resolveText("")}$json")
                    postToMain {
                        handleResult(json)
                    }
                }
            }
        }, StringDecoder.resolveText(""))
        initData()
    }
    
    /**
     * Joins the user id and device id with an underscore; for example, user 42 on device abc gives
     * 42_abc.
     */
    private fun getCustomUUID() = "${AdChannelHolder.getUserId()}_${DeviceInformation.getDeviceId()}"
    
    /**
     * Dismisses first, so the popup closes whatever the outcome, then parses the JSON into a
     * ResultBean and picks one callback by its result field. A result that matches none of the
     * labels is reported as fail.
     */
    private fun handleResult(json: String) {
        dismissSelf()
        val bean = GsonUtils.fromJson(json, ResultBean::class.java)
        when (bean.result) {
            StringDecoder.resolveText("") -> {
                kuYinCallback.cancel()
            }
            StringDecoder.resolveText("") -> {
                kuYinCallback.success()
            }
            StringDecoder.resolveText("") -> {
                kuYinCallback.fail()
            }
            else -> {
                kuYinCallback.fail()
            }
        }
    }
    
    private fun dismissSelf() {
        dismiss()
    }
    
    private fun initData() {
    }
    
    override fun getImplLayoutId() = R.layout.dialog_ku_yin
    
    /**
     * Marks a popup as shown in app state before sending the show event.
     */
    override fun onShow() {
        super.onShow()
        AppStateManager.markPopupShown()
        EventTracker.track(StringDecoder.resolveText(""), EventTracker.buildParams(StringDecoder.resolveText(""), StringDecoder.resolveText(""), actionType = StringDecoder.resolveText("")))
    }
    
    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(StringDecoder.resolveText(""), EventTracker.buildParams(StringDecoder.resolveText(""), StringDecoder.resolveText(""), StringDecoder.resolveText(""), StringDecoder.resolveText("")))
    }
}
