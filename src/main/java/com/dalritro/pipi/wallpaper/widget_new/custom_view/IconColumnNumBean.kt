package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

/** How many icon columns a quick-start grid widget shows, and the range the user may pick from. */
@Keep
data class IconColumnNumBean(
    var curNum: Int = 4,
    var min: Int = 1,
    var max: Int = 6
)
