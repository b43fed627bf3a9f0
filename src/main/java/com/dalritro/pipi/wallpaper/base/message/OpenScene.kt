package com.dalritro.pipi.wallpaper.base.message

/** Where a page was opened from, as SceneWrapper events carry it. */
enum class OpenScene {
    COMMON
}
