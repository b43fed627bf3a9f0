/*
 * Sends the app's name as a text message through the WeChat SDK, to a chat or to Moments; when
 * WeChat is not installed it only shows a toast.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Shares the app to a WeChat chat (scene 0) or to Moments (scene 1). */
object ShareManager {

    fun share(context: Context, scene: Int) {
        val api = WXAPIFactory.createWXAPI(context, null)
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort(R.string.detail_wechat_not_installed)
            return
        }
        val text = context.getString(R.string.app_name)
        val req = SendMessageToWX.Req()
        // A time-based id marks this request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = WXMediaMessage(WXTextObject(text)).apply { description = text }
        // Only 1 picks Moments; 0 or any other number, say 5, picks a chat.
        req.scene = if (scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
