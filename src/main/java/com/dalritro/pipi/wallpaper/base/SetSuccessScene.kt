package com.dalritro.pipi.wallpaper.base

/**
 * What was just set successfully: code counts it per kind, info names it in reports.
 */
enum class SetSuccessScene(val code: Int, val info: String) {
    STATIC_WALLPAPER(0, "static_wallpaper"),
    DYNAMIC_WALLPAPER(1, "dynamic_wallpaper"),
    MULTICLASS_WALLPAPER(2, "multiclass_wallpaper"),
    WALLPAPER_3D(3, "wallpaper_3d"),
    GRAVITY_WALLPAPER(4, "gravity_wallpaper"),
    MAGIC_WALLPAPER(5, "magic_wallpaper"),
    TOUCH_WALLPAPER(6, "touch_wallpaper"),
    TRANSPARENT_WALLPAPER(7, "transparent_wallpaper"),
    DECORATE_WALLPAPER(8, "decorate_wallpaper"),
    CHARGE_ANIM(9, "charge_anim"),
    TEXT_LOCK(10, "text_lock"),
    DESKTOP_THEME(11, "desktop_theme");
}
