/*
 * Its one entry, Default, ties the key custom_avatar_default to an avatar image.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** 智能面板小组件可选的内置头像：资源名（存入配置）与图片 */
enum class CustomAvatarEnum(val resName: String, val resId: Int) {
    Default("custom_avatar_default", R.mipmap.fingertip_img_default_avatar)
}
