/*
 * Receives JPush broadcasts for the app. Most callbacks only log. Registration passes the context
 * and new registration id to PushManager.addTag. Custom messages with a non-null context and
 * payload are logged and handed to PushMessageHandler.handleCustomMessage.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.KeyedTextHelper
import unnamed.PushManager
import unnamed.PushMessageHandler

/**
 * @Description: 接收消息广播
 */
class WallpaperJPushReceiver: JPushMessageReceiver() {
    override fun onNotifyMessageOpened(p0: Context?, p1: NotificationMessage?) {
        Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
    }

    override fun onCommandResult(p0: Context?, p1: CmdMessage?) {
        // p1?.cmd prints "null" when the command message is absent.
        Tag.logIfEnabled(KeyedTextHelper.resolveText("") + p1?.cmd)
    }

    override fun onMultiActionClicked(
        context: Context?,
        intent: Intent?
    ) {
        Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
    }

    override fun onNotifyMessageArrived(context: Context?, p1: NotificationMessage?) {
        Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.logIfEnabled(KeyedTextHelper.resolveText("") + registrationId)
        // Both arguments are force-unwrapped, so a null context or registration id throws here.
        PushManager.addTag(context!!, registrationId!!)
    }

    override fun onMessage(context: Context?, p1: CustomMessage?) {
        // A null context or message ends handling without logging or forwarding anything.
        if (context == null) {
            return
        }
        if (p1 == null) {
            return
        }
        Tag.logInfo(KeyedTextHelper.resolveText("") + p1)
        PushMessageHandler.handleCustomMessage(context, p1)
    }
}
