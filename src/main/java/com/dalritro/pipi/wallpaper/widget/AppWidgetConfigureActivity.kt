/*
 * Configuration activity for a widget. It starts by reporting RESULT_CANCELED, so backing out
 * tells the host that setup was aborted. Its click listener replaces that result with RESULT_OK
 * and the stored widgetId, then closes.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import unnamed.KeyedTextHelper

/**
 * 这是插件的配置活动
 */
class AppWidgetConfigureActivity : Activity() {

    private var widgetId: Int = 0 // 用于存储插件 ID
    private lateinit var editText: EditText
    private lateinit var binding: com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setResult(RESULT_CANCELED) // 默认返回取消结果
    }

    private val clickListener: View.OnClickListener = View.OnClickListener {
        val widgetText = editText.text.toString() // 获取用户输入的文本
        val appWidgetManager = AppWidgetManager.getInstance(this)

        // The result Intent carries widgetId so the host can match the confirmation to the widget
        // being set up.
        val resultValue = Intent().apply {
            putExtra(KeyedTextHelper.decode(""), widgetId)
        }
        setResult(RESULT_OK, resultValue) // 设置结果为确定
        finish() // 关闭配置活动
    }
}
