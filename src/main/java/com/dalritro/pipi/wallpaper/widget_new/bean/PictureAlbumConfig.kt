/*
 * Builds the starting settings for album-style picture widgets from a widget type code.
 * forWidgetType gives two known layouts their own photo slots and background, and any other code
 * gets the constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.KeyedTextHelper

/**
 * 相册图片配置
 */

@Keep
class PictureAlbumConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),

    var textColor: ColorBean = ColorBean.of(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColor(KeyedTextHelper.decode("")),
    var alpha: Int = 100, // 默认为 100
) {
    /**
     * The three factories pass the code unchanged to forWidgetType, so they cannot return
     * different results.
     */
    companion object {
        fun createDefault(code: String): PictureAlbumConfig = forWidgetType(code)
        fun fromCode(code: String): PictureAlbumConfig = forWidgetType(code)
        fun parse(code: String): PictureAlbumConfig = forWidgetType(code)

        fun forWidgetType(type: String): PictureAlbumConfig {

            if (WidgetType.Picture_Vertail_Album_44.code == type) {

                // The vertical 4x4 album gets one photo list capped at four pictures, its own
                // caption, a default border and a mipmap background instead of a plain colour.
                val photoList = arrayListOf(MultiPhotoListBean(maxNum = 4))

                return PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(photoList),
                    text = EditConfig.CustomText(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), 20),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault()),
                    backgroundColor = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_vertical_photo_album_44_1)
                )

            } else if (WidgetType.Picture_Scroll_42.code == type) {

                // The scrolling layout gets two separate photo lists of up to ten pictures each;
                // its caption and border keep the constructor defaults.
                val photoList = arrayListOf(
                    MultiPhotoListBean(maxNum = 10),
                    MultiPhotoListBean(maxNum = 10)
                )

                return PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(photoList),
                    backgroundColor = BackgroundColorChoose.fromColor(KeyedTextHelper.decode(""))
                )
            }
            // Codes that match neither layout get every default: one empty photo selection, black
            // text and alpha 100.
            return PictureAlbumConfig()
        }
    }
}
