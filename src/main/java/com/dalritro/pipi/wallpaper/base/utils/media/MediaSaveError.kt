package com.dalritro.pipi.wallpaper.base.utils.media

/** Why a picture could not be saved to the gallery (it could not be fetched, or not written). */
class MediaSaveError(message: String?, cause: Throwable? = null) : Exception(message, cause)
