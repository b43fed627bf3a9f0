/*
 * Creates the default settings for photo widgets that cycle through pictures, keyed by a widget
 * type code. forWidgetType sorts the code into one of three cases and builds a PictureConfig with
 * a matching set of photo lists: a group of carousel, couple, frame and holiday layouts, a
 * separate photo-wall layout, or anything else. Every branch uses the ThreeSecond polling interval
 * and a default border, so the cases differ only in their photo slots.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 图片配置
 */

@Keep
class PictureConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    val pollingInterval: EditConfig.PicturePollingInterval =
        EditConfig.PicturePollingInterval(3000L),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault())
) {
    /**
     * Both factories forward the code unchanged, so a new layout must be added in forWidgetType
     * before either one recognises it.
     */
    companion object {
        fun createDefault(code: String): PictureConfig = forWidgetType(code)
        fun fromCode(code: String): PictureConfig = forWidgetType(code)

        fun forWidgetType(type: String): PictureConfig {

            // Twenty layouts share one setup. The test is an OR of exact string matches against
            // each entry's code, so a type missing from this list falls through to the later
            // branches.
            if (WidgetType.Picture_Carousel_Normal_22.code == type ||
                WidgetType.Picture_Carousel_Normal_42.code == type ||
                WidgetType.Picture_Carousel_Normal_44.code == type ||
                WidgetType.Picture_Loving_Couple_22.code == type ||
                WidgetType.Picture_Loving_Couple_44.code == type ||
                WidgetType.Picture_Polaroid_44.code == type ||
                WidgetType.Picture_Film_44.code == type ||
                WidgetType.Picture_Simple_Tv_44.code == type ||
                WidgetType.Picture_National_Day_44.code == type ||
                WidgetType.Picture_MidAutumn_Day_44.code == type ||
                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code == type ||
                WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code == type ||
                WidgetType.Picture_Christmas_Tassel_22.code == type ||
                WidgetType.Picture_Christmas_Tassel_44.code == type ||
                WidgetType.Picture_Christmas_Cute_22.code == type ||
                WidgetType.Picture_Christmas_Cute_44.code == type ||
                WidgetType.Picture_Christmas_Boy_22.code == type ||
                WidgetType.Picture_Christmas_Boy_44.code == type ||
                WidgetType.Picture_Christmas_Photos_Frame_22.code == type ||
                WidgetType.Picture_Christmas_Photos_Frame_44.code == type
            ) {

                // A single photo list is created without a maxNum, so MultiPhotoListBean's own
                // default limit applies.
                val photoList = arrayListOf(MultiPhotoListBean())

                return PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(photoList),
                    pollingInterval = EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else if (WidgetType.Picture_Wall_Simple_42.code == type) {
                // The simple 4x2 photo wall gets three separate default lists, so each one can be
                // filled independently.
                val photoList = arrayListOf(
                    MultiPhotoListBean(),
                    MultiPhotoListBean(),
                    MultiPhotoListBean(),
                )

                return PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(photoList),
                    pollingInterval = EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            }
            // Codes that are not recognised get an explicitly empty photo list instead of the
            // constructor default, so there are no photo slots until the caller adds some.
            return PictureConfig(
                photos = EditConfig.MultiPhotoSelect(ArrayList()),
                pollingInterval = EditConfig.PicturePollingInterval(PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
            )
        }
    }
}
