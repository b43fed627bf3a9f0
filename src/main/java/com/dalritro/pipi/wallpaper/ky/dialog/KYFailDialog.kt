/*
 * Centered failure popup whose close icon and confirm button both only dismiss it, after which the
 * caller's closeCallback runs from onDismiss.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_ky_fail.view.*

/**
 * 酷音失败弹窗
 */
class KYFailDialog(activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()

        imgClose.setOnClickListener {
            dismiss()
        }
        tvSure.setOnClickListener {
            dismiss()
        }
    }

    // Leaves 80dp of horizontal room in total; e.g. a 1080px-wide screen at 3x density gives 1080
    // - 240 = 840px.
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    // The base class's dismissal handling runs first.
    override fun onDismiss() {
        super.onDismiss()
        closeCallback()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_fail
    }
}
