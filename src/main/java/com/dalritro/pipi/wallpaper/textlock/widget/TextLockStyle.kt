package com.dalritro.pipi.wallpaper.textlock.widget

/** How the grid is drawn (attribute plv_textLockStyle): outlined cells, or filled on the reset page. */
enum class TextLockStyle(val code: Int) {
    NORMAL(0),
    RESET(1)
}
