/*
 * Holds two effects, cold and hot, and a lookup from a stored name back to its entry.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** 桌面特效：名称（存入配置）与特效图 */
enum class SpecialEffects(val effectName: String, val resId: Int) {
    Cold("cold", R.drawable.wrt_effect_cold),
    Hot("hot", R.drawable.wrt_effect_hot);

    companion object {
        /**
         * The match is case-sensitive; null comes back when no entry matches.
         */
        fun find(effectName: String): SpecialEffects? = values().firstOrNull { it.effectName == effectName }
    }
}
