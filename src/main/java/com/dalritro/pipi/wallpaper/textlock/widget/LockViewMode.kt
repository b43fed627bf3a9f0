package com.dalritro.pipi.wallpaper.textlock.widget

/** What a touch on the lock grid does: name the cells, draw the pattern, unlock, or nothing. */
enum class LockViewMode {
    INPUT_TEXT,
    DRAW_LINE,
    UNLOCK,
    CLOSE
}
