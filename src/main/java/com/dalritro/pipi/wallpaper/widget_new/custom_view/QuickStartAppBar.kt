/*
 * Draws a quick-start app tile as a FrameLayout with a background image and an icon, clipped to a
 * rounded rectangle whose corner radius comes from XML. onSizeChanged rebuilds the clip path,
 * measureChildWithMargins sizes the icon from the parent's measure specs, and dispatchDraw clips
 * the children to that path and outlines it while the view is selected. bindQuickStartAppBean
 * takes the background from a file path first, then from a resource chosen by direction, then from
 * a colour taken from the app bitmap.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WidgetUtils

class QuickStartAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) :
    FrameLayout(context, attrs, defStyle) {

    private val clipPath = Path()

    /**
     * The stroke is centred on the clip path, and dispatchDraw draws it after clipping, so only
     * its inner half shows: a 4dp stroke gives a 2dp visible border.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimensionPixelSize2(R.dimen.pipi_dp_4).toFloat()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The clip is never restored, so the children and the selection border drawn after it all
        // stay inside the rounded shape.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected) canvas?.drawPath(clipPath, borderPaint)
    }

    private val bgImage: ImageView

    private val iconImage: ImageView

    var quickStartAppBean: QuickStartAppBean? = null
        private set

    private var cornerRadius = 0

    var direction = 0
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        bgImage = findViewById(com.telvalio.tcbz.R.id.ivBg)
        iconImage = findViewById(com.telvalio.tcbz.R.id.ivIcon)

        // Without attributes, as when the view is created in code, the radius stays 0, which gives
        // square corners, and direction stays 0.
        attrs?.let {
            val obtainStyledAttributes =
                context.obtainStyledAttributes(it, R.styleable.QuickStartAppBar)
            // Indices 0 and 1 follow the order of the attributes in R.styleable.QuickStartAppBar.
            cornerRadius = obtainStyledAttributes.getDimensionPixelOffset(0, 0)
            direction = obtainStyledAttributes.getInt(1, 0)
            obtainStyledAttributes.recycle()
        }

    }

    // The icon is measured as a square of 60% of the shorter side
    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        if (child?.id == iconImage.id) {
            val widthSize = MeasureSpec.getSize(parentWidthMeasureSpec)
            val heightSize = MeasureSpec.getSize(parentHeightMeasureSpec)
            if (widthSize > heightSize) {
                // Example: a 200x100 parent gives a 60x60 icon, and a 100x200 parent takes the
                // else branch and also gives 60x60.
                val w = (heightSize * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    heightUsed
                )
            } else {
                val h = (widthSize * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY),
                    heightUsed
                )
            }
        } else {
            super.measureChildWithMargins(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The path is rebuilt on every size change so the clip and the border match the current
        // bounds.
        clipPath.addRoundRect(
            RectF(0f, 0f, w * 1.0f, h * 1.0f),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }

    fun bindQuickStartAppBean(quickStartAppBean: QuickStartAppBean) {
        this.quickStartAppBean = quickStartAppBean
        // A file path takes priority over resources and the bitmap, and the icon is cleared
        // because the image fills the whole tile.
        if (quickStartAppBean.fileUrl.isNotEmpty()) {
            WidgetUtils.setImageFromPath(quickStartAppBean.fileUrl, bgImage)
            iconImage.setImageDrawable(null)
        } else if (quickStartAppBean.resId != 0) {
            // Direction 0 (the default, also set by setDirectionVertical) uses the vertical
            // resource, 1 uses the horizontal one, and any other value from XML uses the plain
            // resId.
            when (direction) {
                0 -> {
                    bgImage.setImageResource(quickStartAppBean.verticalResId)
                }
                1 -> {
                    bgImage.setImageResource(quickStartAppBean.horizontalResId)
                }
                else -> {
                    bgImage.setImageResource(quickStartAppBean.resId)
                }
            }
            iconImage.setImageDrawable(null)
        } else if (quickStartAppBean.bitmap != null) {
            // When only a bitmap is present, the background is a solid fill of the bitmap's
            // dominant Palette colour, falling back to black, and the bitmap itself becomes the
            // icon.
            quickStartAppBean.bitmap!!.apply {
                val palette = Palette.from(this)
                    .generate()
                val dominantColor = palette.getDominantColor(Color.BLACK)
                bgImage.setImageDrawable(ColorDrawable(dominantColor))
            }
            iconImage.setImageBitmap(quickStartAppBean.bitmap)
        } else {
            bgImage.setImageDrawable(null)
            iconImage.setImageDrawable(null)
        }
    }

    /**
     * This only sets the field, so the background changes on the next bindQuickStartAppBean call.
     */
    fun setDirectionHorizontal() {
        direction = 1
    }

    fun setDirectionVertical() {
        direction = 0
    }
}
