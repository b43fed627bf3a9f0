/*
 * Shows an AirpodsView card as an overlay that slides the card in and out and reports when it has
 * gone. init inflates the layout before anything touches the lazily found airpodsView, and the
 * setters then pass straight through to that card. setAirpodsStyle must come before setBattery or
 * setName, because the card ignores both until a style has filled it. show() plays the entrance
 * animation; dismiss(), or a tap on the overlay outside the card, plays the exit animation and
 * then calls onDismissListener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import unnamed.o32

class AirpodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    
    /**
     * Resolved on first use, which is in init after the inflate call, so the lookup finds the
     * inflated card.
     */
    private val airpodsView by lazy { findViewById<AirpodsView>(R.id.airpodsView) }

    /**
     * 关闭回调
     */
    var onDismissListener: DismissListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)
        // Consume clicks on the card so they don't reach the dismissing click listener below
        airpodsView.setOnClickListener {
        }
        // Only taps that land outside the card reach this listener, because the card has its own
        // listener that consumes its clicks.
        setOnClickListener {
            dismiss()
        }
    }
    
    /**
     * Replaces the empty listener set in init, so taps on the card still do not dismiss; repeated
     * taps within the debounce window are dropped.
     */
    fun setAirpodsViewClickListener(l: OnClickListener) {
        ClickUtils.applySingleDebouncing(airpodsView, l)
    }

    fun setAirpodsStyle(style: String) {
        airpodsView.setStyle(style)
    }

    /**
     * 显示
     */
    fun show() {
        animateIn()
    }

    /**
     * 设置电量
     */
    fun setBattery(battery: Int, isCharging: Boolean) {
        airpodsView.setBattery(battery, isCharging)
    }

    /**
     * 设置名字
     */
    fun setName(name: String) {
        airpodsView.setName(name)
    }

    /**
     * With immediate = true the listener fires at once with no animation; the default plays the
     * exit animation first.
     */
    fun dismiss(immediate: Boolean = false) {
        performDismiss(immediate)
    }

    private fun performDismiss(immediate: Boolean) {
        if (immediate) {
            onDismissListener?.onDismiss()
            return
        }
        // Animates the card from 0 to the pixel size of pipi_dp_360 over 300 ms, after a 10 ms
        // delay.
        val animator = ObjectAnimator.ofFloat(airpodsView, o32.想想想想畅转转玩玩转(""), 0f, context.getDimensionPixelSize2(R.dimen.pipi_dp_360).toFloat()).apply {
            duration = 300
            startDelay = 10
            interpolator = AccelerateDecelerateInterpolator()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(arg0: Animator?) {}

            override fun onAnimationRepeat(arg0: Animator?) {}

            override fun onAnimationEnd(arg0: Animator?) {
                // Android also calls onAnimationEnd after a cancel, so the listener fires whether
                // the exit animation finishes or is cancelled.
                onDismissListener?.onDismiss()
            }

            override fun onAnimationCancel(arg0: Animator?) {}
        })
        animator.start()
    }

    private fun animateIn() {
        // Runs from twice the pipi_dp_360 pixel size down to 0. If that size is 1080 px, the card
        // starts at 2160 and settles at 0, which is farther out than where the exit animation
        // leaves it.
        ObjectAnimator.ofFloat(airpodsView, o32.想想想想畅转转玩玩转(""), context.getDimensionPixelSize2(R.dimen.pipi_dp_360) * 2f, 0f).apply {
            duration = 300
            startDelay = 10
            interpolator = AccelerateDecelerateInterpolator()
        }.start()
    }

    /**
     * The callback behind onDismissListener.
     */
    interface DismissListener {
        fun onDismiss()
    }

}
