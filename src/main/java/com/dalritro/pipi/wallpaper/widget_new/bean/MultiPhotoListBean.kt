package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * 该类用于：多图图片列表
 */
@Keep
data class MultiPhotoListBean(
    val photos: ArrayList<MultiPhotoBean> = arrayListOf(),   // 添加的图片列表
    val maxNum: Int = 10
)
