/*
 * Provides the edit-time picture carousel widget, backed by a PictureConfig that is parsed once
 * from the entity and shared by every method through the lazy config holder. onBind draws the
 * border and the first photo group, and updateItem and updateSubItem later redraw the single image
 * view as photos change. getEditConfigs hands the photos, polling interval and border sections to
 * the editor. toJson serializes those same objects, and onSave reports their counts, interval and
 * border name to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BaseWidgetView
import unnamed.BorderApplier
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class PictureCarouselEditProvider(entity: WidgetConfigEntity) : BaseWidgetView(entity) {
    /**
     * Held as a Lazy rather than a delegated property, so every read goes through config.value.
     * Parsing runs on the first read only. When parseConfig yields null, a default built from
     * entity.code is used instead.
     */
    private val config = lazy {
        entity.parseConfig(PictureConfig::class.java) ?: PictureConfig.createDefault(entity.code)
    }

    /**
     * The aspect ratio depends only on the entity category: one matching category gets a single
     * 16:9 size, and every other category gets 1:1.
     */
    override fun getSizes(): List<Size> {
        return if (entity.category == StringDecoder.decode("")
        ) listOf(Size(16, 9))
        else listOf(Size(1, 1))
    }

    /**
     * The layout is chosen by comparing the category in order, and any category that matches
     * neither comparison gets the 22 layout.
     */
    override fun getLayoutRes(s: String): Int {
        return if (entity.category == StringDecoder.decode("")) R.layout.view_widget_picture_carousel_42_1
        else if (entity.category == StringDecoder.decode("")) R.layout.view_widget_picture_carousel_44_1
        else R.layout.view_widget_picture_carousel_22_1
    }

    /**
     * The border is applied before the image so both are set once the view is bound; position 0 is
     * the only group that updateItem draws.
     */
    override fun onBind(context: Context) {
        refreshBorder()
        updateItem(0)
    }

    override fun onSave() {
        super.onSave()
        // Each photo group adds one entry, its maxNum, and the entries are joined by the decoded
        // separator, so three groups produce three entries in their list order.
        val photoMaxList = config.value.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        // Built in the same way and the same group order as photoMaxList, but using how many
        // photos each group currently holds.
        val photoSizeList =
            config.value.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        val updateInterval = config.value.pollingInterval.interval
        val borderResName = config.value.border.borderBean.recordName
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                photoMaxList = photoMaxList,
                photoSizeList = photoSizeList,
                borderResName = borderResName,
                updateInterval = updateInterval.toInt(),
                destAct = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                widgetCode = entity.code
            )
        )
    }

    override fun refreshBorder() {
        BorderApplier.applyBorder(
                rootView.findViewById<ImageView>(R.id.ivBorder),
                entity,
                config.value.border.borderBean.borderName
        )
    }

    /**
     * Serializes the same config instance that the editors returned by getEditConfigs receive, so
     * the output reflects its state at call time.
     */
    override fun toJson(): String {
        return GsonUtils.toJson(config.value)
    }

    /**
     * The returned sections are the live objects held in config, not copies, and they are listed
     * in the order photos, polling interval, border.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
                config.value.photos,
                config.value.pollingInterval,
                config.value.border
        )
    }

    override fun onColorChoose(choose: BackgroundColorChoose) {
    }

    override fun updateSubItem(position: Int, index: Int) {
        //只支持type == 0 one to much结构
        if (position < 0 || position >= config.value.photos.photos.size) return
        // Any group other than the first is ignored, even when it is within bounds.
        if (position != 0) return

        // An out-of-range index returns without clearing or changing the image that is currently
        // shown.
        if (index < 0 || index >= config.value.photos.photos[position].photos.size) return
        val iv = rootView.findViewById<ImageView>(R.id.image)
        Glide.with(rootView.context)
            .load(config.value.photos.photos[position].photos[index].fileUrl).into(iv)
    }

    override fun updateItem(position: Int) {
        //只支持type == 0 one to much结构
        if (position < 0 || position >= config.value.photos.photos.size) return
        // Any group other than the first is ignored, even when it is within bounds.
        if (position != 0) return
        // Returns quietly if the inflated layout has no image view.
        val iv = rootView.findViewById<ImageView>(R.id.image) ?: return
        // An empty group shows a bundled placeholder picked by widget code. The 22 and 44 variants
        // of a theme share one placeholder, and an unlisted code falls back to the normal 22
        // image.
        if (config.value.photos.photos[position].photos.isEmpty()) {
            when (entity.code) {
                WidgetType.Picture_Carousel_Normal_44.code -> {
                    iv.setImageResource(R.mipmap.img_picture_carousel_normal_default_44)
                }
                WidgetType.Picture_Carousel_Normal_42.code -> {
                    iv.setImageResource(R.mipmap.img_picture_carousel_normal_default_42)
                }
                WidgetType.Picture_Loving_Couple_22.code,
                WidgetType.Picture_Loving_Couple_44.code -> {
                    iv.setImageResource(R.mipmap.img_widget_picture_loving_couple_default_44)
                }
                WidgetType.Picture_Polaroid_44.code -> {
                    iv.setImageResource(R.mipmap.img_widget_picture_polaroid_default_44)
                }
                WidgetType.Picture_Film_44.code -> {
                    iv.setImageResource(R.mipmap.img_widget_picture_film_default_44)
                }
                WidgetType.Picture_Simple_Tv_44.code -> {
                    iv.setImageResource(R.mipmap.img_widget_picture_simple_tv_default_44)
                }
                WidgetType.Picture_National_Day_44.code -> {
                    iv.setImageResource(R.mipmap.img_widget_picture_national_default_44)
                }
                WidgetType.Picture_MidAutumn_Day_44.code -> {
                    iv.setImageResource(R.mipmap.img_widget_picture_mid_autumn_default_44)
                }
                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> {
                    iv.setImageResource(R.mipmap.img_widget_picture_christmas_cartoon_old_man_default)
                }
                WidgetType.Picture_Christmas_Tassel_22.code,
                WidgetType.Picture_Christmas_Tassel_44.code -> {
                    iv.setImageResource(R.mipmap.img_widget_picture_christmas_tassel_default)
                }
                WidgetType.Picture_Christmas_Cute_22.code,
                WidgetType.Picture_Christmas_Cute_44.code -> {
                    iv.setImageResource(R.mipmap.img_widget_picture_christmas_cute_default)
                }
                WidgetType.Picture_Christmas_Boy_22.code,
                WidgetType.Picture_Christmas_Boy_44.code -> {
                    iv.setImageResource(R.mipmap.img_widget_picture_christmas_boy_default)
                }
                WidgetType.Picture_Christmas_Photos_Frame_22.code,
                WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                    iv.setImageResource(R.mipmap.img_widget_picture_christmas_photos_frame_default)
                }
                else -> {
                    iv.setImageResource(R.mipmap.img_picture_carousel_normal_default_22)
                }
            }
        } else {
            // A non-empty group always shows its first photo; which photo appears after that
            // depends on updateSubItem.
            Glide.with(rootView.context)
                .load(config.value.photos.photos[position].photos[0].fileUrl).into(iv)
        }
    }
}
