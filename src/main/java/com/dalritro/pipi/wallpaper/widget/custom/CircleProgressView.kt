/*
 * Draws a circular progress ring made of a full track circle, a progress arc starting at the top,
 * a filled dot at the arc's end and optional centred text. The progress setter clamps its value to
 * MAX_PROGRESS and converts it to a sweep angle that onDraw reads; both setters invalidate to
 * force a redraw. Both constructors call initAttributes, which reads colours, stroke width and the
 * bold flag from styled attributes once and creates the shared Paint. An id-to-view map caches
 * child lookups.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.KeyedTextHelper

/**
 * 环形进度条
 */
class CircleProgressView : FrameLayout {

    /**
     * 画笔宽度
     */
    private var strokeWidth = 0

    private var fallbackColor = 0

    /**
     * 底色
     */
    private var trackColor = 0

    /**
     * 进度色
     */
    private var progressColor = 0

    /**
     * 文字色
     */
    private var textColor = 0

    /**
     * 文字
     */
    var text: String? = null
        set(mText) {
            field = mText
            invalidate()
        }

    /**
     * 文字大小
     */
    private var textSize = 0f

    /**
     * 加粗
     */
    private var boldText = false

    /**
     * 当前进度
     */
    var progress = 0
        set(progress) {
            if (progress > MAX_PROGRESS) {
                field = MAX_PROGRESS
                sweepAngle = 360
            } else {
                field = progress
                // Integer maths maps progress to degrees: for example, 25 gives 25*360/100 = 90,
                // and 150 is clamped to 100, which gives 360.
                sweepAngle = progress * 360 / MAX_PROGRESS
            }
            invalidate()
        }

    /**
     * 当前进度对应的角度
     */
    private var sweepAngle = 0

    private var paint: Paint? = null
    private lateinit var context: Context

    /**
     * View 缓存
     */
    private val viewCache = mutableMapOf<Int, View>()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        this.context = context
        initAttributes(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context,
        attrs, defStyleAttr, defStyleRes) {
            this.context = context
        initAttributes(attrs)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both centre coordinates are derived from width, so the ring is laid out in a square
        // whose side equals the width.
        val cx = width / 2
        val cy = width / 2
        // The radius is inset by half the stroke so the stroke stays inside the view; for example,
        // a width of 200 and a stroke of 10 give a radius of 95, with the outer edge at 100.
        val radius = cx - strokeWidth / 2
        // 绘制底色
        paint!!.color = trackColor
        paint!!.strokeWidth = strokeWidth.toFloat()
        paint!!.style = Paint.Style.STROKE
        paint!!.isAntiAlias = true
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), paint!!)

        // 进度条颜色
        paint!!.color = progressColor
        val oval = RectF((cx - radius).toFloat(), (cx - radius).toFloat(), (cx + radius).toFloat(), (cx + radius).toFloat())
        // A start angle of -90 begins the arc at twelve o'clock, and it sweeps clockwise by
        // sweepAngle.
        canvas.drawArc(oval, -90f, sweepAngle.toFloat(), false, paint!!)


        //画进度点
        canvas.save()
        paint!!.style = Paint.Style.FILL
        //圆心位移至表盘中心
        canvas.translate(cx.toFloat(), cy.toFloat())
        //旋转角度
        canvas.rotate((sweepAngle - 90).toFloat())
        //位移至圆周上的进度点处
        canvas.translate(radius.toFloat(), 0f)
        // After the translate, rotate and shift, the origin lies on the arc's end, so this dot
        // caps it; for example, a sweep of 90 places it at three o'clock.
        canvas.drawCircle(0f, 0f, strokeWidth.toFloat() / 2f, paint!!)
        // Restoring drops the rotation, so the text below is drawn upright after a fresh
        // translation to the centre.
        canvas.restore()

        canvas.translate(cx.toFloat(), cy.toFloat())
        // Setting the stroke to zero keeps the ring's thick stroke from thickening the text
        // glyphs.
        paint!!.strokeWidth = 0f
        paint!!.color = textColor
        if (boldText) {
            paint!!.typeface = Typeface.DEFAULT_BOLD
        }
        if (!TextUtils.isEmpty(text)) {
            // The text size shrinks with the string length; for example, a radius of 95 and the
            // text "50%" give about 31.7 px.
            textSize = radius.toFloat() / text!!.length
            paint!!.textSize = textSize
            val textWidth = paint!!.measureText(text)
            // The x offset centres the text horizontally, and a baseline half the text size below
            // the centre roughly centres it vertically.
            canvas.drawText(text!!, -textWidth / 2, textSize / 2, paint!!)
        }
    }

    fun initAttributes(attrs: AttributeSet?) {
        paint = Paint()

        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)
        trackColor = a.getColor(2, Color.parseColor(KeyedTextHelper.lookup("")))
        fallbackColor = a.getColor(0, resources.getColor(R.color.blue))
        progressColor = a.getColor(3, Color.parseColor(KeyedTextHelper.lookup("")))
        boldText = a.getBoolean(4, false)
        textColor = a.getColor(5, Color.BLACK)
        // When the attribute is absent, the stroke defaults to 4 dp converted to pixels.
        strokeWidth = a.getDimensionPixelOffset(1,
            ConvertUtils.dp2px(4f))

        a.recycle()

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
        // A cached view is returned without a fresh lookup, so clearViewCache must follow any
        // change to the child views.
        return viewCache[viewRes] ?: findViewById<View>(viewRes)?.also { viewCache[viewRes] = it }
    }

    companion object {
        /**
         * 最大值
         */
        private const val MAX_PROGRESS = 100
    }
}
