/*
 * Draws a pill-shaped progress bar: a background track made of two end circles joined by a
 * rectangle, with the fill drawn over it the same way. setCurProgress turns a 0–100 percentage
 * into a fill width and redraws. startProgress drives it with a 1.5-second animation from 0 to 95,
 * so it never fills completely by itself.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R

class LaunchProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnCompleteListener{
        fun onComplete()
    }

    /**
     * These are defaults before measurement; onMeasure replaces both with the exact spec sizes.
     */
    private var barWidth = ConvertUtils.dp2px(218F)

    private var barHeight = ConvertUtils.dp2px(10f)

    private var progressWidth = 0F

    private var bgPaint = Paint().apply {
        color = ColorUtils.getColor(R.color.launch_progress_bar_bg)
    }
    private var progressPaint = Paint().apply {
        color = ColorUtils.getColor(R.color.launch_progress_bar_progress)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawCircle(barHeight / 2F, barHeight / 2F, barHeight / 2F, bgPaint)
        canvas?.drawRect(barHeight / 2F,
            0F,
            barWidth.toFloat() - barHeight / 2,
            barHeight.toFloat(),
            bgPaint)
        canvas?.drawCircle((barWidth - barHeight / 2F),
            barHeight / 2F,
            barHeight / 2F,
            bgPaint)


        canvas?.drawCircle(barHeight / 2F, barHeight / 2F, barHeight / 2F, progressPaint)
        // The fill starts at the left cap's centre, and its right cap is centred at barHeight/2 +
        // progressWidth, so at 100% it lands on the track's right cap.
        canvas?.drawRect(barHeight / 2F, 0F, barHeight / 2F + progressWidth, barHeight.toFloat(), progressPaint)
        canvas?.drawCircle(barHeight / 2F + progressWidth, barHeight / 2F, barHeight / 2F, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        barWidth = MeasureSpec.getSize(widthMeasureSpec)
        barHeight = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(barWidth, barHeight)
    }


    /**
     * 设置进度
     */
    fun setCurProgress(progress: Float) {
        // The usable length excludes one cap diameter: for width 218, height 10 and progress 50,
        // the result is (218-10)*0.5 = 104.
        progressWidth = (barWidth -  barHeight) * (progress / 100)
        invalidate()
    }

    fun startProgress(listener: OnCompleteListener? = null){
        ValueAnimator.ofFloat(0F, 95F).apply {
            this.addUpdateListener {
                val p = it?.animatedValue as Float
                setCurProgress(p)
                // The animator's last frame reports exactly the end value 95, so the listener
                // fires when the animation ends.
                if (p == 95F) {
                    listener?.onComplete()
                }
            }
            duration = 1500
            start()
        }
    }
}
