/*
 * Backs an editable picture-wall widget preview whose config holds photo groups, a polling
 * interval and a border. Each photo group maps to an ImageView found through a resource name: a
 * decoded prefix plus the group's 1-based number. refreshPhoto shows a group's first photo or a
 * bundled default image, while updatePhoto shows one chosen photo of a group in that same view.
 * onBindView applies the border first, then refreshes every group; background-colour changes have
 * no effect here. onSave reports each group's capacity and usage, the frame style and the refresh
 * interval.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BaseWidgetView
import unnamed.BorderApplier
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class PictureWallEditProvider(gn: WidgetConfigEntity) : BaseWidgetView(gn) {
    private val configLazy = lazy {
        gn.parseConfig(PictureConfig::class.java) ?: PictureConfig.fromCode(gn.code)
    }
    private val config by configLazy

    override fun refreshPhoto(pos: Int) {
        // Positions outside the group list are ignored rather than throwing.
        if (pos >= 0 && pos < config.photos.photos.count()) {
            // Image views are looked up by name, numbered from 1
            val resId = rootView.context.resources.getIdentifier(
                StringDecoder.decode("") + (pos + 1),
                StringDecoder.decode(""),
                rootView.context.packageName
            )
            val view = rootView.findViewById<ImageView>(resId)
            // A group whose looked-up view isn't found is skipped silently.
            if (view != null) {
                if (config.photos.photos[pos].photos.isEmpty()) {
                    view.setImageResource(
                        when (pos) {
                            0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                            1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                            else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
                        }
                    )
                } else {
                    // Only the group's first photo is shown, even if the group holds more.
                    Glide.with(rootView.context)
                        .load(config.photos.photos[pos].photos[0].fileUrl)
                        .into(view)
                }
            }
        }
    }

    override fun toJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos,
        config.pollingInterval,
        config.border,
    )

    override fun getLayoutId(orientation: String): Int =
        R.layout.view_widget_picture_wall_1_42_1

    /**
     * Three preview sizes are returned, each with a 3 by 4 ratio.
     */
    override fun getPreviewSizes(): List<Size> =
        listOf(Size(3, 4), Size(3, 4), Size(3, 4))

    override fun refreshBorder() {
        val frameImage = rootView.findViewById<ImageView>(R.id.ivBorder)
        // Uses the border's borderName for drawing, while onSave reports its recordName.
        BorderApplier.applyBorder(frameImage, gn, config.border.borderBean.borderName)
    }

    override fun updatePhoto(groupIndex: Int, photoIndex: Int) {
        // Both indices must be in range, e.g. groupIndex 1 with photoIndex 2 needs at least two
        // groups and three photos in group 1; otherwise nothing happens.
        if (groupIndex >= 0 && groupIndex < config.photos.photos.size && photoIndex >= 0 && photoIndex < config.photos.photos[groupIndex].photos.size) {
            // Same name lookup as refreshPhoto, so the chosen photo replaces whatever that group's
            // view was showing.
            val resId = rootView.context.resources.getIdentifier(
                StringDecoder.decode("") + (groupIndex + 1),
                StringDecoder.decode(""),
                rootView.context.packageName
            )
            val view = rootView.findViewById<ImageView>(resId)
            // A missing view is skipped. No placeholder is needed here because the index check
            // guarantees an existing photo.
            view?.let {
                Glide.with(rootView.context)
                    .load(config.photos.photos[groupIndex].photos[photoIndex].fileUrl)
                    .into(it)
            }
        }
    }

    override fun onBindView(context: Context) {
        refreshBorder()
        for (i in 0..<config.photos.photos.count()) {
            refreshPhoto(i)
        }
    }

    override fun onSave() {
        super.onSave()
        val maxCanSelectPictureSize =
            config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val selectPictureSize =
            config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        // Read from the polling-interval config and converted with toInt() for the
        // refreshIntervalSeconds field below.
        val refreshInterval = config.pollingInterval.interval
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildPayload(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                photosPerGroup = maxCanSelectPictureSize,
                photosInUsePerGroup = selectPictureSize,
                frameStyle = config.border.borderBean.recordName,
                refreshIntervalSeconds = refreshInterval.toInt(),
                source = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle()
                    ?: "",
                parentWidgetCode = gn.code,
            )
        )
    }

    /**
     * Left empty, so a background-colour edit changes neither config nor the preview.
     */
    override fun onBackgroundColorChange(data: BackgroundColorChoose) {
    }
}
