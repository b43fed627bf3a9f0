package com.dalritro.pipi.wallpaper.vip.helper

/** What the back-press retention ended with on a VIP page or dialog. */
enum class Detain4ClickBackScene {
    CLOSE,
    PAY_SUCCESSFUL,
    PAY_FAIL
}
