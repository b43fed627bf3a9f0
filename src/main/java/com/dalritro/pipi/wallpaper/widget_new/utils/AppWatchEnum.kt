/*
 * Its one entry, Default, ties the stored key app_watch_default to a dial image.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/** 表盘小组件的内置表盘：资源名（存入配置）与图片 */
enum class AppWatchEnum(val resName: String, val resId: Int) {
    Default("app_watch_default", R.mipmap.img_widget_dial_simple_22_1)
}
