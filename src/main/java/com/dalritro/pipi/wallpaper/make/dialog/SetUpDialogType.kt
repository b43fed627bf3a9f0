package com.dalritro.pipi.wallpaper.make.dialog

/** What the set-up dialog of a made wallpaper tells: the set succeeded or failed. */
enum class SetUpDialogType {
    success, failure
}
