/*
 * Receives the broadcast the launcher fires when a pin request is accepted. It cancels the
 * manager's delayed toast and pins the next queued shortcut; when nothing gets pinned, it shows a
 * toast and posts ShortcutsPinFinishEvent.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils

import org.greenrobot.eventbus.EventBus

import unnamed.KeyedTextHelper
import unnamed.ShortcutsPinFinishEvent

class PinShortcutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        ShortcutsManager.getHandler().removeCallbacksAndMessages(null)
        if (!ShortcutsManager.pinNextShortcut()) {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            EventBus.getDefault().post(ShortcutsPinFinishEvent())
        }
    }
}
