/*
 * Holds one border, Simple, which uses the same drawable for both its preview and its frame.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** 图片小组件可选的相框：名称（存入配置）、埋点名、预览图与相框图 */
enum class PictureBorderEnum(val borderName: String, val recordName: String, val previewResId: Int, val resId: Int) {
    Simple("border_simple", "simple", R.drawable.wrt_picture_border, R.drawable.wrt_picture_border)
}
