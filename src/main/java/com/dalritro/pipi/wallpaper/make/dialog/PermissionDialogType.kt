package com.dalritro.pipi.wallpaper.make.dialog

/** What the make permission dialog asks: the first request, or again after a refusal. */
enum class PermissionDialogType {
    request, reject
}
