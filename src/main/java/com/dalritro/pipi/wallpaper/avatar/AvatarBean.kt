/*
 * Holds one avatar list item and hands its id and VIP features value to BaseBean's exec members.
 */
package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 头像
 */
@Keep
class AvatarBean : BaseBean() {
    var id: Int = 0
    var wallpaperName: String? = ""
    var previewImage: String? = ""
    var vipFeatures: Int = 0

    /**
     * The numeric id as text, so id 42 gives "42".
     */
    override val execId: String
        get() = id.toString()
    override val execVipFeatures: Int
        get() = vipFeatures
}
