package com.dalritro.pipi.wallpaper.base.ab.pipi

/** The A/B experiments the app asks the server for, by [code] (PiPiABManager caches them by it). */
enum class PiPiABEnum(val code: String) {
    All("all"),
    CHECK_IS_AGREE_PROXY("check_is_agree_proxy"),
}
