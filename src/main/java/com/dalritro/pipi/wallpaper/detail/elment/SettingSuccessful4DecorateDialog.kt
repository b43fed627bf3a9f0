/*
 * Shows a centered popup after a decoration is set successfully, sized to the screen width minus
 * 64dp, with a three-part colored message and two buttons. Each button logs a tracking event and
 * then dismisses. While closeState is 0, dismissal reports 200 through callback. Every onShow logs
 * an exposure event and calls WallPaperModuleHelper.decrementFreeCount, so showing the same
 * instance again lowers the count again.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate.view.*
import unnamed.EventPayload
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * 描述: 装扮设置成功弹窗 居中pop
 */
class SettingSuccessful4DecorateDialog(var activity: Activity, var sceneType: SetSuccessScene, var bean: EventPayload? = null, var callback: (Int) -> Unit = {   }) :
    BaseCenterPopupView(activity) {

    /**
     * 关闭状态(默认0)
     * 为0时关闭弹窗会回调200
     */
    var closeState: Int = 0


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun getMaxWidth(): Int {
        // Example: a 1080px-wide screen at density 3 gives 1080 - 192 = 888px. getPopupWidth
        // returns the same value, so the popup is both capped at and laid out at this width.
        return (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f))
    }

    /**
     * 在这里显示宽度
     */
    override fun getPopupWidth(): Int {
        return (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f))
    }

    override fun dismiss() {
        super.dismiss()
        // Only closeState 0 triggers the callback; 1 and any other value close silently.
        // super.dismiss() runs first, so the callback fires after closing has begun.
        when (closeState){
            0->{
                callback.invoke(200)
            }
            1->{
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Posting moves span building onto the view's message queue, after onCreate returns. Each
        // of the three segments gets its own color, and Color.parseColor throws if a resolved
        // string is not a valid color.
        tv2.post {
            SpanUtils.with(tv2)
                .append(KeyedTextHelper.resolveText("")).setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                .append(KeyedTextHelper.resolveText("")).setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                .append(KeyedTextHelper.resolveText("")).setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                .create()
        }


        //关闭
        imgSettingClose.setOnClickListener {

            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.copy(
                    page=KeyedTextHelper.resolveText(""),
                    region=KeyedTextHelper.resolveText(""),
                    operation=KeyedTextHelper.resolveText(""),
                    function=KeyedTextHelper.resolveText("")
                )
            )
            // The close and use buttons both end in dismiss, so with closeState left at 0 either
            // one reports 200.
            dismiss()
        }
        //使用
        tvSure.setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.copy(
                    page=KeyedTextHelper.resolveText(""),
                    region=KeyedTextHelper.resolveText(""),
                    operation=KeyedTextHelper.resolveText(""),
                    function=KeyedTextHelper.resolveText("")
                )
            )
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()

        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.copy(
                page=KeyedTextHelper.resolveText(""),
                operation=KeyedTextHelper.resolveText(""),
                function=KeyedTextHelper.resolveText("")
            )
        )

        // Runs on every show, not only the first one.
        WallPaperModuleHelper.decrementFreeCount()
    }
}
