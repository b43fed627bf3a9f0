/*
 * An edit text that reports user edits to a listener only after typing pauses for 300 ms, and lets
 * callers set text without triggering that report. Each change reposts one shared Runnable, while
 * the setText(String) overload raises a flag that the watcher checks during the write.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatEditText
import kotlin.jvm.JvmOverloads

class CustomEditText @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : AppCompatEditText(context, attr) {

    // 文本变化监听器接口
    interface TextChangeListener {
        fun onTextChange(text: String)
    }

    // 文本变化监听器实例
    private var textChangeListener: TextChangeListener? = null

    // 设置文本变化监听器
    fun setOnTextChangeListener(listener: TextChangeListener) {
        textChangeListener = listener
    }

    // 待执行的文本变化通知任务
    private val pendingTextChange = Runnable {
        notifyTextChanged()
    }

    init {
        // 添加文本变化监听器，用于防抖处理
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only the setText(String) overload raises this flag; the base class's other
                // setText overloads still schedule a report.
                if (s == null || settingText) return

                removeCallbacks(pendingTextChange)
                postDelayed(pendingTextChange, 300) // 防抖延迟
            }
        })
    }

    // 标记是否正在设置文本
    private var settingText = false

    // 设置文本，避免触发文本变化监听
    fun setText(text: String) {
        // The flag is cleared right after the call, so it only covers watcher calls made
        // synchronously inside super.setText.
        settingText = true
        super.setText(text)
        settingText = false
    }

    // 通知文本变化
    private fun notifyTextChanged() {
        // Reads the text when the delay ends, so the listener gets the latest content, not the
        // text that scheduled it.
        val text = text?.toString() ?: return
        textChangeListener?.onTextChange(text)
    }

    /**
     * 清除View缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * 获取View
     * @param id View ID
     * @return View对象，不存在返回null
     */
    fun <T : View> findViewCached(@IdRes id: Int): T? {
        return viewCache.getOrPut(id) {
            // A missing id returns null from the whole method and is not cached.
            findViewById<T>(id) ?: return null
        } as T
    }
}
