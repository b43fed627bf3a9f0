package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.telvalio.tcbz.R

/** The earphone pop-up styles: the widget code the server lists them under, the animation name and the cover. */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String, val resId: Int) {
    Xiao("Xiao", "xiao", R.drawable.bg_airpods_style_xiao_battery),
    Taikongren("Taikongren", "taikongren", R.drawable.bg_airpods_style_taikongren_battery)
}
