package com.dalritro.pipi.wallpaper.theme.bean

/** A tab of the theme list: the category [code] its themes are requested by. */
class ThemeTabBean {
    var code: String? = ""
}
