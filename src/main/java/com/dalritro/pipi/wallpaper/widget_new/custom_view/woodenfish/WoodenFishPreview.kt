/*
 * Shows a wooden-fish tapping preview as a custom ConstraintLayout: it inflates a layout chosen by
 * a subclass, counts taps, and animates the fish and its caption on each tap. Taps come from two
 * places: clicks on the background, which also play the selected sound, or a repeating timer when
 * auto-click is on. Both paths end in handleTap, which raises the counter and refreshes the count
 * label. applyConfig takes a pair of configs: the first decides auto-click and sound, and the
 * second supplies colours through callbacks given to the colour appliers. When hosted by a
 * FragmentActivity, lifecycle events pause and resume the timer and release the sound player.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import unnamed.BackgroundColorApplier
import unnamed.ColorApplier
import unnamed.KeyedTextHelper
import unnamed.RepeatingTimer
import unnamed.WoodenFishSoundPlayer

abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Holds the last value given to setAutoClickEnabled; the lifecycle observer reads it to decide
     * whether to touch the timer.
     */
    private var autoEnabled = false
    private val woodenFishPlayer: WoodenFishSoundPlayer by lazy {
        WoodenFishSoundPlayer()
    }
    /**
     * Default sound; setSoundByName replaces it only with a matching entry that differs from it.
     */
    private var currentSound: WoodenFishSound = WoodenFishSound.Crisp
    private var displayText: String = KeyedTextHelper.resolveText("")
    /**
     * Counter lives only in this view instance, starts at zero and is never reset here.
     */
    private var tapCount: Int = 0

    // Simulates taps while auto-click is enabled
    private val timer = RepeatingTimer(object : RepeatingTimer.TickListener {
        override fun onTick() {
            onTimerTick()
        }
    })

    /**
     * Called from init during construction, before subclass properties are initialized, so
     * implementations should return a constant resource id.
     */
    abstract fun getLayoutRes(): Int

    private val ivEnlarge: ImageView by lazy {
        findViewById<ImageView>(R.id.ivEnlarge)
    }
    private val tvWoodenFishText: TextView by lazy {
        findViewById<TextView>(R.id.tvWoodenFishText)
    }
    private val tvTodayClick: TextView by lazy {
        findViewById<TextView>(R.id.tvTodayClick)
    }
    private val ivBg: ImageView by lazy {
        findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
    }
    private val flWoodenFish: FrameLayout by lazy {
        findViewById<FrameLayout>(com.telvalio.tcbz.R.id.flWoodenFish)
    }
    private val flWoodenFishText: FrameLayout by lazy {
        findViewById<FrameLayout>(com.telvalio.tcbz.R.id.flWoodenFishText)
    }

    init {
        // Inflation must come before the listener setup below, because each lazy view lookup
        // resolves on first access.
        LayoutInflater.from(context).inflate(getLayoutRes(), this)
        ivEnlarge.setOnClickListener {
            // Falls back to an empty title when no detail activity is held or its weak reference
            // has been cleared.
            val title =
                WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: ""
            WoodenFishTappingAct.startActivity(context, title, currentSound.soundName, displayText)
        }
        // Only activity hosts get lifecycle handling; with other contexts the timer runs until
        // setAutoClickEnabled(false).
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    stopTimer()
                    woodenFishPlayer.release()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (autoEnabled) {
                        restartTimer()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(owner: LifecycleOwner) {
                    if (autoEnabled) {
                        // Pausing while stopped keeps timer ticks from raising the count when the
                        // activity is not visible.
                        stopTimer()
                    }
                }
            })
        }
    }

    /**
     * Shared by manual and timed taps; with tapCount at 4, one tap makes it 5 and the label ends
     * in 5.
     */
    private fun handleTap() {
        playTextAnimation()
        playScaleAnimation()
        tapCount++
        updateTapText()
    }

    private fun onTimerTick() {
        handleTap()
    }

    /**
     * Only manual taps play sound; timer ticks call handleTap directly, so auto-click is silent.
     */
    private fun playSound() {
        woodenFishPlayer.play(context, currentSound)
        handleTap()
    }

    private fun playScaleAnimation() {
        flWoodenFish.startAnimation(
            AnimationUtils.loadAnimation(
                context, R.anim.widget_creativity_wooden_fish_scale
            )
        )
    }

    private fun playTextAnimation() {
        flWoodenFishText.startAnimation(
            AnimationUtils.loadAnimation(
                context, R.anim.widget_creativity_wooden_fish_text
            )
        )
    }

    private fun updateTapText() {
        tvTodayClick.text = KeyedTextHelper.resolveText("") + tapCount + ""
    }

    private fun stopTimer() {
        timer.stop()
    }

    /**
     * Stopping first means a restart never starts the timer without stopping it before.
     */
    private fun restartTimer() {
        stopTimer()
        timer.start()
    }

    fun setText(text: String) {
        displayText = text
        tvWoodenFishText.text = text
    }

    /**
     * In auto mode the background click is removed, so taps come only from the timer; in manual
     * mode each click on ivBg plays the sound and counts one tap.
     */
    fun setAutoClickEnabled(enabled: Boolean) {
        if (enabled) {
            restartTimer()
            ivBg.setOnClickListener(null)
        } else {
            stopTimer()
            ivBg.setOnClickListener {
                playSound()
            }
        }
        autoEnabled = enabled
    }

    /**
     * Unknown names and the already-selected sound are ignored and never play; passing false
     * switches sound without playback.
     */
    fun setSoundByName(name: String, playSound: Boolean = true) {
        val selectedSound = WoodenFishSound.values()
            .firstOrNull { it.soundName == name }
        if (selectedSound != null && selectedSound != currentSound) {
            if (playSound) {
                woodenFishPlayer.play(context, selectedSound)
            }
            currentSound = selectedSound
        }
    }

    fun applyTextColors(primary: ColorBean, secondary: ColorBean) {
        ColorApplier.applyColor(tvWoodenFishText,primary ,function = {tvWoodenFishText.setTextColor(secondary.color) } )
        ColorApplier.applyColor(tvTodayClick,primary , function = { tvTodayClick.setTextColor(secondary.color)})
    }

    fun applyBackgroundColors(primary: BackgroundColorChoose, secondary: BackgroundColorChoose) {
        // The secondary colour string is parsed only inside doOnCustom; Color.parseColor throws
        // IllegalArgumentException on an unparsable value.
        BackgroundColorApplier.applyBackground(context, ivBg, primary, doOnCustom = {
            ivBg.setBackgroundColor(Color.parseColor(secondary.color))
        })
    }

    /**
     * The sound is set last with playback off, so applying a config changes the sound without
     * playing it.
     */
    fun applyConfig(primary: WoodenFishConfig, secondary: WoodenFishConfig) {
        applyTextColors(primary.textColor, secondary.textColor)
        applyBackgroundColors(primary.backgroundColor, secondary.backgroundColor)
        updateTapText()
        setAutoClickEnabled(primary.autoClick.auto)
        setSoundByName(primary.sound.soundName, false)
    }

}
