package com.dalritro.pipi.wallpaper.main.give.dialog

/** What opened the new-user gift dialog. */
enum class TriggerSource {
    NewUserHome,
    FloatView,
    FirstSetUpWallpaper,
}
