package com.dalritro.pipi.wallpaper.base

import unnamed.KeyedTextHelper

/** The tutorial videos that CourseVideoDialog plays; their addresses are hidden like the app's other strings. */
enum class CourseType(val url: String) {
    PERMISSION_FOR_DECORATE_OPPO(KeyedTextHelper.resolveText("")),
    PERMISSION_FOR_DECORATE_VIVO(KeyedTextHelper.resolveText("")),
    PERMISSION_FOR_DECORATE_HW(KeyedTextHelper.resolveText("")),
    PERMISSION_FOR_DECORATE_HONOR(KeyedTextHelper.resolveText("")),
    PERMISSION_FOR_DECORATE_XM(KeyedTextHelper.resolveText(""))
}
