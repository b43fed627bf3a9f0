package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.EventPayload

@Keep
class ThemeWallpaperBean(var wpId: Int = 0, var wpType: Int = 0, var wpUrl: String = "", var coverUrl: String? = "")
    : Serializable, EventPayload {

    var isCustom = false

    override fun getExecVipFeatures(): Int {
        return 0
    }

    override fun getExecId(): String {
        return wpId.toString();
    }

    override fun getExecAuthorPhoto(): AuthorBean? = null

}
