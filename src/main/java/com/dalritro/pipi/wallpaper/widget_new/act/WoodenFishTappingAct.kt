/*
 * Runs a full-screen wooden fish that the user taps. Each tap plays a sound, scales the fish, adds
 * a ripple view and adds a floating line of text, then counts the tap. initData reads the launch
 * extras, sets the background and fish image from the widget code, and sends an open event.
 * onDestroy sends the total tap count. The mode, widgetCode, sound and text fields are set once
 * from the intent and read on every tap and in both events.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WoodenFishSoundPlayer

/**
 * 木鱼敲击页面Activity
 */
class WoodenFishTappingAct : BaseActivity() {

    companion object {
        @JvmField
        val MODE_PRIMARY = KeyedTextHelper.resolveText("")
        @JvmField
        val MODE_SECONDARY = KeyedTextHelper.resolveText("")

        @JvmField
        val EXTRA_MODE = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_WIDGET_CODE = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_SOUND = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_TEXT = KeyedTextHelper.resolveText("")

        /**
         * 启动木鱼敲击页面
         * @param context 上下文
         * @param mode 模式
         * @param widgetCode 小部件类型
         * @param text 显示文字
         */
        fun startActivity(
            context: Context,
            mode: String,
            widgetCode: String,
            text: String
        ) {
            // This has no FLAG_ACTIVITY_NEW_TASK, so Android needs the caller's context to be an
            // Activity.
            val intent = Intent(context, WoodenFishTappingAct::class.java).apply {
                // The first extra pairs a resolved key with a fixed resolved value, not a caller
                // argument. The sound has no parameter, so parseIntentExtras falls back to its
                // default sound.
                putExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
                putExtra(KeyedTextHelper.resolveText(""), mode)
                putExtra(KeyedTextHelper.resolveText(""), widgetCode)
                putExtra(KeyedTextHelper.resolveText(""), text)
            }
            context.startActivity(intent)
        }

        /**
         * 创建启动Intent
         */
        fun createIntent(
            context: Context,
            mode: String,
            widgetCode: String,
            text: String
        ): Intent {
            // This builds the same four extras as startActivity but returns the Intent unlaunched,
            // for callers that start it later.
            return Intent(context, WoodenFishTappingAct::class.java).apply {
                putExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
                putExtra(KeyedTextHelper.resolveText(""), mode)
                putExtra(KeyedTextHelper.resolveText(""), widgetCode)
                putExtra(KeyedTextHelper.resolveText(""), text)
                // NEW_TASK lets the returned Intent be started from a context that is not an
                // Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    // 当前模式
    private var mode: String = KeyedTextHelper.resolveText("")

    // 小部件类型
    private var widgetCode: String = ""

    // 音效类型
    private var sound: WoodenFishSound = WoodenFishSound.Crisp

    // 显示文字
    private var text: String = KeyedTextHelper.resolveText("")

    // 敲击次数
    private var tapCount = 0

    // 音效播放器
    private val soundPlayer = WoodenFishSoundPlayer()

    /**
     * BaseActivity uses this id to inflate the screen. The view lookups in applyThemeByCode and
     * the listeners depend on it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_woodenfish_tapping
    }

    override fun initData() {
        // Parsing must come first so that mode and widgetCode are set before the event below is
        // built.
        parseIntentExtras(intent)

        // 上报埋点
        EventTracker.trackEvent(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEventParams(
                pageName = KeyedTextHelper.resolveText(""),
                actionName = KeyedTextHelper.resolveText(""),
                actionValue = KeyedTextHelper.resolveText(""),
                contentType = if (mode == MODE_PRIMARY) KeyedTextHelper.resolveText("") else if (mode == MODE_SECONDARY) KeyedTextHelper.resolveText("") else "",
                widgetCode = widgetCode
            )
        )
    }

    override fun initListeners() {
        super.initListeners()

        // 关闭按钮点击
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Finishing leads to onDestroy, which reports the tap count.
            finish()
        }

        // 木鱼点击
        findViewById<FrameLayout>(R.id.flWoodenFish).setOnClickListener {
            // Each tap creates its own ripple and text views, so fast taps overlap instead of
            // waiting for earlier animations.
            onFishTapped()
        }
    }

    /**
     * 解析Intent参数，并应用主题
     */
    private fun parseIntentExtras(intent: Intent) {
        // Missing extras become empty strings, so the fields below are never null.
        val modeValue = intent.getStringExtra(EXTRA_MODE) ?: ""
        val widgetCodeValue = intent.getStringExtra(EXTRA_WIDGET_CODE) ?: ""
        val soundValue = intent.getStringExtra(EXTRA_SOUND) ?: ""
        val textValue = intent.getStringExtra(EXTRA_TEXT) ?: ""

        mode = modeValue
        widgetCode = widgetCodeValue
        // The sound is looked up by soundName, and any value that matches no entry falls back to
        // Crisp.
        sound = WoodenFishSound.values().find { it.soundName == soundValue } ?: WoodenFishSound.Crisp
        text = textValue

        // The theme must be applied after widgetCode is assigned, because it branches on that
        // field.
        applyThemeByCode()
    }

    /**
     * 根据小部件类型设置木鱼样式与背景颜色
     */
    private fun applyThemeByCode() {
        // Only the two WoodenFish2 codes pick the second style. Every other code, including an
        // empty one, gets the default.
        when (widgetCode) {
            WidgetType.Creativity_WoodenFish2_22.code,
            WidgetType.Creativity_WoodenFish2_42.code -> {
                // 第二款木鱼
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(
                    Color.parseColor(KeyedTextHelper.resolveText(""))
                )

                findViewById<ImageView>(R.id.ivWoodenFish)
                    .setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
            }
            else -> {
                // 第一款木鱼（默认）
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(
                    Color.parseColor(KeyedTextHelper.resolveText(""))
                )

                findViewById<ImageView>(R.id.ivWoodenFish)
                    .setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
            }
        }
    }

    /**
     * 木鱼被点击
     */
    private fun onFishTapped() {
        // 播放音效
        soundPlayer.play(this, sound)

        // 播放点击动画
        val fishView = findViewById<FrameLayout>(R.id.flWoodenFish)
        // The animation is reloaded on every tap. startAnimation replaces a running view
        // animation, so a quick second tap restarts the scale.
        val scaleAnim = AnimationUtils.loadAnimation(this, R.anim.widget_creativity_wooden_fish_scale)
        fishView.startAnimation(scaleAnim)

        // 播放水纹动画
        playWaveAnimation()

        // 显示浮动文字动画
        showFloatingText()

        // The count goes up after the effects start, once per click. Only onDestroy reads it.
        tapCount++
    }

    /**
     * 播放水纹波纹动画
     */
    private fun playWaveAnimation() {
        // 创建波纹视图
        val waveView = View(this).apply {
            setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
            // The ripple is a square whose side comes from the pipi_dp_460 dimension, centred in
            // its container.
            val size = this@WoodenFishTappingAct.getDimensionPixelSize2(R.dimen.pipi_dp_460)
            val layoutParams = FrameLayout.LayoutParams(size, size).apply {
                gravity = android.view.Gravity.CENTER
            }
            this.layoutParams = layoutParams
        }

        val waveContainer = findViewById<FrameLayout>(R.id.flWavesContainer)
        // One view is added per tap, so several ripples can be in the container at once.
        waveContainer.addView(waveView)

        // The three animators target properties named by resolved strings. Two rise from 0 to 1
        // and one falls from 1 to 0, all on the same view.
        val firstAnimator = ObjectAnimator.ofFloat(waveView, KeyedTextHelper.resolveText(""), 0f, 1f)
        val secondAnimator = ObjectAnimator.ofFloat(waveView, KeyedTextHelper.resolveText(""), 0f, 1f)
        val thirdAnimator = ObjectAnimator.ofFloat(waveView, KeyedTextHelper.resolveText(""), 1f, 0f)

        // The set's duration and interpolator apply to every child, so all three animators run the
        // same 300 ms eased curve.
        val animatorSet = AnimatorSet().apply {
            duration = 300L
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(firstAnimator, secondAnimator, thirdAnimator)
        }

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // 动画完成后移除波纹视图
                waveContainer.removeView(waveView)
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })

        animatorSet.start()
    }

    /**
     * 显示浮动文字
     */
    private fun showFloatingText() {
        // 创建浮动文字
        val floatingText = AppCompatTextView(this).apply {
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The text starts at the bottom of its container, centred horizontally, so the
                // upward move below has the full height to travel.
                gravity = android.view.Gravity.CENTER_HORIZONTAL or android.view.Gravity.BOTTOM
            }
            this.layoutParams = layoutParams
            // Inside apply, a bare text would mean the TextView's own property, so the Activity's
            // field is named explicitly.
            text = this@WoodenFishTappingAct.text
            setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            // The size is 26 in scaled pixels, so it follows the user's font-size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        }

        val textContainer = findViewById<FrameLayout>(R.id.flWoodenFishText)
        textContainer.addView(floatingText)

        // 从 0 过渡到容器高度的负值
        val firstAnimator = ObjectAnimator.ofFloat(
            floatingText,
            KeyedTextHelper.resolveText(""),
            0f,
            -textContainer.height * 1.0f
        )
        val secondAnimator = ObjectAnimator.ofFloat(floatingText, KeyedTextHelper.resolveText(""), 1f, 0f)

        val animatorSet = AnimatorSet().apply {
            duration = 300L
            // With a 150 ms delay and a 300 ms duration, the text starts moving 150 ms after the
            // tap and is gone at 450 ms.
            startDelay = 150L
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(firstAnimator, secondAnimator)
        }

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // 动画完成后移除浮动文字
                textContainer.removeView(floatingText)
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationRepeat(animation: Animator?) {}
        })

        animatorSet.start()
    }

    /**
     * The tap count is sent as a string, so 5 taps give actionValue "5". contentType is chosen the
     * same way as in initData.
     */
    override fun onDestroy() {
        // 上报敲击次数
        EventTracker.trackEvent(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEventParams(
                pageName = KeyedTextHelper.resolveText(""),
                actionName = KeyedTextHelper.resolveText(""),
                actionValue = tapCount.toString(),
                contentType = if (mode == MODE_PRIMARY) KeyedTextHelper.resolveText("") else if (mode == MODE_SECONDARY) KeyedTextHelper.resolveText("") else "",
                widgetCode = widgetCode
            )
        )
        // super runs last, after the event is built from fields that are still set.
        super.onDestroy()
    }
}
