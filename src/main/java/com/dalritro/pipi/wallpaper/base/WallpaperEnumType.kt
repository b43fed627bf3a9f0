package com.dalritro.pipi.wallpaper.base

/**
 * The kinds of wallpaper counted and shown together; typeName keys its counter.
 */
enum class WallpaperEnumType(val typeName: String) {
    AllWallpaper("AllWallpaper"),
    VideoWallpaper("VideoWallpaper"),
    ChargeWallpaper("ChargeWallpaper"),
    DecorateWallpaper("DecorateWallpaper"),
    ThemeWallpaper("ThemeWallpaper");
}
