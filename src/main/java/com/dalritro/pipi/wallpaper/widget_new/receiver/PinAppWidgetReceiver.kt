/*
 * Listens for the pin-widget broadcast. When the broadcast carries both a width and a height, it
 * records the widget through NewAppWidgetManager, shows a toast and posts a WidgetPinEvent on the
 * default EventBus.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.greenrobot.eventbus.EventBus
import unnamed.KeyedTextHelper
import unnamed.Logger
import unnamed.WidgetPinEvent

/**
 * 添加桌面小组件监听
 */
class PinAppWidgetReceiver : BroadcastReceiver() {

	companion object {
		/**
		 * JvmField exposes the action as a static field to Java code.
		 */
		@JvmField
		val pinAction: String = KeyedTextHelper.conforms("")
	}

	override fun onReceive(context: Context?, intent: Intent?) {
		context ?: return
		intent ?: return
		// Any other action is ignored, so nothing happens unless the intent carries pinAction.
		if (intent.action != pinAction) return

		val width = intent.getIntExtra(KeyedTextHelper.conforms(""), -1)
		val height = intent.getIntExtra(KeyedTextHelper.conforms(""), -1)
		// -1 marks a missing extra, so both must be present: width 2 and height 4 pass, while a
		// missing height skips recording, toast and event.
		if (width != -1 && height != -1) {
			Logger.log(KeyedTextHelper.conforms(""), KeyedTextHelper.conforms(""))
			Logger.log(KeyedTextHelper.conforms(""), KeyedTextHelper.conforms("") + width + KeyedTextHelper.conforms("") + height)
			NewAppWidgetManager.insertWidgetRecord(width, height)
			ToastUtils.showShort(KeyedTextHelper.conforms(""))
			// The event takes height first, then width: width 2 and height 4 post
			// WidgetPinEvent(4, 2).
			EventBus.getDefault().post(WidgetPinEvent(height, width))
		}
	}

}
