package unnamed

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Opens PictureSelector's gallery (of images, unless openGallery names another kind) with the options the
 * page sets, and hands the picks to a MediaResultListener.
 */
class MediaPicker private constructor(private val selector: PictureSelector) {
    private var model: PictureSelectionModel = selector.openGallery(PictureMimeType.ofImage())

    companion object {
        fun create(activity: Activity): MediaPicker = MediaPicker(PictureSelector.create(activity))
        fun create(fragment: Fragment): MediaPicker = MediaPicker(PictureSelector.create(fragment))
    }

    /** the kind of media shown: PictureMimeType.ofImage() or ofVideo(); set it first, it starts the options afresh */
    fun openGallery(mimeType: Int) = apply { model = selector.openGallery(mimeType) }
    fun isGif(enabled: Boolean) = apply { model.isGif(enabled) }
    fun isPreviewVideo(enabled: Boolean) = apply { model.isPreviewVideo(enabled) }
    /** videos are kept at low quality */
    fun isVideoCompress(enabled: Boolean) = apply { model.videoQuality(if (enabled) 0 else 1) }
    /** pictures under this many KB are not compressed */
    fun minSize(kb: Int) = apply { model.minimumCompressSize(kb) }

    fun selectionMode(mode: Int) = apply { model.selectionMode(mode) }
    fun maxSelectNum(count: Int) = apply { model.maxSelectNum(count) }
    fun minSelectNum(count: Int) = apply { model.minSelectNum(count) }
    fun isCamera(enabled: Boolean) = apply { model.isCamera(enabled) }
    fun isCrop(enabled: Boolean) = apply { model.isEnableCrop(enabled) }

    /** pictures larger than this many KB are left out */
    fun maxFileSize(kb: Long) = apply { model.filterMaxFileSize(kb) }

    /** the gallery's thumbnails and previews are drawn by the app's image loader */
    fun imageEngine(loader: ImageLoaderApi) = apply {
        model.imageEngine(object : ImageEngine {
            override fun loadImage(context: Context, url: String, imageView: ImageView) = loader.load2(context, url, imageView)
            override fun loadImage(
                context: Context, url: String, imageView: ImageView,
                longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
            ) = loader.load2(context, url, imageView)
            override fun loadFolderImage(context: Context, url: String, imageView: ImageView) = loader.load2(context, url, imageView)
            override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loader.load2(context, url, imageView)
        })
    }

    fun forResult(listener: MediaResultListener<LocalMedia>) {
        model.forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: MutableList<LocalMedia>?) = listener.onResult(result?.let { ArrayList(it) })
            override fun onCancel() = listener.onCancel()
        })
    }
}
