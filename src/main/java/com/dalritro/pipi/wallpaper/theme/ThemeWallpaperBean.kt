/*
 * Serializable holder for one theme wallpaper that also supplies EventPayload values: its id as
 * text, a VIP feature value of 0 and no author photo. @Keep stops code shrinking from renaming or
 * removing the class.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.EventPayload

@Keep
class ThemeWallpaperBean(var wpId: Int = 0, var wpType: Int = 0, var wpUrl: String = "", var coverUrl: String? = "")
    : Serializable, EventPayload {

    var isCustom = false

    override val execVipFeatures: Int get() {
        return 0
    }

    override val execId: String get() {
        // For example, a wpId of 42 yields "42".
        return wpId.toString();
    }

    override val execAuthorPhoto: AuthorBean? get() = null

}
