/*
 * Draws a scrolling picture-album widget: background color and alpha, a border, and two photo
 * strips, index 0 for the top strip and any other index for the bottom. Each method works either
 * on a live View or on RemoteViews, which only receive rendered bitmaps. createAlbumBitmap
 * inflates a strip layout and fills its numbered ImageViews from the album's photo list, repeating
 * photos when there are fewer photos than slots. It then renders the whole layout to a bitmap
 * 883dp wide and pipi_dp_62 high. An out-of-range index or an empty photo list falls back to
 * createDefaultBitmap, which fills the same layout with bundled images instead.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BorderApplier
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class PictureScrollViewLogic {

    fun updateBackgroundColor(
        view: View, widgetConfig: WidgetConfigEntity, choose: BackgroundColorChoose
    ) {
        val bgId = com.telvalio.tcbz.R.id.bg
        val bg = view.findViewById<ImageView>(bgId)
        val context = view.context
        // Black is the image the lambda passed to applyBackgroundColor sets on the background.
        BackgroundColorApplier.applyBackgroundColor(context, bg, choose) {
            bg.setImageResource(android.R.color.black)
        }
    }

    fun updateRemoteBorder(
        views: RemoteViews, context: Context, widgetConfig: WidgetConfigEntity, config: PictureAlbumConfig
    ) {
        val resId = BorderApplier.resolveBorderRes(widgetConfig, config.border.borderBean.borderName)
        // The template is inflated without a parent only so it can be rendered off-screen into a
        // bitmap for the RemoteViews.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        val ivBg = view.findViewById<ImageView>(com.telvalio.tcbz.R.id.bg)
        // -1 is treated as no border resource, so the template's own image is kept.
        if (resId != -1) {
            ivBg.setImageResource(resId)
        }
        val bitmap = WidgetUtils.createWidgetBitmap(view, widgetConfig)
        views.setImageViewBitmap(R.id.ivBorder, bitmap)
    }

    fun updateRemotePhoto(
        views: RemoteViews, context: Context, config: PictureAlbumConfig, index: Int
    ) {
        // Index 0 targets the top strip; every other index, including negatives, targets the
        // bottom one.
        val viewId = if (index == 0) R.id.ivTop else R.id.ivBottom
        views.setImageViewBitmap(viewId, createAlbumBitmap(context, config, index))
    }

    fun updateBorder(view: View, widgetConfig: WidgetConfigEntity, config: PictureAlbumConfig) {
        val ivBorder = view.findViewById<ImageView>(R.id.ivBorder)
        BorderApplier.applyBorder(ivBorder, widgetConfig, config.border.borderBean.borderName)
    }

    fun updatePhoto(view: View, config: PictureAlbumConfig, index: Int) {
        val context = view.context
        val bitmap = createAlbumBitmap(context, config, index)
        val viewId = if (index == 0) R.id.ivTop else R.id.ivBottom
        val iv = view.findViewById<ImageView>(viewId)
        iv.setImageBitmap(bitmap)
    }

    fun updateBackgroundAlpha(view: View, alpha: Int) {
        val bgId = com.telvalio.tcbz.R.id.bg
        val ivBg = view.findViewById<ImageView>(bgId)
        AlphaSetter.applyAlpha(ivBg, alpha)
    }

    private fun createDefaultBitmap(context: Context, index: Int): Bitmap {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_picture_scroll_42_image, null)
        val baseList = mutableListOf<Int>()
        // The top strip cycles through five bundled images and the bottom strip through six.
        if (index == 0) baseList.addAll(
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_1,
                R.mipmap.img_widget_picture_scroll_42_default_2,
                R.mipmap.img_widget_picture_scroll_42_default_3,
                R.mipmap.img_widget_picture_scroll_42_default_4,
                R.mipmap.img_widget_picture_scroll_42_default_5
            )
        )
        else baseList.addAll(
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_6,
                R.mipmap.img_widget_picture_scroll_42_default_7,
                R.mipmap.img_widget_picture_scroll_42_default_8,
                R.mipmap.img_widget_picture_scroll_42_default_9,
                R.mipmap.img_widget_picture_scroll_42_default_10,
                R.mipmap.img_widget_picture_scroll_42_default_11
            )
        )
        // When the iterator runs out it is recreated, so the images repeat; with five images and
        // ten slots the top strip shows images 1–5 twice.
        var list = baseList.iterator()
        (1..10).forEach {
            // Slot views are found by name, a decoded prefix plus the slot number 1..10, through
            // getIdentifier; a slot missing from the layout gives null and is skipped without
            // using up an image.
            val image = inflate.findViewById<ImageView>(context.resources.getIdentifier(
                KeyedTextHelper.decode("") + it, KeyedTextHelper.decode(""), context.packageName
            ))
            if (image != null) {
                if (!list.hasNext()) {
                    list = baseList.iterator()
                }
                image.setImageResource(list.next())
            }

        }

        return WidgetUtils.createBitmapFromView(
            inflate, SizeUtils.dp2px(883f), context.getDimensionPixelSize2(R.dimen.pipi_dp_62)
        )
    }

    private fun createAlbumBitmap(
       context: Context, config: PictureAlbumConfig, index: Int
    ): Bitmap {
        // Indexes outside the album list get the bundled images rather than an exception.
        if (index < 0 || index >= config.photos.photos.size) {
            return createDefaultBitmap(context, index)
        }
        val images =
            (config.photos.photos[index] as MultiPhotoListBean).photos
        // maxNum sets how many numbered slots are tried; a value below 1 makes the range empty,
        // and the layout is rendered with no photo set.
        val maxNum =
            (config.photos.photos[index] as MultiPhotoListBean).maxNum
        var list = images.iterator()
        // Returning early on an empty list also keeps list.next() below from being called on an
        // exhausted iterator.
        if (!list.hasNext()) {
            return createDefaultBitmap(context, index)
        }
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_picture_scroll_42_image, null)
        (1..maxNum).forEach {
            val image = inflate.findViewById<ImageView>(context.resources.getIdentifier(
                KeyedTextHelper.decode("") + it, KeyedTextHelper.decode(""), context.packageName
            ))
            if (image != null) {
                // Photos are reused in order once the list runs out; e.g. three photos and maxNum
                // 7 fill the slots with photos 1,2,3,1,2,3,1.
                if (!list.hasNext()) {
                    list = images.iterator()
                }
                WidgetUtils.setImageFromPath(list.next().fileUrl, image)
            }
        }
        // The same fixed size as the default bitmap, so both kinds of strip render alike.
        return WidgetUtils.createBitmapFromView(
            inflate, SizeUtils.dp2px(883f), context.getDimensionPixelSize2(R.dimen.pipi_dp_62)
        )
    }

}
