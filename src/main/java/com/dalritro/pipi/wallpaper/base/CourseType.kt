package com.dalritro.pipi.wallpaper.base

import unnamed.AdChannelHolder

/**
 * The tutorial videos that CourseVideoDialog plays: how to grant the decoration permissions on each
 * maker's phones. Each is fetched from the content server (its placeholder video).
 */
enum class CourseType {
    PERMISSION_FOR_DECORATE_OPPO,
    PERMISSION_FOR_DECORATE_VIVO,
    PERMISSION_FOR_DECORATE_HW,
    PERMISSION_FOR_DECORATE_HONOR,
    PERMISSION_FOR_DECORATE_XM;

    val url: String get() = AdChannelHolder.getUrl() + "media/placeholder.mp4"
}
