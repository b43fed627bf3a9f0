package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 主页壁纸分组里的一个元素
 */
@Keep
class LandingElementBean : Serializable
