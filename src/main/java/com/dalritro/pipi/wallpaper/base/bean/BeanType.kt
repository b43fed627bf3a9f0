package com.dalritro.pipi.wallpaper.base.bean

/**
 * What a bean is, for unlocks and single purchases; [code] is the type number the unlock records and
 * the single-pay order carry.
 */
enum class BeanType(val code: Int) {
    NONE(-1),
    WALLPAPER_STATIC(0),
    WALLPAPER_DYNAMIC(1),
    THEME(2);
}
