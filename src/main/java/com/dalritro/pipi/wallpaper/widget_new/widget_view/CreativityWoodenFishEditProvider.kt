/*
 * Drives a wooden-fish preview view while the widget is being edited. The config is parsed lazily
 * from the stored widget config, or built from the widget code, and each update method writes its
 * choice into it before forwarding to WoodenFishPreview. Several methods build a fresh default
 * config from the code and pass it along with the current choice, so the preview receives both
 * values. getEditConfigs exposes the editable options, and reportEvent sends the chosen effect,
 * sound and auto-click state together with the widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview

import unnamed.BaseWidgetView
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

class CreativityWoodenFishEditProvider(widgetConfig: WidgetConfigEntity) :
    BaseWidgetView(widgetConfig) {
    private val configLazy = lazy {
        widgetConfig.parseConfig(WoodenFishConfig::class.java)
            ?: WoodenFishConfig.fromCode(widgetConfig.code)
    }
    /**
     * Each read returns the same lazy instance, so writes from the update methods are kept for
     * getConfigJson.
     */
    private val config get() = configLazy.value

    /**
     * Looked up once on first use and then reused, so rootView must already contain this view by
     * the time the preview is first accessed.
     */
    private val previewLazy =
        lazy { rootView.findViewById<WoodenFishPreview>(R.id.woodenFishPreview) }
    private val preview get() = previewLazy.value

    override fun onBindItem(item: WidgetConfigEntity) {
        // 不需要 item 参数
    }

    /**
     * The state is read from config.autoClick.auto; the autoClick argument itself is not read.
     */
    override fun onAutoClickChanged(autoClick: Boolean) {
        // 根据新的自动点击配置，更新预览
        preview.setAutoClickEnabled(config.autoClick.auto)
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean

        // Default values for this code are rebuilt on each call, so the preview gets the chosen
        // color alongside the type's default color.
        val widgetConfig1 = WoodenFishConfig.fromCode(widgetConfig.code)
        preview.applyTextColors(bean, widgetConfig1.textColor)
    }

    /**
     * Changes only what the preview shows; config is not touched, and refreshText later shows
     * config.clickText.text again.
     */
    override fun updateText(text: String) {
        preview.setText(text)
    }

    /**
     * The first four entries are the config's own objects passed as they are, while background and
     * text color are wrapped in new EditConfig values built from the current choices.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.clickText,
            config.specialEffects,
            config.sound,
            config.autoClick,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun updateAlpha(alpha: Int) {
    }

    /**
     * For example, the Creativity_WoodenFish2_42 code selects view_widget_woodenfish2_preview_42;
     * any code not matched here falls through to the 22 layout of the first style.
     */
    override fun getLayoutRes(code: String) = when (code) {
        WidgetType.Creativity_WoodenFish2_22.code -> R.layout.view_widget_woodenfish2_preview_22
        WidgetType.Creativity_WoodenFish2_42.code -> R.layout.view_widget_woodenfish2_preview_42
        WidgetType.Creativity_WoodenFish_42.code -> R.layout.view_widget_woodenfish_preview_42
        else -> R.layout.view_widget_woodenfish_preview_22
    }

    override fun bindViews(context: Context) {
        val widgetConfig1 = WoodenFishConfig.fromCode(widgetConfig.code)
        // The preview receives the stored config together with the defaults for this code.
        preview.applyConfig(config, widgetConfig1)
    }

    override fun reportEvent() {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                config.specialEffects.effectName,
                config.sound.soundName,
                KeyedTextHelper.resolveText(if (config.autoClick.auto) "" else ""),
                contentText = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                widgetCode = widgetConfig.code
            )
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose

        val widgetConfig1 = WoodenFishConfig.fromCode(widgetConfig.code)
        // Same pattern as updateTextColor: the choice is stored in config and sent to the preview
        // together with the default background for this code.
        preview.applyBackgroundColors(choose, widgetConfig1.backgroundColor)
    }

    override fun refreshText() {
        preview.setText(config.clickText.text)
    }
}
