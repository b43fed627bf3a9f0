/*
 * A panel that follows upward drags by scrolling its content and, when released past a threshold,
 * slides away and reports dismissal. onTouchEvent turns the finger's vertical travel into scrollY.
 * On release it either animates to measuredHeight through the Scroller and calls dismissCallback
 * with 1, or springs back to 0. computeScroll advances that animation frame by frame.
 * setWallPaperBean loads the bean's videoImg into the imgBg ImageView with Glide, found through
 * findCachedView.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.IntCallback
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper

class LockView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var measuredHeight = 0
    private var touchStartY = 0f
    private var touchCurrentY = 0f
    var dismissCallback: IntCallback<Int>? = null

    /**
     * scrollY in pixels that a release must exceed to dismiss.
     */
    private var dismissThreshold = 350

    /**
     * Cleared after a dismissal so later touches are ignored; nothing here sets it back.
     */
    private var touchEnabled = true

    /**
     * Lookups by id stay cached until clearViewCache, even if the view hierarchy changes.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    private val mScroller: Scroller by lazy { Scroller(context) }

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false)
        addView(inflate)
    }

    private fun smoothScrollTo(destX: Int, destY: Int) {
        val offsetX = destX - scrollX
        val offsetY = destY - scrollY
        smoothScrollBy(offsetX, offsetY)
    }

    private fun smoothScrollBy(dx: Int, dy: Int) {
        Tag.infoTag(Tag.shared, KeyedTextHelper.decode("") + scrollY + KeyedTextHelper.decode("") + dy + " ")
        // startScroll only records the animation; invalidate triggers a redraw, which calls
        // computeScroll.
        mScroller.startScroll(0, scrollY, dx, dy)
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        // True while the animation runs; invalidating again requests the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stores the height from the spec rather than the measured result.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touchStartY = event.y
            MotionEvent.ACTION_MOVE -> {
                touchCurrentY = event.y
                val offset = touchCurrentY - touchStartY
                // Example: the touch goes down at y 800 and moves to 500, so offset is -300 and
                // the content scrolls to 300. Moving back down keeps tracking only while scrollY
                // is still positive.
                if (offset < 0 || scrollY > 0) {
                    scrollTo(0, (-1 * offset).toInt())
                }
            }
            MotionEvent.ACTION_UP -> {
                // Example: release at scrollY 400 dismisses, while 300 springs back.
                if (scrollY > dismissThreshold) {
                    smoothScrollTo(0, measuredHeight)
                    touchEnabled = false
                    dismissCallback?.call(1)
                } else {
                    smoothScrollTo(0, 0)
                }
                invalidate()
            }
        }
        return true
    }

    fun setDismissListener(dismissListener: IntCallback<Int>?) {
        dismissCallback = dismissListener
    }

    companion object {
        private fun loadBackground(it: LockView, url: String?) {
            val manager = it.context
            // The !! throws if the layout has no imgBg.
            Glide.with(manager).load(url).into(it.findCachedView<ImageView>(R.id.imgBg)!!)
        }
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val url = wallPaperBean.videoImg
        val imageView = findCachedView<ImageView>(R.id.imgBg)
        imageView!!.post {
            loadBackground(this, url)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun <T : View?> findCachedView(viewId: Int): T?{
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        // Unchecked cast: asking for the wrong T fails with ClassCastException where the result is
        // used.
        return view as T?
    }
}
