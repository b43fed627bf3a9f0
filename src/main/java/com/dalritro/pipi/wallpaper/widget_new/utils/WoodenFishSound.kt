package com.dalritro.pipi.wallpaper.widget_new.utils

import com.telvalio.tcbz.R

/** The sounds the wooden-fish widget can knock with: the name the config stores and the sound file. */
enum class WoodenFishSound(val soundName: String, val resId: Int) {
    Crisp("Crisp", R.raw.woodenfish_crisp)
}
