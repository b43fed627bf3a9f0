/*
 * Centered hint popup whose message is assembled with SpanUtils. All three of its controls dismiss
 * it, and only the right button also reports 1 to callBack. Its width is pinned to the screen
 * width minus 64dp.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_layout_hint.view.*
import unnamed.Callback3
import unnamed.KeyedTextHelper

/**
 *@describe 提示弹框窗
 */
class HintDialog(
	context: Context,
	var textType: Int = 0,
	var callBack: Callback3<Int>? = null
) : BaseCenterPopupView(context) {
	var mContext: Context = context

	/**
	 * Example: a 1080px screen at density 3 gives 1080 - 192 = 888px, and getPopupWidth returns
	 * the same value, so the popup fills that cap.
	 */
	override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)

	override fun getPopupWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)

	private fun setupText() {
		SpanUtils.with(tvContext)
			.append(KeyedTextHelper.decode(""))
			.append(when (textType) {
				0 -> KeyedTextHelper.decode("")
				1 -> KeyedTextHelper.decode("")
				2 -> KeyedTextHelper.decode("")
				else -> KeyedTextHelper.decode("")
			})
			.setForegroundColor(Color.parseColor(KeyedTextHelper.decode("")))
			.append(KeyedTextHelper.decode(""))
			.create()
	}

	override fun onCreate() {
		super.onCreate()

		tvContext.post { setupText() }

		imgClose.setOnClickListener { onClose() }
		tvLeft.setOnClickListener { onCancel() }
		tvRight.setOnClickListener { onConfirm() }
	}

	private fun onConfirm() {
		callBack?.call(1)
		dismiss()
	}

	private fun onClose() {
		dismiss()
	}

	private fun onCancel() {
		dismiss()
	}

	override fun getImplLayoutId(): Int = R.layout.dialog_layout_hint

}
