/*
 * Presents a centered confirmation popup for using a multi-category wallpaper, created and shown
 * through the companion show method. Tapping outside and the back key are both disabled, so the
 * shown code closes it only through its buttons. The close icon and the cancel text both run the
 * close callback, the apply text runs the use callback, and each button then dismisses.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup

/**
 * 多类别的壁纸使用的弹窗
 */
class MakeSure4UseMulticlassWallpaperDialog(activity: Activity, closeCallBack: () -> Unit, useCallback: () -> Unit) :
    BaseCenterPopupView(activity) {
    companion object {
        /**
         *
         * @param activity Activity
         * @param closeCallBack Function0<Unit> 点击X的回调 和 取消的回调
         * @param useCallback Function0<Unit> 点击使用的回调
         */
        fun show(activity: Activity, closeCallBack: () -> Unit, useCallback: () -> Unit) {
            // With outside taps and back presses ignored, the popup cannot close without one of
            // the two callbacks running.
            XPopup.Builder(activity).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(MakeSure4UseMulticlassWallpaperDialog(activity, closeCallBack, useCallback)).show()

        }
    }

    var activity: Activity = activity

    // 关闭的回调
    var closeCallBack: () -> Unit =
        closeCallBack

    // 使用的回调
    var useCallback: () -> Unit =
        useCallback


    /**
     * Caps the width at screen width minus 48dp, for example 1080 - 144 = 936 pixels at density 3.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // The callback runs before dismiss, so it executes while the popup is still on screen.
            closeCallBack.invoke()
            dismiss()
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }

        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            useCallback.invoke()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_use_multiclass_wallpaper
    }


}
