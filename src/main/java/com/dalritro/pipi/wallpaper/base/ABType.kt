package com.dalritro.pipi.wallpaper.base

/** The A/B experiments the pay flow asks for its group. */
enum class ABType {
    /** How the auto-renewal agreement is confirmed before an Alipay payment. */
    CHECK_IS_AGREE_PROXY
}
