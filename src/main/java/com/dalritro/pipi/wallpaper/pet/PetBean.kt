package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep

/** A desktop pet from the pet list: its preview and the package of its four Lottie walks. */
@Keep
class PetBean {
    var id: Int = 0
    var wallpaperName: String = ""
    var previewImage: String? = ""
    var downloadUrl: String? = ""
}
