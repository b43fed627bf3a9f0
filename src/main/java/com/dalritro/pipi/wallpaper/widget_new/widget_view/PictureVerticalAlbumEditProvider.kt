/*
 * Backs an editable vertical photo-album widget preview whose config holds photo groups, text,
 * border, colours and alpha. The colour and alpha callbacks write the new value into that config,
 * then ask PictureVerticalAlbumViewLogic to redraw the matching part of rootView. onBindView
 * replays the whole config onto the view in this order: title, border, each photo group, then
 * background colour and alpha. toJson serialises the same config object. onSave reports per-group
 * capacity and usage and the frame style through EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class PictureVerticalAlbumEditProvider(gn: WidgetConfigEntity) : BaseWidgetView(gn) {
    /**
     * The config is built once, on the first read of config. When parseConfig returns null, the
     * defaults come from fromCode for this widget's code, so config itself is never null.
     */
    private val configLazy = lazy {
        gn.parseConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.fromCode(gn.code)
    }
    private val config by configLazy

    private val viewLogic = PictureVerticalAlbumViewLogic()

    override fun refreshPhoto(pos: Int) {
        viewLogic.bindPhotos(rootView, config, pos)
    }

    override fun toJson(): String = GsonUtils.toJson(config)

    override fun onTextColorChange(data: ColorBean) {
        // Storing the value before redrawing keeps toJson and getEditConfigs in step with what the
        // preview shows.
        config.textColor = data
        viewLogic.updateTextColor(rootView, gn, data)
    }

    override fun onBackgroundColorChange(data: BackgroundColorChoose) {
        config.backgroundColor = data
        viewLogic.updateBackgroundColor(rootView, gn, data)
    }

    override fun onAlphaChange(progress: Int) {
        config.alpha = progress
        viewLogic.updateBackgroundResource(rootView, progress)
    }

    override fun refreshViews() {
        viewLogic.updateTitle(rootView, config)
    }

    /**
     * Photos, text and border are handed over as the config's own objects. The colour and alpha
     * entries wrap the values current at call time.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos,
        config.text,
        config.border,
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
    )

    override fun refreshBorder() {
        viewLogic.applyBorder(rootView, gn, config)
    }

    override fun getLayoutId(orientation: String): Int =
        R.layout.layout_widget_vertical_photo_album_44_1_preview

    override fun onBindView(context: Context) {
        refreshViews()
        refreshBorder()
        // One call per photo group, e.g. three groups give refreshPhoto(0), (1) and (2); with no
        // groups nothing is drawn.
        for (i in 0..<config.photos.photos.count()) {
            refreshPhoto(i)
        }
        // Passing the stored values back through the change handlers redraws them; they write the
        // same values back into config, which leaves it unchanged.
        onBackgroundColorChange(config.backgroundColor)
        onAlphaChange(config.alpha)
    }

    override fun getPreviewSizes(): List<Size> = listOf(Size(3, 4))

    override fun onSave() {
        super.onSave()
        // Per-group numbers are joined with a decoded separator, e.g. maxNum 3 and 1 become "3",
        // separator, "1"; the in-use string below follows the same group order.
        val maxCanSelectPictureSize =
            config.photos.photos.joinToString(StringDecoder.decode("")) { it.maxNum.toString() }
        val selectPictureSize =
            config.photos.photos.joinToString(StringDecoder.decode("")) { it.photos.size.toString() }
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildPayload(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                photosPerGroup = maxCanSelectPictureSize,
                photosInUsePerGroup = selectPictureSize,
                frameStyle = config.border.borderBean.recordName,
                source = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle()
                    ?: "",
                parentWidgetCode = gn.code,
            )
        )
    }
}
