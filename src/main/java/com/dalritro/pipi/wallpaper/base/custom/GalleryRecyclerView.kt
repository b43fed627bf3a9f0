/*
 * Scales each child as it is drawn, so items near the horizontal middle show close to full size
 * and items toward the sides shrink toward minScale. drawChild derives the scale from the child's
 * left edge, the list width and the child's padded width. It applies the scale around the child's
 * padded centre, then draws normally.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.KeyedTextHelper
import kotlin.math.abs

/**
 * 滚动放大的RecyclerView
 */
class GalleryRecyclerView : RecyclerView {
    private val minScale = 0.5f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defstyle: Int) : super(
        context,
        attrs,
        defstyle
    )

    @SuppressLint("LogConditional")
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val height = child.height - child.paddingTop - child.paddingBottom

        val width = child.width - child.paddingLeft - child.paddingRight
        val parentWidth = this.width
        // When the list is no wider than the child there is no room to slide sideways, so no scale
        // is set here.
        if (parentWidth <= child.width)
            return super.drawChild(canvas, child, drawingTime)
        // The left position at which a child of padded width sits centred; with parentWidth 1000
        // and width 400 this is 300.
        val centerChild = (parentWidth - width) / 2
        val left = child.left
        Log.d(
            KeyedTextHelper.convertToReadableText(""),
            KeyedTextHelper.convertToReadableText("") + child.hashCode() + KeyedTextHelper.convertToReadableText("") + left
        )
        abs(left - centerChild)
        // 子项越靠近中间缩放越接近1，移到两侧时缩小到minScale
        var scale: Float
        // Example with parentWidth 1000 and width 400: left 300 gives 0.5 + 1.0 * 700 / 1400 =
        // 1.0, and left 0 gives 0.5 + 400 / 1400 ≈ 0.79. On the right branch, left 700 gives right
        // 300 and 0.5 + 300 / 1400 ≈ 0.71.
        if (left <= centerChild) {
            scale = minScale + 2 * (1 - minScale) * (left + width) / (parentWidth + width)
        } else {
            val right = parentWidth - left
            scale = minScale + 2 * (1 - minScale) * right / (parentWidth + width)

        }
        child.pivotX = (width / 2).toFloat()
        child.pivotY = (height / 2).toFloat()
        child.scaleX = scale
        child.scaleY = scale
        return super.drawChild(canvas, child, drawingTime)
    }
}
