/*
 * Shows a full-screen guide popup that asks the user to enable text on the lock screen. It follows
 * the charging-animation guide but reports no events. closeState starts at 0 and is set to 1 only
 * by the enable image tap, before onConfirm and dismiss. notifyDismiss then passes closeState to
 * the callback, so callers get 1 after confirming and 0 for any other close.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

/**
 * 锁屏显示文字引导弹窗
 * @param context 上下文
 * @param callback 回调接口，用于通知外部弹窗的关闭事件和确认事件
 */
class GuideSetTextLockDialog(
    context: Context,
    var callback: DialogCallback? = null,
) : BaseFullScreenPopupView(context) {

    /** 上下文对象 */
    var mContext: Context = context

    /** 记录用户关闭弹窗时的状态 0:未点击开启 1:点击了开启按钮 */
    var closeState = 0

    // 重写方法：弹窗显示时触发
    override fun trackShow() {
        super.trackShow()
    }

    // 重写方法：绑定各种控件监听器
    override fun bindListeners() {
        super.bindListeners()

        // 点击弹窗区域直接关闭弹窗
        contentView.setOnClickListener {
            dismiss()
        }

        // 开启按钮监听
        contentView.findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener {
                // This must come before dismiss(), because notifyDismiss reads the value during
                // dismissal.
                closeState = 1
                callback?.onConfirm()
                dismiss()
            }
    }

    // 重写方法：弹窗消失时的回调通知
    override fun notifyDismiss() {
        super.notifyDismiss()
        // 通知外部关闭状态变化
        callback?.onCloseStateChanged(closeState)
    }

    /**
     * 弹窗回调接口
     */
    interface DialogCallback {
        /**
         * 用户确认了操作
         */
        fun onConfirm()

        /**
         * 弹窗关闭状态变化
         */
        fun onCloseStateChanged(closeState: Int)
    }

    // 返回弹窗布局ID
    override fun getImplLayoutId() = R.layout.guide_set_text_lock
}
