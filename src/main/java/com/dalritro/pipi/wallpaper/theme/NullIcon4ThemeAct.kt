package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.os.Bundle

/** The launcher entry, with no icon of its own, that a theme's pinned icon shortcuts belong to; opened, it closes at once. */
class NullIcon4ThemeAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
