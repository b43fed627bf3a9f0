package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * The frames a picture widget can wear: the name a widget config keeps, the name the events record,
 * and the preview shown in the frame row of the detail screen.
 */
enum class PictureBorderEnum(val borderName: String, val recordName: String, val previewResId: Int) {
    White("border_white", "white", R.drawable.wui_border_white),
    Wood("border_wood", "wood", R.drawable.wui_border_wood)
}
