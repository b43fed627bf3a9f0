/*
 * Opens the media picker in single-choice mode, with one item and no camera. A non-empty pick is
 * passed to the callback with the target page class and a request code: the secondary code for
 * video and the primary code for images. Cancelling calls nothing.
 */
package unnamed

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

/**
 * Opens the media picker for one video or one picture and hands the choice, with the make page
 * that is to open it, to the callback.
 */
object PageNavigator {

    /**
     * What the callback receives: the request code of the picker kind, the page class to open, and
     * a copy of the picked media.
     */
    class NavigationArgs(
        val requestCode: Int,
        val targetClass: Class<*>,
        val mediaList: ArrayList<LocalMedia>
    )

    /**
     * The title is accepted but not used.
     */
    @Suppress("UNUSED_PARAMETER")
    fun selectVideo(title: String, activity: Activity, targetClass: Class<*>, callback: Callback3<NavigationArgs>) =
        select(activity, PictureMimeType.ofVideo(), RequestCodes.secondaryRequestCode(), targetClass, callback)

    @Suppress("UNUSED_PARAMETER")
    fun selectImage(title: String, activity: Activity, targetClass: Class<*>, callback: Callback3<NavigationArgs>) =
        select(activity, PictureMimeType.ofImage(), RequestCodes.primaryRequestCode(), targetClass, callback)

    private fun select(
        activity: Activity, mimeType: Int, requestCode: Int,
        targetClass: Class<*>, callback: Callback3<NavigationArgs>
    ) {
        /**
         * Thumbnails in the picker are loaded through the shared Glide engine.
         */
        PictureSelector.create(activity)
            .openGallery(mimeType)
            .imageEngine(PickerImageEngine.getInstance())
            .selectionMode(PictureConfig.SINGLE)
            .maxSelectNum(1)
            .isCamera(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // The result is copied into a new ArrayList, and an empty result sends
                    // nothing.
                    if (result.isNotEmpty()) callback.call(NavigationArgs(requestCode, targetClass, ArrayList(result)))
                }

                override fun onCancel() {}
            })
    }
}
