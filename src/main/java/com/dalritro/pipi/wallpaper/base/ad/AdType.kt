/*
 * Ad formats; every AdTag entry names one of these five.
 */
package com.dalritro.pipi.wallpaper.base.ad

/**
 * 广告类型
 */
enum class AdType {
    SPLASH,
    FLOW,
    FULL,
    INSERT,
    MOTIVATIONAL
}
