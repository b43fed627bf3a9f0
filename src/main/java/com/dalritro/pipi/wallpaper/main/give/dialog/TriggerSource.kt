package com.dalritro.pipi.wallpaper.main.give.dialog

/** What opened the new-user gift dialog. */
enum class TriggerSource {
    NewUserHome,
    FloatView,
    FirstSetUpWallpaper;

    /** what reports name the trigger by */
    val sourceName: String get() = name
}
