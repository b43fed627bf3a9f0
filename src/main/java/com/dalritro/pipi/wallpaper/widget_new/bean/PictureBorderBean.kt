package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import unnamed.KeyedTextHelper

/**
 * Picture Border Bean
 * @param borderName BorderName
 * @param recordName recordName
 * @param resId Border source resId
 *
 * 图片边框
 * @param borderName 边框名称
 * @param recordName 记录名称
 * @param resId 边框资源id
 */
@Keep
data class PictureBorderBean(
    val borderName: String,
    val recordName: String,
    val resId: Int
) {

    override fun toString(): String {
        return KeyedTextHelper.decode("") + borderName +
            KeyedTextHelper.decode("") + recordName +
            KeyedTextHelper.decode("") + resId + ")"
    }

    companion object {

        @JvmField
        val DEFAULT_BORDER_NAME: String = KeyedTextHelper.decode("")

        fun createDefault(): PictureBorderBean {
            return PictureBorderBean(KeyedTextHelper.decode(""), "", R.mipmap.img_widget_detail_config_reduce)
        }
    }
}
