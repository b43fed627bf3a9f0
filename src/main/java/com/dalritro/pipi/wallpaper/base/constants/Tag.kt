package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AdChannelHolder
import unnamed.KeyedTextHelper

object Tag {
    private val logTag = KeyedTextHelper.resolveText("")
    private val defaultTag = KeyedTextHelper.resolveText("")
    private val infoTag = KeyedTextHelper.resolveText("")
    private val altTag = KeyedTextHelper.resolveText("")

    // Logs only while enabled; optionally also shows the message as a toast
    fun log(message: String, tag: String = logTag, toast: Boolean = false) {
        if (AdChannelHolder.isEnabled()) {
            Log.i(tag, message)

            if (toast) {
                ToastUtils.showShort(message)
            }
        }
    }

    fun logi(message: String, toast: Boolean = false) {
        log(message, infoTag, toast)
    }

    fun loge(message: String, tag: String = defaultTag, toast: Boolean = false) {
        log(message, tag, toast)
    }
}
