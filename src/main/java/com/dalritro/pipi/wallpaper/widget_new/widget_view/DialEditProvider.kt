/*
 * Backs the editor and preview for dial clock widgets. It holds one lazily parsed clock config,
 * stores each edit from the editor in that config and then asks DialViewLogic to redraw only the
 * affected part of the root view. The widget code from widgetConfig() decides which config class
 * is used, which edit controls are offered, which preview layout is inflated and which views are
 * animated. The config object is created once and changed in place, so getConfigJson serializes
 * every edit made so far. initLogic binds the dial and then replays the stored settings onto it,
 * so it needs the root view to exist.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

/**
 * 时钟视图提供者
 * 负责处理所有时钟小组件相关的功能和配置
 */
class DialEditProvider(
    appWidgetPo: WidgetConfigEntity
) : BaseWidgetView(appWidgetPo) {

    // 视图逻辑处理器
    private val logic = DialViewLogic()

    /**
     *  时钟自定义配置
     */
    private val config: Lazy<ClockCustomConfig> = lazy {
        // The vintage and broken screen dials carry a forecast area, so they get the weather
        // config; because the lazy value is typed as ClockCustomConfig, ClockWeatherConfig must be
        // a subtype of it.
        if(widgetConfig().code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetConfig().code == WidgetType.XPanel_Dial_Broken_Screen.code){
            // A saved config that is missing or fails to parse falls back to a fresh default
            // weather config.
            appWidgetPo.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
        }else{
            // Every other dial falls back to defaults chosen from its widget code.
            appWidgetPo.parseConfig(ClockCustomConfig::class.java) ?:ClockCustomConfig.fromCode(widgetConfig().code)
        }

    }

    /**
     * All reads go through this, so parsing happens once on first use and later edits stay on the
     * same object.
     */
    private fun getConfig(): ClockCustomConfig {
        return config.value
    }

    /**
     * 是否显示自定义样式
     */
    override fun isCustomStyle(style: String): Boolean {
        // 时钟的太空人和马卡龙默认开启自定义样式显示
        return if (style == WidgetType.XPanel_Dial_Taikongren.code) {
            // Only these three codes return true; every other style, vintage and broken screen
            // included, returns false.
            true
        }
        else if (style == WidgetType.Clock_Dial_Simple.code) {
            true
        } // 马卡龙
        else if (style == WidgetType.XPanel_Dial_Macaron.code) {
            true
        } else {
            return false
        }
    }

    override fun getConfigJson(): String {
        // Only the three dials that have edit controls serialize their config, and the result
        // includes any changes made by the handlers below.
        if(widgetConfig().code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetConfig().code == WidgetType.XPanel_Dial_Broken_Screen.code ||
            widgetConfig().code == WidgetType.Clock_Dial_Simple.code){
            return GsonUtils.toJson(getConfig())
        }
        return KeyedTextHelper.resolveText("")
    }

    /**
     * 文字颜色
     */
    override fun onTextColorChange(bean: ColorBean) {
        // The base handler runs first. The color is then stored in the shared config, and only the
        // text color is redrawn.
        super.onTextColorChange(bean)
        getConfig().textColor = bean
        logic.updateTextColor(rootView(), rootView().context, widgetConfig(), getConfig())
    }

    /**
     * 透明度改变
     * @param alpha Int
     */
    override fun onAlphaChange(alpha: Int) {
        // Follows the same order as the text color handler: the alpha is stored first, then only
        // the background alpha is redrawn.
        super.onAlphaChange(alpha)
        getConfig().alpha = alpha
        logic.updateBackgroundAlpha(rootView(), rootView().context, widgetConfig(), getConfig())
    }

    /**
     * 时钟天气的预报天数
     */
    override fun getForecastDays(): Int {
        return if (widgetConfig().code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetConfig().code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            // If the config is not the weather subclass, this type check sends the call to the
            // base default.
            if (getConfig() is ClockWeatherConfig) {
                (getConfig() as ClockWeatherConfig).customArea.dailyNum
            } else {
                // 默认值
                super.getForecastDays()
            }
        } else {
            // 默认值
            super.getForecastDays()
        }
    }

    /**
     * 获取配置列表
     * @return List<EditConfig>
     */
    override fun getEditConfigs(): List<EditConfig> {
        // The simple dial offers text color, background and alpha. The weather dials replace text
        // color with their forecast area object, which is passed in directly as an edit entry.
        return if (widgetConfig().code == WidgetType.Clock_Dial_Simple.code) {
            listOf(
                EditConfig.TextColor(getConfig().textColor),
                EditConfig.BackgroundColor(getConfig().backgroundColor),
                EditConfig.Alpha(getConfig().alpha)
            )
        }else if (widgetConfig().code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetConfig().code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            if (getConfig() is ClockWeatherConfig) {
                listOf(
                    (getConfig() as ClockWeatherConfig).customArea,
                    EditConfig.BackgroundColor(getConfig().backgroundColor),
                    EditConfig.Alpha(getConfig().alpha)
                )
            } else {
                // 默认值
                listOf(
                    EditConfig.BackgroundColor(getConfig().backgroundColor),
                    EditConfig.Alpha(getConfig().alpha)
                )
            }
        }else {
            // Taikongren, macaron and any unmatched code show no edit controls.
            emptyList()
        }
    }

    override fun initLogic(context: Context) {
        // The dial is bound first, so the stored settings applied next land on a bound view.
        logic.bindDial(rootView(), context, widgetConfig())

        // Saved settings are replayed so the preview matches the config. The weather dials skip
        // text color because they offer no text color control.
        if (widgetConfig().code == WidgetType.Clock_Dial_Simple.code) {
            logic.updateTextColor(rootView(), context, widgetConfig(), getConfig())
            logic.updateBackground(rootView(), context, widgetConfig(), getConfig())
            logic.updateBackgroundAlpha(rootView(), context, widgetConfig(), getConfig())
        }else if (widgetConfig().code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetConfig().code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            logic.updateBackground(rootView(), context, widgetConfig(), getConfig())
            logic.updateBackgroundAlpha(rootView(), context, widgetConfig(), getConfig())
        }
    }

    override fun getPreviewLayoutRes(code: String): Int {
        if (code == WidgetType.XPanel_Dial_Taikongren.code) {
            return R.layout.layout_widget_dial_taikongren_22_1_preview
        } else if (code == WidgetType.Clock_Dial_Simple.code) {
            return R.layout.layout_widget_dial_simple_22_1_preview
        } else if (code == WidgetType.XPanel_Dial_Vintage.code) {
            return R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
        } else if (code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            return R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
        } else {
            // Any code not matched above, macaron included, gets the macaron preview layout.
            return R.layout.layout_widget_dial_macaron_22_1_preview
        }
    }

    /**
     * 天气更新回调
     * @param locationWeather LocationWeather?
     */
    override fun onWeatherUpdate(locationWeather: WeatherFetcher.LocationWeather?) {
        // The weather may be null. It is passed through unchanged, together with the current
        // config, and the logic class decides what to show.
        logic.updateTemperature(
            rootView(),
            rootView().context,
            widgetConfig(),
            getConfig(),
            locationWeather
        )
    }

    /**
     * 刷新天气回调
     */
    override fun refreshWeather() {
        // The base refresh runs before tracking. Tracking happens only for the weather dials, and
        // only when their config is the weather subclass.
        super.refreshWeather()
        if (widgetConfig().code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetConfig().code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            if (getConfig() is ClockWeatherConfig) {
                val config = getConfig() as ClockWeatherConfig
                // The payload records the configured city, the widget code, and the unlock way and
                // title of the current detail screen. Each of those last two falls back to an
                // empty string when no holder or activity is present.
                EventTracker.track(
                    eventName = KeyedTextHelper.resolveText(""),
                    params = EventTracker.createPayload(
                        req = KeyedTextHelper.resolveText(""),
                        fail = KeyedTextHelper.resolveText(""),
                        apiErr = KeyedTextHelper.resolveText(""),
                        suc = KeyedTextHelper.resolveText(""),
                        city = config.customArea.locationBean.city,
                        page = WidgetDetailAct.currentHolder?.unlockWay ?: "",
                        pageType = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                        locationPermission = when (config.customArea.locationBean.source) {
                            // Each of these location source values maps to its own label; any
                            // other value maps to the shared default label.
                            1 -> KeyedTextHelper.resolveText("")
                            2 -> KeyedTextHelper.resolveText("")
                            3 -> KeyedTextHelper.resolveText("")
                            else -> KeyedTextHelper.resolveText("")
                        },
                        styleCode = widgetConfig().code
                    )
                )
            }
        }
    }

    /**
     * 背景颜色改变
     */
    override fun onBackgroundColorChange(choose: BackgroundColorChoose) {
        // Stores the chosen background and redraws only the background. Alpha is redrawn
        // separately by onAlphaChange.
        super.onBackgroundColorChange(choose)
        getConfig().backgroundColor = choose
        logic.updateBackground(rootView(), rootView().context, widgetConfig(), getConfig())
    }

    /**
     * 启动布局动画
     */
    override fun startLayoutAnimation() {
        // For these dials only the second hand container is animated. The view lookup may return
        // null when the layout lacks that id, so the call is null-safe.
        if (widgetConfig().code == WidgetType.XPanel_Dial_Macaron.code ||
            widgetConfig().code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetConfig().code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            val flSecond = rootView().findViewById<FrameLayout>(R.id.flSecond)
            flSecond?.scheduleLayoutAnimation()
        } else if (widgetConfig().code == WidgetType.XPanel_Dial_Taikongren.code) {
            // The taikongren dial also animates its two translate containers and its light
            // container. The simple dial and any other code start no animation.
            val flSecond = rootView().findViewById<FrameLayout>(R.id.flSecond)
            val flTranslate1 = rootView().findViewById<FrameLayout>(R.id.flTranslate1)
            val flTranslate2 = rootView().findViewById<FrameLayout>(R.id.flTranslate2)
            val flTranslateLight = rootView().findViewById<FrameLayout>(R.id.flTranslateLight)
            flSecond?.scheduleLayoutAnimation()
            flTranslate1?.scheduleLayoutAnimation()
            flTranslate2?.scheduleLayoutAnimation()
            flTranslateLight?.scheduleLayoutAnimation()

        }
    }

}
