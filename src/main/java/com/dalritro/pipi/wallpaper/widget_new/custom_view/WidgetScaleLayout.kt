/*
 * Lays out its children at a fixed design size and then scales their drawing to fill whatever size
 * the parent gives this view. getWidgetSize supplies a width and height, either from a forced
 * array or from WidgetSizeHelper for the current category. onMeasure and onLayout size the
 * children with it, and dispatchDraw turns it into scaleX and scaleY. dispatchTouchEvent divides
 * touch coordinates by those same factors, so touches reach the scaled children at the right spot.
 * The factors are only updated while drawing, so touches that arrive before the first draw use a
 * factor of 1.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import unnamed.KeyedTextHelper
import unnamed.WidgetSizeHelper

class WidgetScaleLayout @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {
    interface OnWindowVisibilityChangedListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }

    private var category = KeyedTextHelper.decode("")
    /**
     * When non-null, this takes precedence over the category lookup; setCategory clears it again.
     */
    private var forcedWidgetSize: IntArray? = null
    private var scaleX = 1f
    private var scaleY = 1f
    private var forceInterceptTouchEvent = false
    private fun getWidgetSize(): IntArray =
        forcedWidgetSize ?: let {
            val context = context
            WidgetSizeHelper.dimensionsOrDefault(context, category)
        }

    override fun dispatchDraw(canvas: Canvas?) {
        val widgetSize = getWidgetSize()

        canvas ?: return
        // Example: with a widget size of 100 by 50 and a view of 200 by 100, both factors are 2,
        // so children drawn at the design size fill the whole view.
        scaleX = width * 1f / widgetSize[0]
        scaleY = height * 1f / widgetSize[1]
        // save and restore keep the scaling limited to this view's children, so it does not carry
        // over into later drawing on the same canvas.
        canvas.save()
        canvas.scale(scaleX, scaleY)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        if (forceInterceptTouchEvent) {
            return false
        }
        // Maps view coordinates back into design coordinates: with a factor of 2, a touch at (40,
        // 20) reaches the children at (20, 10).
        val xx = ev.x / scaleX
        val yy = ev.y / scaleY
        // A copy is changed so the caller's event keeps its original coordinates, and the copy is
        // recycled after dispatch.
        val obtain = MotionEvent.obtain(ev)
        obtain.setLocation(xx, yy)
        val result = super.dispatchTouchEvent(obtain)
        obtain.recycle()
        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (forceInterceptTouchEvent) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val widgetSize = getWidgetSize()
        // Children are laid out inside a box of the design size, anchored at this view's top-left
        // corner rather than at its real bounds.
        super.onLayout(changed, left, top, left + widgetSize[0], top + widgetSize[1])
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widgetSize = getWidgetSize()
        val realWidth = MeasureSpec.getSize(widthMeasureSpec)
        val realHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Children are measured exactly at the design size, and then this view reports the
        // parent's spec sizes so that it fills the real space.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widgetSize[0], MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(widgetSize[1], MeasureSpec.EXACTLY),
        )
        setMeasuredDimension(realWidth, realHeight)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    fun setCategory(category: String) {
        this.category = category
        // Clearing the forced size lets the category lookup apply again.
        forcedWidgetSize = null
    }

    fun setForceInterceptTouchEvent(force: Boolean) {
        forceInterceptTouchEvent = force
    }

    fun setForceWidgetSize(size: IntArray) {
        // Switching to a forced size also resets the category.
        category = KeyedTextHelper.decode("")
        forcedWidgetSize = size
    }

    var onWindowVisibilityChangedListener: OnWindowVisibilityChangedListener? = null
    val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // This return leaves findCachedView with null and stores nothing, so a missing id is
            // looked up again on the next call; a found view stays cached until clearViewCache.
            findViewById<View?>(id) ?: return null
        }
    }
}
