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

    // The callers reach log() under these names too: Tag.shared and Tag.sharedTag stand for Tag itself.
    val shared: Tag get() = this
    val sharedTag: Tag get() = this
    fun infoTag(message: String) = logi(message)
    fun infoTag(instance: Tag, message: String) = instance.log(message)
    fun logTag(instance: Tag, message: String) = instance.log(message)
    fun logIfEnabled(message: String) = log(message)
    fun logWithTag(message: String) = log(message)
    fun logInfo(message: String) = logi(message)
    fun logMessage(message: String) = log(message)
    fun logDebug(message: String) = log(message)
    fun info(message: String) = logi(message)
}
