package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import unnamed.KeyedTextHelper

class DragProgressBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    // Paints for various elements
    private var strokePaint: Paint? = null // Paint for the progress stroke
    private var textPaint: Paint? = null // Paint set up for text
    private var fontMetrics: Paint.FontMetricsInt? = null // Font metrics of the text paint

    // Paths for track and progress
    private var trackPath: Path? = null // Path representing the progress track
    private var progressPath: Path? = null // Path representing the current progress
    private var pathMeasure: PathMeasure? = null // Utility for path measurement

    // Thumb properties
    private var thumbInnerPaint: Paint? = null // Paint for the inner part of the thumb
    private var thumbOuterPaint: Paint? = null // Paint for the outer part of the thumb
    private var thumbRect: RectF? = null // Rectangle enclosing the thumb

    // Touch and dragging state
    private var lastTouchX = 0f // Last recorded touch X position
    private var dragging = false // Flag indicating whether the thumb is being dragged

    // Callback interface for progress changes
    private var progressCallback: ProgressCallBack? = null

    var viewCache = mutableMapOf<Int, View>()

    // Dimensions and colors
    private val strokeWidth: Float = ConvertUtils.dp2px(4f).toFloat() // Width of the progress stroke
    private val thumbDiameter: Float = ConvertUtils.dp2px(16f).toFloat() // Diameter of the thumb

    private val trackColor = Color.parseColor(KeyedTextHelper.resolveText("")) // Color of the track
    private val progressColor = Color.parseColor(KeyedTextHelper.resolveText("")) // Color of the progress
    private val thumbOuterColor = Color.parseColor(KeyedTextHelper.resolveText("")) // Outer thumb color
    private val thumbInnerColor = Color.WHITE // Inner thumb color

    // Progress value
    var progress = 0.5f
        set(value) {
            field = value
            this.invalidate()
        }

    // Text properties
    private val textSize = 30f // Size of the text
    private val textColor = Color.WHITE // Color of the text
    private val label = KeyedTextHelper.resolveText("")
    private val extraSize = 10f
    private val cornerRadius = 20f
    private val shadowRadius = 10f

    // Interface for receiving progress change callbacks
    interface ProgressCallBack {
        fun onProgressChanged(progress: Int)
    }

    // Set a callback for receiving progress changes
    fun setProgressCallBack(callback: ProgressCallBack) {
        progressCallback = callback
    }

    // Report the current progress as a percentage to the callback
    private fun notifyProgress(canvas: Canvas) {
        val percent = floor(progress * 100).toInt()
        progressCallback?.onProgressChanged(percent)
    }

    // Initialize the view
    init {
        initPaints()
    }

    // Initialize paints and paths
    private fun initPaints() {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeWidth = this@DragProgressBar.strokeWidth
        }

        thumbOuterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = thumbOuterColor
        }

        thumbInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = thumbInnerColor
        }

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 1f
            style = Paint.Style.FILL
            color = textColor
            textSize = this@DragProgressBar.textSize
            textAlign = Paint.Align.CENTER
        }
        fontMetrics = textPaint!!.fontMetricsInt

        trackPath = Path()
        progressPath = Path()
        pathMeasure = PathMeasure()
    }

    // Draw the background track
    private fun drawTrack(canvas: Canvas) {
        progressPath!!.reset()

        // Draw the background track
        strokePaint!!.color = trackColor
        canvas.drawPath(trackPath!!, strokePaint!!)

        // Calculate and draw the filled progress
        val endDistance = pathMeasure!!.length * progress
        pathMeasure!!.getSegment(0f, endDistance, progressPath!!, true)
        strokePaint!!.color = progressColor
        canvas.drawPath(progressPath!!, strokePaint!!)
    }

    // Draw the progress thumb
    private fun drawThumb(canvas: Canvas) {
        val endDistance = pathMeasure!!.length * progress
        val thumbCenterX = endDistance + thumbDiameter / 2
        val thumbRectTop = height / 2f - thumbDiameter / 2f
        val thumbRectBottom = height / 2f + thumbDiameter / 2f

        thumbRect = RectF(thumbCenterX - thumbDiameter / 2f, thumbRectTop, thumbCenterX + thumbDiameter / 2f, thumbRectBottom)

        canvas.drawCircle(thumbRect!!.centerX(), thumbRect!!.centerY(), thumbDiameter / 2, thumbOuterPaint!!)
        canvas.drawCircle(thumbRect!!.centerX(), thumbRect!!.centerY(), thumbDiameter / 2 - ConvertUtils.dp2px(4f), thumbInnerPaint!!)
    }

    // Keep parent views from intercepting touch events
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)

        return super.dispatchTouchEvent(event)
    }

    // Draw progress
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas)
        drawThumb(canvas)
        notifyProgress(canvas)
    }

    // Measure the view
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    // Measure the width of the view
    private fun measureWidth(widthMeasureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(widthMeasureSpec)
        val specSize = MeasureSpec.getSize(widthMeasureSpec)
        return when (specMode) {
            MeasureSpec.EXACTLY -> specSize
            else -> min(specSize, 200)
        }
    }

    // Measure the height of the view
    private fun measureHeight(heightMeasureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        val specSize = MeasureSpec.getSize(heightMeasureSpec)
        return when (specMode) {
            MeasureSpec.EXACTLY -> specSize
            MeasureSpec.AT_MOST -> thumbDiameter.toInt()
            MeasureSpec.UNSPECIFIED -> thumbDiameter.toInt()
            else -> thumbDiameter.toInt()
        }
    }

    // Update the path when the view size changes
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Update the track path
        trackPath!!.reset()
        trackPath!!.moveTo(thumbDiameter / 2, h / 2f)
        trackPath!!.lineTo(w - thumbDiameter / 2, h / 2f)

        // Update the path measure
        pathMeasure!!.setPath(trackPath, false)

        invalidate()
    }
    
    // Handle touch events for dragging
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (thumbRect != null && thumbRect!!.contains(event.x, event.y)) {
                    lastTouchX = event.x
                    dragging = true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    val dx: Float = event.x - lastTouchX
                    var newX: Float = pathMeasure!!.length * progress + dx
                    newX = max(0f, min(newX, pathMeasure!!.length))
                    progress = newX / pathMeasure!!.length
                    lastTouchX = event.x
                }
            }

            MotionEvent.ACTION_UP -> dragging = false
        }
        
        // Only consume the touch while the thumb is being dragged
        return dragging
    }
    
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById(resId) ?: return null
        }
    }
}
