package unnamed

import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError

/** The end of MediaSaver.saveImage: the picture is in the gallery, or why it is not. */
interface MediaSaveCallback {
    fun onSuccess()
    fun onFailure(e: MediaSaveError)
}
