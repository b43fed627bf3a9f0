/*
 * Layout that can pulse without end. startPulse cancels any earlier animator, then animates
 * 100→105→100 over 1500 ms, repeating forever. Each frame divides the value by 100 to scale both
 * axes between 1.0 and 1.05. anim holds the animator so it can be cancelled on a restart or on
 * detach.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.KeyedTextHelper

class BoomConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // 视图缓存容器
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 通过缓存获取视图
     * @param id 视图ID
     * @return 缓存的视图或新查找的视图
     */
    fun findCachedView(id: Int): View? {
        // If the id is not found, the function returns null without storing anything, so the
        // search runs again on the next call.
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    /**
     * 清除视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    var anim :ValueAnimator? = null

    // 应用脉冲缩放效果
    private fun applyPulseScale(view: BoomConstraintLayout, animator: ValueAnimator?) {
        // An animated value of 105 gives a scale of 1.05.
        val scale = (animator?.animatedValue ?: throw NullPointerException(KeyedTextHelper.resolveText(""))) as Float / 100
        view.scaleX = scale
        view.scaleY = scale
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After a detach the pulse stays stopped until startPulse is called again.
        anim?.cancel()
    }

    fun startPulse() {
        // 确保取消之前的动画
        anim?.cancel()

        // 创建脉冲缩放动画
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { animator -> applyPulseScale(this@BoomConstraintLayout, animator) }
            duration = 1500 // 1.5秒完整周期
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

}
