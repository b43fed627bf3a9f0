/*
 * Draws a horizontal bar of ten rectangular cells, painting every cell in the track colour and
 * then repainting the first few in the progress colour. The progress setter scales its input down
 * by ten and triggers a redraw, so onDraw reads a cell count rather than a percentage. Both
 * constructors call initAttributes, which reads the two colours from styled attributes once and
 * creates the Paint that onDraw reuses. A separate id-to-view map caches child lookups.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.KeyedTextHelper

/**
 * 充电进度条
 */
class ChargeProgressView : FrameLayout {

    private lateinit var context: Context
    /**
     * 底色
     */
    private var trackColor = 0

    /**
     * 充电进度色
     */
    private var progressColor = 0

    /**
     * 进度
     */
    var progress = 0
        set(value) {
            // Integer division turns a percentage into a cell count: for example, 75 becomes 7 and
            // 9 becomes 0.
            field = value / 10
            invalidate()
        }
    private var paint: Paint? = null

    /**
     * View 缓存
     */
    private val viewCache = mutableMapOf<Int, View>()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        this.context = context
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
        initAttributes(attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var width = width
        // 色格 - 总分数
        val gridTotal = 10
        // 色格 - 宽度
        val gridWidth = width / 13f
        // 色格 - 间距
        val gridMargin = gridWidth / 3f

        // 底色
        paint!!.color = trackColor
        paint!!.isAntiAlias = true
        for (i in 0 until gridTotal) {
            // The width is split into thirteenths, which is ten cells plus nine gaps of a third of
            // a cell each. For example, a width of 130 gives cells 10 wide, so cell 9 spans 120 to
            // 130 and the cells end exactly at the edge.
            canvas.drawRect((i * gridWidth + i * gridMargin), 0.0f, ((i + 1) * gridWidth + i * gridMargin),
                height.toFloat(), paint!!)
        }
        // 充电进度色
        paint!!.color = progressColor
        // Progress cells reuse the track geometry, so each one exactly covers its grey cell; the
        // loop count is not limited to ten.
        for (i in 0 until progress) {
            canvas.drawRect((i * gridWidth + i * gridMargin), 0.0f, ((i + 1) * gridWidth + i * gridMargin),
                height.toFloat(), paint!!)
        }
    }

    fun initAttributes(attrs: AttributeSet?) {
        paint = Paint()

        val a = context.obtainStyledAttributes(attrs, R.styleable.ChargeProgressView)
        trackColor = a.getColor(0, Color.parseColor(KeyedTextHelper.lookup("")))
        progressColor = a.getColor(1, Color.parseColor(KeyedTextHelper.lookup("")))
    }

    /**
     * 清除缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查找 View
     */
    fun findCachedView(viewRes: Int): View? {
        // Only non-null lookups are stored, and a cached view is returned without checking the
        // hierarchy, so call clearViewCache after replacing children.
        return viewCache[viewRes] ?: findViewById<View>(viewRes)?.also { viewCache[viewRes] = it }
    }
}
