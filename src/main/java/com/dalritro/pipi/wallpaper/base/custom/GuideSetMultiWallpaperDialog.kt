/*
 * Shows a full-screen guide popup for multi-image wallpaper rotation and keeps a shown flag in
 * SPUtils preferences. Callers can check isShown and then call show, which wraps a new instance in
 * XPopup.Builder. The flag is written by markShown inside trackShow, so it is set when the popup
 * is actually shown, not when it is built. Tapping the set button runs setWallpaperCallback and
 * dismisses; any other tap on the content only dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.UnitType

/**
 * 开启多图轮播引导弹窗
 * @param mContext Context
 */
class GuideSetMultiWallpaperDialog(
    mContext: Context,
    var setWallpaperCallback: () -> UnitType,
) : BaseFullScreenPopupView(mContext) {
    /** 上下文对象 */
    var mContext: Context = mContext

    companion object {
        private val PREF_KEY = KeyedTextHelper.resolveText("")

        /** 判断是否已经展示过引导弹框 */
        val isShown: Boolean
            get() = SPUtils.getInstance()
                .getBoolean(KeyedTextHelper.resolveText(""), false)

        /** 展示引导弹框 */
        fun show(mContext: Context, setWallpaperCallback: () -> UnitType) {
            // Builds a new dialog on each call and does not consult isShown itself, so avoiding
            // repeats is up to the caller.
            XPopup.Builder(mContext)
                .asCustom(GuideSetMultiWallpaperDialog(mContext, setWallpaperCallback))
                .show()
        }

        /** 标记已经展示过引导弹框 */
        fun markShown() {
            // Stores true; nothing in this class ever writes false back.
            SPUtils.getInstance()
                .put(KeyedTextHelper.resolveText(""), true)
        }
    }

    /**
     * 弹窗显示时触发的事件上报
     */
    override fun trackShow() {
        super.trackShow()
        // 标记已展示
        markShown()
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
            dismiss()
        }
        // 设置多图轮播按钮监听
        contentView.findViewById<ImageView>(R.id.ivSetMultiWallpaper)
            .setOnClickListener {
                // 执行设置壁纸回调
                setWallpaperCallback.invoke()
                // 关闭自身弹窗
                dismiss()
            }
    }

    /**
     * 弹窗消失时回调
     */
    override fun notifyDismiss() {
        // Adds nothing to the base behaviour, so callers get no notice when the popup closes
        // without the button tap.
        super.notifyDismiss()
    }

    /** 返回弹窗布局ID */
    override fun getImplLayoutId() = R.layout.guide_set_multi_wallpaper
}
