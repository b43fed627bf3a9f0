package com.dalritro.pipi.wallpaper.core

/** What the video live wallpaper plays: one wallpaper, or the multi-wallpaper carousel. */
enum class WallpaperMode { SINGLE, MULTICLASS }
