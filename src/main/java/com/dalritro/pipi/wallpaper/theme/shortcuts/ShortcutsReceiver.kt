/*
 * Logs a tag and asks ShortcutsManager for the next pin, showing a toast when nothing is pinned;
 * unlike PinShortcutReceiver, it cancels no delayed toast and posts no finish event.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.KeyedTextHelper

class ShortcutsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.infoTag(KeyedTextHelper.resolveText(""))
        if (!ShortcutsManager.pinNextShortcut()) {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }
    }
}
