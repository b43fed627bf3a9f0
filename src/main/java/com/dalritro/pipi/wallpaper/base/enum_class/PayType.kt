package com.dalritro.pipi.wallpaper.base.enum_class

/**
 * The pay channels: code is the channel code, des names it in logs.
 */
enum class PayType(val code: Int, val des: String) {
    NONE(0, "none"),
    WX(1, "wx"),
    ALI(2, "ali");
}
