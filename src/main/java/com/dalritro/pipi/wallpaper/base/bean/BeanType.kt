package com.dalritro.pipi.wallpaper.base.bean

/**
 * What a bean is, for unlocks and single purchases.
 */
enum class BeanType {
    NONE,
    WALLPAPER_STATIC,
    WALLPAPER_DYNAMIC,
    THEME;
}
