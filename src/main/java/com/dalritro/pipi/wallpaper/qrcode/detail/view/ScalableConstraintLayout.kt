/*
 * Scales the direct children so that each fixed size equals its size at first layout times
 * scaleFactor. The first onSizeChanged with both dimensions non-zero records a base size. Each
 * later measure pass forces the layout to base times scaleFactor. Before measuring, that pass
 * rescales each child's size, margins, constraint limits and TextView text size by the ratio
 * between the new factor and the last applied one. Setting scaleFactor requests a layout, which
 * starts this path.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import unnamed.Logger

/**
 * 根据比例缩放所有视图包括layoutParam和textSize，满足 基础尺寸x比例 = 实际尺寸
 * scaleFactor 比例因子
 * lastScaleFactor 最后一帧的比例因子，用来规范缩放的触发时机，性能优化
 */
class ScalableConstraintLayout
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
        private val logTag = ""
        var scaleFactor: Float = 1f
            set(value) {
                field = value
                requestLayout()
            }
        private var baseWidth: Int = 0 // 基础宽度
        private var baseHeight: Int = 0 // 基础高度
        // The factor the children currently reflect. onMeasure updates it after every child is
        // rescaled; changing it from elsewhere makes the next ratio wrong.
        var lastScaleFactor: Float = 1f

        /**
         * 缩放子view,修改大小、margin、字体尺寸
         */
        private fun scaleChildView(view: View) {
            if (lastScaleFactor == scaleFactor) return // 如果上一帧的比例没变说明改动应该已经完成了
            val params = view.layoutParams as LayoutParams
            // For example, going from 1 to 1.5 gives 1.5, turning a 200px width into 300. Going
            // next to 2 gives 2/1.5 ≈ 1.33, turning 300 into 400.
            val scaleFactor = scaleFactor / lastScaleFactor // the children already stand at lastScaleFactor

            params.apply {
                // 缩放宽度和高度
                if (width > 0) width = (width * scaleFactor).toInt()
                if (height > 0) height = (height * scaleFactor).toInt()

                // 缩放边距
                leftMargin = (leftMargin * scaleFactor).toInt()
                topMargin = (topMargin * scaleFactor).toInt()
                rightMargin = (rightMargin * scaleFactor).toInt()
                bottomMargin = (bottomMargin * scaleFactor).toInt()

                // 缩放约束条件
                matchConstraintMaxWidth = (matchConstraintMaxWidth * scaleFactor).toInt()
                matchConstraintMaxHeight = (matchConstraintMaxHeight * scaleFactor).toInt()
                matchConstraintMinWidth = (matchConstraintMinWidth * scaleFactor).toInt()
                matchConstraintMinHeight = (matchConstraintMinHeight * scaleFactor).toInt()
            }

            // 应用新的参数
            view.layoutParams = params

            // 如果视图是 TextView，缩放字体
            if (view is TextView) {
                Logger.log(logTag, "${view.text}${params.width}${params.height}")
                // textSize is reported in pixels, so the new size is set in pixels too, avoiding a
                // second density conversion.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * scaleFactor)
            }
        }

        /**
         * 在onMeasure前对子元素做缩放，同时根据比例调整测量，测量总是在缩放后进行，保证缩放的正确性
         */
        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            // Until a base size is recorded, measuring passes through unchanged and children are
            // not rescaled, so lastScaleFactor still matches them.
            if (baseWidth > 0 && baseHeight > 0) {
                // For example, a base of 360x640 at factor 1.5 becomes an exact 540x960,
                // overriding whatever size the parent offered.
                val newWidth = (baseWidth * scaleFactor).toInt()
                val newHeight = (baseHeight * scaleFactor).toInt()

                val newWidthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY)
                val newHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)

                for (i in 0 until childCount) {
                    scaleChildView(getChildAt(i))
                }
                // Recorded only after all children are rescaled, so repeated measure passes at the
                // same factor skip rescaling instead of compounding it.
                lastScaleFactor = scaleFactor
                super.onMeasure(newWidthSpec, newHeightSpec)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }

        override fun onSizeChanged(
            w: Int,
            h: Int,
            oldw: Int,
            oldh: Int,
        ) {
            super.onSizeChanged(w, h, oldw, oldh)
            // The base size is taken once, from the first size with both dimensions non-zero. No
            // scaling happens before that point, so it is the unscaled size.
            if (baseWidth == 0 || baseHeight == 0) {
                baseWidth = w
                baseHeight = h
            }
        }
    }
