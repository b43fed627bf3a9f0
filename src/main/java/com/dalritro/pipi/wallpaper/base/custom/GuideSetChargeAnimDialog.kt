/*
 * Shows a full-screen guide popup that asks the user to turn on the charging animation. It reports
 * an event when shown, when the enable image is tapped, and when the popup closes without that
 * tap. Tapping the image sets closeState to 1, calls onConfirm and then dismisses. Tapping
 * anywhere else on the content only dismisses, so closeState stays 0. notifyDismiss reads
 * closeState after either path, so closeState must be set before dismiss() for the close event to
 * be skipped and for the callback to receive 1.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * 开启充电动画引导弹窗
 * @param context 上下文
 * @param callback 回调接口
 */
class GuideSetChargeAnimDialog(
    context: Context,
    var callback: DialogCallback? = null,
) : BaseFullScreenPopupView(context) {
    /** 上下文对象 */
    var mContext: Context = context

    /** 记录用户关闭弹窗时的状态 0:未点击开启 1:点击了开启按钮 */
    var closeState = 0

    /**
     * 弹窗显示时触发的事件上报
     */
    override fun trackShow() {
        // Runs the base class's show handling before this dialog's own show event is reported.
        super.trackShow()
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEventData(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                event = KeyedTextHelper.resolveText("")
            )
        )
    }

    /**
     * 绑定各种控件监听器
     */
    override fun bindListeners() {
        super.bindListeners()
        // 点击弹窗区域直接关闭弹窗
        contentView.setOnClickListener {
            // Closing this way leaves closeState at 0, so notifyDismiss sends the close event and
            // passes 0 to the callback.
            dismiss()
        }
        // 开启按钮监听
        contentView.findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener {
                // 上报事件
                EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildEventData(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("")
                    )
                )
                // 更新关闭状态
                closeState = 1
                // 通知外部确认事件
                callback?.onConfirm()
                // 关闭自身弹窗
                dismiss()
            }
    }

    /**
     * 弹窗消失时触发的事件上报和回调通知
     */
    override fun notifyDismiss() {
        // Runs the base dismiss handling first, then this dialog's reporting and callback.
        super.notifyDismiss()
        // 用户未点击确认按钮时上报关闭事件
        if (closeState != 1) {
            // closeState is 1 only after the enable image was tapped. A background tap gives 0 !=
            // 1, so the event is sent and the callback then receives 0.
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEventData(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
        }
        // 通知外部关闭状态变化
        callback?.onCloseStateChanged(closeState)
    }

    /** 回调接口定义 */
    interface DialogCallback {
        /** 用户确认了操作 */
        fun onConfirm()
        /** 弹窗关闭状态变化 */
        fun onCloseStateChanged(closeState: Int)
    }

    /** 返回弹窗布局ID */
    override fun getImplLayoutId() = R.layout.guide_set_charge_anim
}
