package com.dalritro.pipi.wallpaper.magic.core.util

/** Which wallpaper a renderer shows: the one being previewed, or the one that was set. */
enum class ShowType { preview, setUp }
