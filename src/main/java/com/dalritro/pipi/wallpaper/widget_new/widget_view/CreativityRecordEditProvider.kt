/*
 * Builds the editing preview for a record-style creativity widget. Its config is parsed lazily
 * from the stored widget config, or built from the widget code when parsing yields null. Every
 * edit writes into that same object, so getConfigJson serializes whatever the user has chosen.
 * bindViews sets fixed images, then replays background and alpha through the same update methods
 * the editor calls. Only background color and alpha are offered for editing.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetView
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

class CreativityRecordEditProvider(widgetConfig: WidgetConfigEntity) :
    BaseWidgetView(widgetConfig) {
    /**
     * Parsed on first access rather than at construction; a null parse result is replaced by a
     * config built from the widget code.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.fromCode(widgetConfig.code)
    }
    /**
     * Kept apart from config and never assigned to, so the fallback background stays the widget
     * type's default even after config.backgroundColor has been changed.
     */
    private val defaultConfig = CreativityConfig.fromCode(widgetConfig.code)
    /**
     * All reads return the same lazily created instance, so changes made by the update methods
     * persist and reach getConfigJson.
     */
    private val config get() = configLazy.value

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun updateAlpha(alpha: Int) {
        // Stored in config so a later getConfigJson includes it; the background image view then
        // shows it.
        config.alpha = alpha
        val ivBg = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        AlphaSetter.applyAlpha(ivBg, alpha)
    }

    override fun getPreviewText(): String {
        return KeyedTextHelper.resolveText("")
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
        )
    }

    /**
     * The code argument is not read, so every code gets this one layout.
     */
    override fun getLayoutRes(code: String): Int {
        return R.layout.layout_widget_creativity_record_22_1_preview
    }

    override fun bindViews(context: Context) {
        val ivRecordBase = rootView.findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = rootView.findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer = rootView.findViewById<ImageView>(R.id.ivRecordLayer)

        // These images do not depend on config; only the background and its alpha change with
        // edits.
        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // Going through the update methods gives the first render and later edits a single code
        // path.
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose

        val ivBg = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        // Fallback uses the default background of this widget type
        BackgroundColorApplier.applyBackgroundColor(rootView.context, ivBg, choose) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun playLayoutAnimation() {
        // Does nothing when the layout has no view with this id.
        rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)?.scheduleLayoutAnimation()
    }
}
