package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** The special effects a widget can play over the desktop: the name configs keep, and its picture. */
enum class SpecialEffects(val effectName: String, val resId: Int) {
    Cold("cold", R.drawable.wui_effect_cold),
    Hot("hot", R.drawable.wui_effect_hot)
}
