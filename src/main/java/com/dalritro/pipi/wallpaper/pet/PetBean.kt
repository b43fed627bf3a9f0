package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import unnamed.EventPayload

/** A desktop pet from the pet list: its preview and the package of its four Lottie walks. */
@Keep
class PetBean : EventPayload {
    var id: Int = 0
    var wallpaperName: String = ""
    var previewImage: String? = ""
    var downloadUrl: String? = ""
    var vipFeatures: Int = 0
    override val execId: String
        get() = id.toString()
    override val execVipFeatures: Int
        get() = vipFeatures
}
