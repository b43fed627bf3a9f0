/*
 * Builds the edit-time preview of a simple weather widget. It loads the saved config, or a default
 * built from the widget code, and offers the location area, background color, alpha and text color
 * as editable settings. Each apply override first calls the base class, then writes the new value
 * into the lazily parsed config and passes it to XPanelSimpleWeatherLogic for drawing. Because the
 * config is updated this way, serializeConfig and the tracking in pushWidgetUpdate use the latest
 * edits. Weather results reach the same logic object through onWeatherFetched.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

class XPanelSimpleWeatherEditProvider(widgetConfig: WidgetConfigEntity) :
    BaseWidgetView(widgetConfig) {

    /**
     * The config is parsed on first access. When parseConfig returns null, a default is built from
     * the widget code so that it matches this widget's size variant.
     */
    private val config: XPanelSimpleWeatherConfig by lazy {
        widgetConfig.parseConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.createForWidgetCode(widgetConfig.code)
    }

    private val logic = XPanelSimpleWeatherLogic()

    /**
     * The daily count is read from the location area setting, so changes made there show up here.
     */
    override fun getDailyNum2() = config.customArea.dailyNum

    override fun getEditConfigs(): List<EditConfig> {
        // customArea is already an EditConfig and is passed as it is. The other three values are
        // wrapped around the current config values.
        return listOf(
            config.customArea,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun setupView(context: Context) {
        // The text views are set up before any colors are applied. updateTextColor is given no
        // root view, so it depends on this step.
        logic.initTextViews(rootView)

        // 先应用配色与文字色
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
        applyTextColor(config.textColor)

    }

    override fun getLayoutId(s: String): Int {
        // Only the 42 code gets the 42_1 preview. Any other code falls back to the 22_1 layout.
        return if (s == WidgetType.XPanel_Simple_Weather_42.code) {
            R.layout.layout_widget_simple_weather_42_1_preview
        } else {
            R.layout.layout_widget_simple_weather_22_1_preview
        }
    }

    override fun serializeConfig(): String {
        // Gson writes the in-memory config, which already holds the values stored by the apply
        // methods.
        return GsonUtils.toJson(config)
    }

    override fun pushWidgetUpdate() {
        super.pushWidgetUpdate()
        // Location sources 1, 2 and 3 each have their own branch. Any other source value goes to
        // the else branch.
        val worldBtnIpType: String = when (config.customArea.locationBean.source) {
            1 -> {
                KeyedTextHelper.resolveText("")
            }

            2 -> {
                KeyedTextHelper.resolveText("")
            }

            3 -> {
                KeyedTextHelper.resolveText("")
            }

            else -> KeyedTextHelper.resolveText("")
        }
        // The chosen city goes into modularName. The page id and page name come from
        // WidgetDetailAct.currentHolder and fall back to an empty string when there is no holder
        // or its activity reference has been cleared.
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildPayload(
                pageElName = KeyedTextHelper.resolveText(""),
                modularType = KeyedTextHelper.resolveText(""),
                elType = KeyedTextHelper.resolveText(""),
                elContent = KeyedTextHelper.resolveText(""),
                elName = worldBtnIpType,
                modularName = config.customArea.locationBean.city,
                pageId = WidgetDetailAct.currentHolder?.unlockWay ?: "",
                pageName = (WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: ""),
                widgetId = widgetConfig.code
            )
        )
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        super.applyBackgroundColor(choose)
        // The choice is saved into the config so that serializeConfig keeps it.
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, widgetConfig)
    }

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        logic.updateBackgroundAlpha(rootView, alpha)
    }

    override fun applyTextColor(bean: ColorBean) {
        super.applyTextColor(bean)
        config.textColor = bean
        logic.updateTextColor(bean, widgetConfig)
    }

    /**
     * 天气刷新
     */
    override fun onWeatherFetched(locationWeather: WeatherFetcher.LocationWeather?) {
        super.onWeatherFetched(locationWeather)
        // The fetched result may be null and is passed on unchanged, so bindWeather must handle a
        // missing result.
        logic.bindWeather(rootView, widgetConfig, locationWeather)
    }


}
