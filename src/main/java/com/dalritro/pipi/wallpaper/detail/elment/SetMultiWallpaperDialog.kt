/*
 * A bottom popup for picking one of two voice options and one of two modes (1 or 2) before
 * applying wallpaper. The fields voice and mode hold the current choice; updateVoiceUi and
 * updateModeUi write them and restyle the paired option views so the selected one gets the common
 * background and button colour. onCreate paints the starting state and binds the listeners. Only
 * tvSet acts on the choice: it dismisses, stores the inverse of voice through
 * WallPaperModuleHelper.setVipFree and hands (voice, mode) to callBack, while other taps just
 * change selection and record events.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
多张套壁纸
 */
@SuppressLint("ViewConstructor")
class SetMultiWallpaperDialog(mContext: Context, var callBack: (Boolean, Int) -> Unit) : BaseBottomPopupView(mContext){
    /**
     * Starts as the inverse of the stored flag, and tvSet writes back !voice, so the pick carries
     * over: choosing false stores true, and the next dialog opens with voice false.
     */
    var voice = !WallPaperModuleHelper.isVipFree() //true=有声

    /**
     * Not read from storage, so every new dialog opens on mode 1 whatever was chosen last time.
     */
    var mode = 1 //1=单张 2=多张

    override fun getImplLayoutId() = R.layout.dialog_set_multi_wallaper

    override fun onCreate() {
        super.onCreate()
        // Both calls look up views by id, so they run after super.onCreate() and repaint the
        // defaults instead of relying on the layout's initial styling.
        updateVoiceUi(voice)
        updateModeUi(mode)
        bindClickListeners()
    }

    /**
     * Recorded on display, separate from the per-option events fired by the listeners below.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.key(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                dialogContent = KeyedTextHelper.decode("")
            )
        )
    }

    /**
     * 初始化点击事件监听器。
     * 仅负责声明组件的交互行为。
     */
    override fun bindClickListeners() {
        // 关闭按钮
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Closing calls neither setVipFree nor callBack, so nothing is stored and the caller
            // is not notified.
            dismiss()
        }

        // 有声模式
        findViewById<ConstraintLayout>(R.id.clVoiceYes).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.key(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            // An already selected option is not skipped; tapping it again still records the event
            // and repaints.
            updateVoiceUi(true)
        }

        // 无声模式
        findViewById<ConstraintLayout>(R.id.clVoiceNo).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.key(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            updateVoiceUi(false)
        }

        // 单张模式
        findViewById<ConstraintLayout>(R.id.clSingle).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.key(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            // Passing 1 selects clSingle; updateModeUi treats any other value as the second
            // option.
            updateModeUi(1)
        }

        // 多张模式
        findViewById<ConstraintLayout>(R.id.clMulti).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.key(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            updateModeUi(2)
        }

        // 设置按钮
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.key(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            // Values are read at tap time: with voice=false and mode=2 this calls setVipFree(true)
            // and then callBack(false, 2).
            dismiss()
            WallPaperModuleHelper.setVipFree(!voice)
            callBack.invoke(voice, mode)
        }
    }

    /**
     * 更新语音模式 UI 显示。
     * @param isVoice 如果为 true 显示有声模式，为 false 显示静音模式
     */
    private fun updateVoiceUi(isVoice: Boolean) {
        // The field is set before restyling, so after each call the field and the highlighted
        // option agree.
        voice = isVoice
        // The branches mirror each other: the selected view gets bg_white_c12_s1_common with
        // bg_common_button text, the other gets bg_white_c12_s1_f4f5f6 with black text.
        if (isVoice) {
            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.black))
        } else {
            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.black))
            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    /**
     * 更新展示模式（单张/多张）的 UI 状态。
     * @param isSingle 为 1 时显示单张模式，否则显示多张模式
     */
    private fun updateModeUi(isSingle: Int) {
        mode = isSingle
        // Despite its name isSingle is an Int: 1 highlights clSingle, and every other value, not
        // only 2, highlights clMulti.
        if (isSingle == 1) {
            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.black))
        } else {
            // Same swap of background and text colour as in updateVoiceUi, applied to the mode
            // pair.
            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.black))
        }
    }
}
