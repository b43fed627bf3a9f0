/*
 * Holds one avatar entry and a lookup from a stored name back to its entry.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** 晃动头像小组件的内置头像：资源名（存入配置）、图片与预览图 */
enum class ShakeAvatarEnum(val resName: String, val resId: Int, val previewResId: Int) {
    Type1("shake_avatar_1", R.mipmap.bg_widget_crativity_shake_avatar_1, R.mipmap.bg_widget_crativity_shake_avatar_1);

    companion object {
        /**
         * The match is exact and case-sensitive; an unknown name gives null.
         */
        fun findByResName(resName: String): ShakeAvatarEnum? = values().firstOrNull { it.resName == resName }
    }
}
