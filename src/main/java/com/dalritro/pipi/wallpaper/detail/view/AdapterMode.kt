package com.dalritro.pipi.wallpaper.detail.view

/** What the detail pages show: the common panel, or the text-lock setup over the wallpaper. */
enum class AdapterMode { COMMON, TEXT_LOCK }
