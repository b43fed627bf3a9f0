package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/** A widget push message: the JPush custom message and the page a tap opens. */
@Keep
class WidgetCustomBean : JpushCustomBean() {
    var targetPage_2: PageTag? = null
}
