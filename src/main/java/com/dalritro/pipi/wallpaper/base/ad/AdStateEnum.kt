/*
 * The states an ad can be in while it loads, shows and closes.
 */
package com.dalritro.pipi.wallpaper.base.ad

/**
 * 广告状态
 */
enum class AdStateEnum {
    INITIAL,
    LOADED,
    LOAD_FAILED,
    SHOWED,
    SHOW_FAILED,
    CLOSE,
    FINISH
}
