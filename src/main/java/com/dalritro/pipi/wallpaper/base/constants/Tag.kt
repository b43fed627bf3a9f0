/*
 * Gates all logging on one switch: every function ends in log, which writes an info-level Android
 * log line, plus an optional short toast, only while AdChannelHolder.isEnabled() returns true. The
 * four tags are resolved once through KeyedTextHelper when the object is first used. The many
 * aliases differ only in which stored tag they choose.
 */
package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import unnamed.AdChannelHolder
import unnamed.KeyedTextHelper

object Tag {
    /**
     * Each overload below picks one of these four values; log defaults to logTag and loge to
     * defaultTag.
     */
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

    /**
     * Goes through log, so the entry is written with Log.i like every other call here.
     */
    fun loge(message: String, tag: String = defaultTag, toast: Boolean = false) {
        log(message, tag, toast)
    }

    // The callers' other names for the same logging: a tag given as the first argument is a String
    // tag, or this object (the shared tag).
    val shared: Tag get() = this
    val sharedTag: String get() = altTag

    /**
     * For example, tagOf("x") gives "x", while tagOf(Tag), tagOf(42) and tagOf(null) all give
     * altTag.
     */
    private fun tagOf(tag: Any?): String = tag as? String ?: altTag

    /**
     * A null message becomes the text "null" through toString, so it is still logged.
     */
    fun infoTag(message: String?) = log(message.toString(), infoTag)
    fun infoTag(tag: Any?, message: String?) = log(message.toString(), tagOf(tag))
    fun logTag(tag: Any?, message: String?) = log(message.toString(), tagOf(tag))
    fun logWithTag(message: String?) = log(message.toString(), altTag)
    fun logWithTag(tag: Any?, message: String?) = log(message.toString(), tagOf(tag))
    fun logIfEnabled(message: String?) = log(message.toString())
    fun logInfo(message: String?) = log(message.toString(), infoTag)
    fun logDebug(message: String?) = log(message.toString(), defaultTag)
    fun logMessage(message: String?) = log(message.toString())
    fun info(message: String?) = log(message.toString(), infoTag)
    fun showLogInfo(message: String?) = log(message.toString(), infoTag)
    fun verboseTag(message: String?) = log(message.toString(), altTag)
}
