/*
 * A FrameLayout that shows a wallpaper image center-cropped to the view, with a QR code image and
 * a tappable overlay placed over a given area of that wallpaper. The QR area is kept in wallpaper
 * pixel coordinates, and updateCropParams works out the scale and offset that toScaledRect then
 * uses to map it into view pixels. Loading the wallpaper through Glide records its size and calls
 * refreshLayout, which positions both the QR image and the overlay. setQRPosition should come
 * first, since the QR image load and both layout methods return early while no QR area is set. The
 * geometry and paths can be read with getViewState and restored with setViewState.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import java.io.File
import com.bumptech.glide.request.RequestOptions as CircleCropOptions
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.KeyedTextHelper
import unnamed.Logger

class WallpaperQRContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Tag passed to every Logger call in this view.
     */
    private val logTag: String
    private val wallpaperView: ImageView
    private val qrImageView: ImageView

    private var wallpaperUrl: String? = null
    /**
     * Pixel size of the loaded bitmap, used for the crop math; both stay 0 until a wallpaper
     * arrives or a state is restored.
     */
    private var originalWallpaperWidth = 0f
    private var originalWallpaperHeight = 0f
    /**
     * Crop offsets are in wallpaper pixels, because toScaledRect subtracts them before multiplying
     * by cropScale.
     */
    private var cropOffsetX = 0f
    private var cropOffsetY = 0f
    private var cropScale = 1f

    /**
     * QR area in wallpaper coordinates, built by setQRPosition; null means no QR placement yet.
     */
    private var qrRect: RectF? = null
    private var qrRotation = 0f
    var materialId: String = ""

    private var wallpaperLoaded = false
    private var qrCodePath: String? = null

    private var qrOverlayLayout: ScalableConstraintLayout? = null
    /**
     * Spinner centered in the frame, hidden until setLoading(true).
     */
    private val loadingView = ProgressBar(context).apply {
        visibility = GONE
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }
    var onQRCodeOverlayClickListener: OnQRCodeOverlayClickListener? = null

    /**
     * Child order sets the drawing order: wallpaper at the bottom, then the QR image, then the
     * spinner; the overlay is added later and so sits on top.
     */
    init {
        this.logTag = KeyedTextHelper.resolveText("")

        wallpaperView = createWallpaperView()
        addView(wallpaperView)

        qrImageView = createQrImageView()
        addView(qrImageView)

        materialId = ""
        addView(loadingView)
    }

    /** shows a spinner over the wallpaper while the composed picture is being made */
    fun setLoading(loading: Boolean) {
        loadingView.visibility = if (loading) VISIBLE else GONE
        // The overlay is added after init, so the spinner is raised each time to stay above it.
        loadingView.bringToFront()
    }

    private fun createWallpaperView(): ImageView {
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun createQrImageView(): ImageView {
        return ImageView(context).apply {
            visibility = GONE
        }
    }

    /**
     * Storing the bitmap size and the loaded flag before refreshLayout lets updateCropParams use
     * the new dimensions.
     */
    private fun setWallpaperBitmap(bitmap: Bitmap) {
        wallpaperView.setImageBitmap(bitmap)
        originalWallpaperWidth = bitmap.width.toFloat()
        originalWallpaperHeight = bitmap.height.toFloat()
        wallpaperLoaded = true
        refreshLayout()
    }

    private fun clearWallpaperImage() {
        wallpaperView.setImageDrawable(null)
        wallpaperLoaded = false
    }

    private fun hideQrImage() {
        qrImageView.setImageDrawable(null)
        qrImageView.visibility = GONE
    }

    /**
     * Sizes and moves the QR image to the view-space QR area and rotates it about its own center;
     * it does nothing while qrRect is null.
     */
    private fun layoutQrImage() {
        val rect = qrRect ?: return
        val scaledRect = toScaledRect(rect)
        qrImageView.layoutParams = LayoutParams(
            scaledRect.width().toInt(),
            scaledRect.height().toInt()
        ).apply {
            leftMargin = scaledRect.left.toInt()
            topMargin = scaledRect.top.toInt()
        }
        qrImageView.pivotX = scaledRect.width() / 2f
        qrImageView.pivotY = scaledRect.height() / 2f
        qrImageView.rotation = qrRotation
    }

    /**
     * Moves the overlay to the QR area and scales it so that its 160-pixel design width matches
     * the area's width on screen. For example, a 160-pixel-wide area at cropScale 1.92 is 307.2
     * pixels on screen, which gives scaleFactor 1.92. The overlay keeps the layout size it was
     * inflated with.
     */
    private fun layoutQrOverlay() {
        val rect = qrRect ?: return
        val scaledRect = toScaledRect(rect)
        qrOverlayLayout?.let { overlay ->
            overlay.layoutParams = (overlay.layoutParams as LayoutParams).apply {
                leftMargin = scaledRect.left.toInt()
                topMargin = scaledRect.top.toInt()
            }
            overlay.scaleFactor = scaledRect.width() / ORIGINAL_QR_SIZE
            Logger.log(logTag, KeyedTextHelper.resolveText("") + scaledRect.width() + KeyedTextHelper.resolveText("") + overlay.scaleFactor)
            overlay.pivotX = scaledRect.width() / 2f
            overlay.pivotY = scaledRect.height() / 2f
            overlay.rotation = qrRotation
        }
        Logger.log(logTag, KeyedTextHelper.resolveText(""))
    }

    // Maps a rect in wallpaper coordinates to view coordinates using the current crop.
    private fun toScaledRect(rect: RectF): RectF {
        val scaled = RectF(rect)
        scaled.offset(-cropOffsetX, -cropOffsetY)
        scaled.left *= cropScale
        scaled.top *= cropScale
        scaled.right *= cropScale
        scaled.bottom *= cropScale
        return scaled
    }

    /**
     * The crop must be recomputed before the two layout calls, because both map qrRect with the
     * current scale and offsets.
     */
    private fun refreshLayout() {
        updateCropParams()
        layoutQrImage()
        layoutQrOverlay()
    }

    // Computes scale and offsets of a center-crop of the wallpaper into this view.
    private fun updateCropParams() {
        val viewRatio = width.toFloat() / height
        val wallpaperRatio = originalWallpaperWidth / originalWallpaperHeight
        if (viewRatio > wallpaperRatio) {
            cropScale = width / originalWallpaperWidth
            cropOffsetX = 0f
            cropOffsetY = (cropScale * originalWallpaperHeight - height) / 2 / cropScale
        } else {
            cropScale = height / originalWallpaperHeight
            cropOffsetX = (cropScale * originalWallpaperWidth - width) / 2 / cropScale
            cropOffsetY = 0f
        }
    }

    /**
     * Replaces any existing overlay with a fresh inflation, so repeated calls leave only one
     * overlay child.
     */
    private fun inflateQrOverlay() {
        qrOverlayLayout?.let { removeView(it) }

        qrOverlayLayout = LayoutInflater.from(context)
            .inflate(R.layout.layout_qrcode_wp_container_replace_overlay, this, false)
            .let { it as ScalableConstraintLayout }

        qrOverlayLayout?.let { overlay ->
            overlay.findViewById<BLTextView>(R.id.tv_btn_replace_qrcode)
                .setOnClickListener {
                    reportSingleEvent(KeyedTextHelper.resolveText(""))
                    onQRCodeOverlayClickListener?.onReplaceQrCode()
                }
            overlay.findViewById<BLTextView>(R.id.tv_btn_re_crop_qrcode)
                .setOnClickListener {
                    reportSingleEvent(KeyedTextHelper.resolveText(""))
                    onQRCodeOverlayClickListener?.onReCrop()
                }
            addView(overlay)
            Logger.log(logTag, KeyedTextHelper.resolveText(""))
            // Runs after the overlay has been added, to position it and then hide it until the QR
            // image is tapped.
            post {
                layoutQrOverlay()
                overlay.visibility = GONE
                Logger.log(logTag, KeyedTextHelper.resolveText("") + qrOverlayLayout?.width + KeyedTextHelper.resolveText("") + qrOverlayLayout?.height)
            }
        }
    }

    /**
     * Geometry is restored before inflateQrOverlay so that its posted layoutQrOverlay uses the
     * restored rect and rotation. The wallpaper is reloaded only when it was loaded before and a
     * URL was saved, and the QR path is applied last.
     */
    private fun restoreState(state: WallpaperQRContainerState) {
        originalWallpaperWidth = state.originalWallpaperWidth
        originalWallpaperHeight = state.originalWallpaperHeight
        cropOffsetX = state.cropOffsetX
        cropOffsetY = state.cropOffsetY
        cropScale = state.cropScale
        qrRect = state.qrRect
        qrRotation = state.qrRotation

        inflateQrOverlay()

        wallpaperLoaded = state.isWallpaperLoaded
        qrCodePath = state.qrCodePath
        wallpaperUrl = state.wallpaperUrl

        if (wallpaperLoaded && wallpaperUrl != null) {
            loadWallpaper(wallpaperUrl!!)
        }
        qrCodePath?.let { setQrCodePath(it) }
    }

    /**
     * The values are passed in the constructor order of WallpaperQRContainerState and must stay in
     * step with it.
     */
    fun getViewState(): WallpaperQRContainerState {
        return WallpaperQRContainerState(
            originalWallpaperWidth,
            originalWallpaperHeight,
            cropOffsetX,
            cropOffsetY,
            cropScale,
            qrRect,
            qrRotation,
            wallpaperLoaded,
            qrCodePath,
            wallpaperUrl,
            materialId
        )
    }

    fun setViewState(state: WallpaperQRContainerState) {
        restoreState(state)
    }

    /**
     * Reads both this view's state and the superclass state from the Bundle built by
     * onSaveInstanceState; any other Parcelable goes straight to the superclass.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val bundle = state

            val containerState = bundle.getParcelable<WallpaperQRContainerState>(KeyedTextHelper.resolveText(""))
            if (containerState != null) {
                restoreState(containerState)
            }
            super.onRestoreInstanceState(
                bundle.getParcelable(KeyedTextHelper.resolveText(""))
            )
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Wraps the superclass state and the container state together in one Bundle.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val containerState = getViewState()
        val bundle = Bundle()
        bundle.putParcelable(KeyedTextHelper.resolveText(""), superState)
        bundle.putParcelable(KeyedTextHelper.resolveText(""), containerState)
        return bundle
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The crop math divides by the wallpaper size, so it runs only once a wallpaper has been
        // loaded.
        if (wallpaperLoaded) {
            refreshLayout()
        }
    }

    /**
     * The URL is stored before the load starts, so a saved state keeps it even if the load has not
     * finished. A failed load clears the image and resets the loaded flag.
     */
    fun loadWallpaper(url: String) {
        wallpaperUrl = url
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : ImageTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                    setWallpaperBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    clearWallpaperImage()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * The input is the center, size and rotation in wallpaper pixels. For example, center (500,
     * 400) with size 160x160 gives the rect (420, 320, 580, 480).
     */
    fun setQRPosition(x: Float, y: Float, width: Float, height: Float, rotation: Float) {
        qrRect = RectF(
            x - width / 2,
            y - height / 2,
            x + width / 2,
            y + height / 2
        )
        qrRotation = rotation
        // Posted so the overlay is inflated and the image laid out after the current frame.
        post {
            inflateQrOverlay()
            layoutQrImage()
        }
    }

    fun isQrImageVisible(): Boolean {
        return qrImageView.visibility == VISIBLE
    }

    /**
     * Any open overlay is closed first. The image is shown only if the file exists; otherwise it
     * is cleared and hidden.
     */
    fun setQrCodePath(path: String) {
        qrOverlayLayout?.visibility = GONE
        qrCodePath = path
        if (!path.isNullOrEmpty() && File(path).exists()) {
            showQrImage(path)
        } else {
            hideQrImage()
        }
        layoutQrImage()
    }

    private fun showQrImage(path: String) {
        qrImageView.visibility = VISIBLE
        setQrImageClickListener()
        loadQrImage(path)
    }

    /**
     * Tapping the QR image reports an event and toggles the overlay between shown and hidden.
     */
    private fun setQrImageClickListener() {
        qrImageView.setOnClickListener {
            reportEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            qrOverlayLayout?.let { overlay ->
                overlay.visibility = if (overlay.visibility == VISIBLE) GONE else VISIBLE
            }
        }
    }

    /**
     * Decodes the file at the QR area's on-screen size; nothing loads while qrRect is null.
     */
    private fun loadQrImage(path: String) {
        val rect = qrRect ?: return
        val scaledRect = toScaledRect(rect)
        Glide.with(context)
            .load(path)
            .apply(CircleCropOptions().override(scaledRect.width().toInt(), scaledRect.height().toInt()))
            .into(qrImageView)
    }

    /**
     * Only hides the overlay; passing false leaves it as it is.
     */
    fun setQrOverlayHidden(hidden: Boolean) {
        if (hidden) {
            qrOverlayLayout?.visibility = GONE
        }
    }

    /**
     * Returning true on ACTION_DOWN lets this view receive the matching ACTION_UP. On release, the
     * listener is told whether the tap fell inside the unrotated QR area. When qrRect is null, the
     * event goes to the superclass.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                val rect = qrRect
                if (rect != null) {
                    val scaledRect = toScaledRect(rect)
                    return if (scaledRect.contains(event.x, event.y)) {
                        onQRCodeOverlayClickListener?.onQrCodeClick()
                        reportEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
                        true
                    } else {
                        onQRCodeOverlayClickListener?.onOutsideClick()
                        true
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun reportEvent(eventPage: String, eventType: String) {
        // The element name passed to the tracker depends on whether the QR image is currently
        // visible.
        val elementName = KeyedTextHelper.resolveText(if (qrImageView.visibility == VISIBLE) "" else "")
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                elementName,
                eventPage,
                eventType,
                materialId = materialId
            )
        )
    }

    private fun reportSingleEvent(eventType: String) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                eventType,
                KeyedTextHelper.resolveText(""),
                materialId = materialId
            )
        )
    }

    /**
     * Callbacks for the overlay's replace and re-crop buttons and for taps inside or outside the
     * QR area.
     */
    interface OnQRCodeOverlayClickListener {
        fun onReplaceQrCode()
        fun onQrCodeClick()
        fun onReCrop()
        fun onOutsideClick()
    }

    companion object {
        /**
         * Design width of the overlay layout, used as the divisor for its scale factor.
         */
        private const val ORIGINAL_QR_SIZE = 160
    }
}
