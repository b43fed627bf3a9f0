/*
 * Provides the editor and preview for a picture-scroll widget. It parses its settings from the
 * widget entity once and falls back to a default built from the widget code. getEditConfigs
 * exposes the photo slots, border, background color and alpha. bindView draws the border, then
 * every photo slot, then the background and alpha. The two setters write their values back into
 * the same config object that serializeConfig turns into JSON, and saveWidget reports the slot
 * capacities, photo counts and border name.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class PictureScrollEditProvider(widgetConfig: unnamed.WidgetConfigEntity) : unnamed.BaseWidgetView(widgetConfig) {

    /**
     * Evaluated on first access only. If parseConfig returns null, a default keyed by the widget
     * code is used, so every later edit mutates this one instance.
     */
    private val configLazy = lazy<PictureAlbumConfig> {
        this.widgetConfig.parseConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.createDefault(this.widgetConfig.code)
    }
    private val config: PictureAlbumConfig
        get() = configLazy.value

    private val viewLogic = PictureScrollViewLogic()

    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * The photos and border entries are the config's own objects. Background color and alpha are
     * wrapped in new EditConfig instances on each call.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.photos,
            config.border,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    /**
     * Only a 1x1 preview is offered, and getLayoutId ignores its size argument.
     */
    override fun getPreviewSizes(): List<Size> {
        return listOf(Size(1, 1))
    }

    override fun bindView(context: Context) {
        // The border goes first, and then each slot index from 0 to the last photo group is
        // redrawn separately.
        refresh()
        config.photos.photos.forEachIndexed { index, _ ->
            refreshPhoto(index)
        }

        updateBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
    }

    override fun saveWidget() {
        super.saveWidget()
        // Each slot's capacity is joined into one string, and the actual photo counts into a
        // parallel one. For example, slots with maxNum 3 and 5 holding 1 and 5 photos give "3" and
        // "5" joined, then "1" and "5" joined.
        val maxCanSelectPictureSize =
            config.photos.photos.joinToString(KeyedTextHelper.getText("")) { it.maxNum.toString() }
        val selectPictureSize =
            config.photos.photos.joinToString(KeyedTextHelper.getText("")) { it.photos.size.toString() }
        val recordName = config.border.borderBean.recordName
        // Report the save event with the photo slots and the chosen border
        EventTracker.track(
            KeyedTextHelper.getText(""),
            EventTracker.buildParams(
                page = KeyedTextHelper.getText(""),
                action = KeyedTextHelper.getText(""),
                content = maxCanSelectPictureSize,
                contentDetail = selectPictureSize,
                contentName = recordName,
                source = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                widgetId = widgetConfig.code
            )
        )
    }

    override fun refresh() {
        viewLogic.updateBorder(view, widgetConfig, config)
    }

    override fun refreshPhoto(index: Int) {
        viewLogic.updatePhoto(view, config, index)
    }

    override fun updateBackgroundColor(it: com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose) {
        // Stored before redrawing so the chosen color is included in the next serializeConfig.
        config.backgroundColor = it
        viewLogic.updateBackgroundColor(view, widgetConfig, it)
    }

    override fun applyAlpha(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateBackgroundAlpha(view, alpha)
    }

    override fun playLayoutAnimation() {
        super.playLayoutAnimation()
        // The safe calls skip either row if the inflated layout lacks it.
        view.findViewById<LinearLayout>(R.id.llTop)?.scheduleLayoutAnimation()
        view.findViewById<LinearLayout>(R.id.llBottom)?.scheduleLayoutAnimation()
    }

    override fun getLayoutId(size: String): Int {
        return R.layout.layout_widget_picture_scroll_42_1
    }
}
