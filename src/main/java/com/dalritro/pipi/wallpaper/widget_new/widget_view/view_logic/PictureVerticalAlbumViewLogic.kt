/*
 * Drives the vertical picture-album widget view: each method takes an already inflated view, finds
 * child views by id, and restyles or fills them from a PictureAlbumConfig. The color and
 * background updates reparse the config from the entity's code and hand a fallback lambda to the
 * shared applier helpers, which decide whether the chosen bean or the config's own value is used.
 * bindPhotos fills up to four numbered image slots from one page of photos and gives each slot
 * left over its own default picture.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BorderApplier
import unnamed.ColorApplier
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class PictureVerticalAlbumViewLogic {

    /** 应用边框 */
    fun applyBorder(view: View, widgetConfig: WidgetConfigEntity, config: PictureAlbumConfig) {
        val ivBorder = view.findViewById<ImageView>(R.id.ivBorder)
        // The border is picked by the name stored in the config, while the widget entity is passed
        // through to BorderApplier unchanged.
        BorderApplier.applyBorder(ivBorder, widgetConfig, config.border.borderBean.borderName)
    }

    /** 更新文字颜色 */
    fun updateTextColor(view: View, widgetConfig: WidgetConfigEntity, colorBean: ColorBean) {
        // The config is rebuilt from widgetConfig.code on every call, so the fallback color comes
        // from the stored code rather than from any config object the caller holds.
        val config = PictureAlbumConfig.parse(widgetConfig.code)
        // Every TextView under the view is collected, so the chosen color reaches all text in the
        // widget, not just the title.
        val tvs = mutableListOf<TextView>().apply {
            WidgetUtils.collectTextViews(view, this)
        }
        tvs.forEach {
            ColorApplier.applyColor(it, colorBean) { it.setTextColor(config.textColor.color) }
        }
    }

    /** 更新标题 */
    fun updateTitle(view: View, config: PictureAlbumConfig) {
        // Resolved through com.telvalio.tcbz.R rather than the imported R, as the bg lookups below
        // are too.
        view.findViewById<TextView>(com.telvalio.tcbz.R.id.tvTitle).apply { text = config.text.text }
    }

    /** 更新背景颜色 */
    fun updateBackgroundColor(
        view: View,
        widgetConfig: WidgetConfigEntity,
        bgBean: BackgroundColorChoose
    ) {
        val config = PictureAlbumConfig.parse(widgetConfig.code)
        val iv = view.findViewById<ImageView>(com.telvalio.tcbz.R.id.bg)
        // The lambda resets the image to the config's own background resource, and
        // BackgroundColorApplier decides when to call it.
        BackgroundColorApplier.applyBackground(view.context, iv, bgBean) { iv.setImageResource(config.backgroundColor.resId) }
    }

    /** 更新背景透明度 */
    fun updateBackgroundResource(view: View, alpha: Int) {
        // Only the alpha of bg changes here; the image it shows is left as it is.
        val iv = view.findViewById<ImageView>(com.telvalio.tcbz.R.id.bg)
        AlphaSetter.setAlpha(iv, alpha)
    }

    /** 绑定图片数据 */
    fun bindPhotos(view: View, config: PictureAlbumConfig, position: Int) {
        // A position out of range, negative ones included, leaves the view unchanged.
        if (position in 0 until config.photos.photos.size) {
            // The entry at this position must be a MultiPhotoListBean, or the cast throws
            // ClassCastException.
            val photos = (config.photos.photos[position] as MultiPhotoListBean).photos
            // Slot views are found by a resource name built at runtime from a decoded prefix plus
            // the 1-based slot number, so photo index 0 goes to slot 1 and index 3 to slot 4.
            photos.forEachIndexed { index, bean ->
                val iv = view.findViewById<ImageView>(
                    view.context.resources.getIdentifier(
                        StringDecoder.decode("") + (index + 1),
                        StringDecoder.decode(""),
                        view.context.packageName
                    )
                )
                WidgetUtils.setImageFromPath(bean.fileUrl, iv)
            }
            // 剩余位置使用默认图片
            if (photos.size in 0 until 4) {
                // Counts down from slot 4 to the first slot without a photo. With 2 photos, i runs
                // 3 then 2, so slots 4 and 3 get defaults. An empty list fills all four slots, and
                // 4 or more photos skip this block.
                for (i in 3 downTo photos.size) {
                    val iv = view.findViewById<ImageView>(
                        view.context.resources.getIdentifier(
                            StringDecoder.decode("") + (i + 1),
                            StringDecoder.decode(""),
                            view.context.packageName
                        )
                    )
                    iv.setImageResource(
                        when (i) {
                            // Each slot has its own default picture, and i = 3 falls through to
                            // the else branch.
                            2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                            1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                            0 -> {
                                R.mipmap.img_widget_vertical_photo_album_44_1
                            }

                            else -> R.mipmap.img_widget_vertical_photo_album_44_4
                        }
                    )
                }
            }
        }
    }
}
