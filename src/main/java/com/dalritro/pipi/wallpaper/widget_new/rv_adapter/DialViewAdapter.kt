/*
 * Renders several dial-style clock widgets. Each update method inflates an ordinary view, lets
 * DialViewLogic fill it from the saved widget info, turns it into a bitmap and pushes that bitmap
 * through RemoteViews and AppWidgetManager. performUpdate stores the Context and picks the update
 * method from the widget code. The update methods return early until that Context is set, so
 * performUpdate has to run first. For the vintage and broken-screen types it also submits a
 * weather request whose callback redraws the widget. An EventBus handler redraws on ChangeList
 * posts, and onStop cancels the pending weather request.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BaseWidgetProvider
import unnamed.BackgroundColorApplier
import unnamed.ChangeList
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class DialViewAdapter(
    widgetId: Int, entity: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, entity) {
    /**
     * Set only by performUpdate and read by every update method. While it is null those methods do
     * nothing, and this also covers events or weather results that arrive before the first update.
     */
    private var context: Context? = null

    /**
     * 时钟表盘更新方法
     */
    private fun updateClockDialSimple() {
        // The simple dial is drawn straight into its own layout, without the animation container
        // the other types use. When no custom config is saved, the config falls back to the one
        // derived from the widget code.
        val context = context ?: return
        
        // 加载表盘视图
        val dialView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_simple_22_1, null)
        
        // 解析配置
        val clockCustomConfig = widgetInfo.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.fromCode(widgetInfo.code)
        
        // 绑定表盘
        dialViewLogic.bindDial(dialView, context, widgetInfo)
        // 应用自定义文字颜色、背景和透明度
        dialViewLogic.updateTextColor(dialView, context, widgetInfo, clockCustomConfig)
        dialViewLogic.updateBackground(dialView, context, widgetInfo, clockCustomConfig)
        dialViewLogic.updateBackgroundAlpha(dialView, context, widgetInfo, clockCustomConfig)

        
        // 创建 RemoteViews 并设置背景和点击事件
        val rvShowDial = createRemoteViews(
            context, R.layout.layout_widget_dial_simple_22_1
        )
        // The inflated view becomes a single bitmap on ivBg because RemoteViews cannot host an
        // arbitrary View. This type and the vintage dial use captureWidgetBitmap, while the other
        // types use renderWidgetBitmap.
        rvShowDial.setImageViewBitmap(
            com.telvalio.tcbz.R.id.ivBg,
            WidgetUtils.captureWidgetBitmap(dialView, widgetInfo)
        )
        // 设置点击事件
        rvShowDial.setOnClickPendingIntent(
            com.telvalio.tcbz.R.id.rootView, createPendingIntent(context, widgetId)
        )
        // 更新小部件
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, rvShowDial)
    }

    /**
     * One DialViewLogic is shared by all update methods of this instance. It is initialized at
     * construction even though it is declared after some of the methods that use it.
     */
    private val dialViewLogic = DialViewLogic()

    private fun dialBrokenScreen() {
        val context = context ?: return
        val dialView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_xpanel_broken_screen_clock_22_1, null)
        
        // The broken-screen dial reads ClockWeatherConfig and falls back to defaults when none is
        // saved. Its backgroundColor and alpha drive the separate background bitmap below, and the
        // same config feeds updateTemperature.
        val clockCustomConfig = widgetInfo.parseConfig(ClockWeatherConfig::class.java)
            ?: ClockWeatherConfig()
        
        // 使用DialViewLogic设置内容
        dialViewLogic.bindDial(dialView, context, widgetInfo)
        
        
        // 获取天气数据
        val weatherCache = WeatherQueryManager.getInstance().getWeather(widgetId)
        
        // 设置天气信息
        dialViewLogic.updateTemperature(dialView, context, widgetInfo, clockCustomConfig, weatherCache)
        
        // 创建RemoteViews
        val rvShowDial = createRemoteViews(
            context, R.layout.layout_widget_xpanel_broken_screen_clock_22_1
        )
        // The dial content goes to bg, while ivBg below receives a separately built background
        // bitmap, so both layers sit in one RemoteViews.
        rvShowDial.setImageViewBitmap(
            com.telvalio.tcbz.R.id.bg,
            WidgetUtils.renderWidgetBitmap(dialView, widgetInfo)
        )
        // 添加背景图
        val rvBackground = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_22, null)
            .findViewById<ImageView>(com.telvalio.tcbz.R.id.bg)
        // The template's ImageView serves only as a surface for the configured background color.
        // It is never attached to a window.
        BackgroundColorApplier.applyBackgroundColor(context, rvBackground, clockCustomConfig.backgroundColor) {
        }
        // getWidgetSizeFor yields a two-element array, read as width at index 0 and height at
        // index 1. A result of 300 and 150, for example, gives a 300 by 150 background bitmap
        // drawn with the configured alpha.
        rvShowDial.setImageViewBitmap(
            com.telvalio.tcbz.R.id.ivBg,
            WidgetUtils.getWidgetSizeFor(context, widgetInfo).let { WidgetUtils.createBackgroundBitmap(rvBackground, it[0], it[1], clockCustomConfig.alpha) }
        )
        // Tapping anywhere on rootView fires the pending intent built for this widgetId.
        rvShowDial.setOnClickPendingIntent(
            com.telvalio.tcbz.R.id.rootView, createPendingIntent(context, widgetId)
        )
        
        // 放入22尺寸的动画容器
        val containerView = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Clearing the container first leaves rvShowDial as its only child each time this runs.
        containerView.removeAllViews(R.id.flAnimationContainer)
        containerView.addView(R.id.flAnimationContainer, rvShowDial)


        // 更新小部件
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, containerView)
    }

    /**
     * The taikongren dial takes no config or weather. It only binds the dial, renders it onto ivBg
     * and wraps it in the 22 animation container.
     */
    private fun updateTaikongrenDial() {
        val context = context ?: return
        val dialView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_taikongren_22_1, null)

        // 使用DialViewLogic设置内容
        dialViewLogic.bindDial(dialView, context, widgetInfo)

        val rvShowDial = createRemoteViews(context, R.layout.layout_widget_dial_taikongren_22_1)
        rvShowDial.setImageViewBitmap(com.telvalio.tcbz.R.id.ivBg, WidgetUtils.renderWidgetBitmap(dialView, widgetInfo))
        rvShowDial.setOnClickPendingIntent(com.telvalio.tcbz.R.id.rootView, createPendingIntent(context, widgetId))

        // 放入22尺寸的动画容器
        val containerView = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        containerView.removeAllViews(R.id.flAnimationContainer)
        containerView.addView(R.id.flAnimationContainer, rvShowDial)

        // 更新小部件
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, containerView)
    }

    /**
     * The vintage dial uses the 44 layouts and container. It applies background, alpha and
     * temperature from ClockWeatherConfig, with defaults when none is saved.
     */
    private fun updateVintageDial() {
        val context = context ?: return
        val dialView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_xpanel_vintage_clock_44_1, null)
        
        // 解析配置
        val vintageConfig = widgetInfo.parseConfig(ClockWeatherConfig::class.java)
            ?: ClockWeatherConfig()
        
        // 使用DialViewLogic设置内容
        dialViewLogic.bindDial(dialView, context, widgetInfo)
        
        // 应用背景和透明度
        dialViewLogic.updateBackground(dialView, context, widgetInfo, vintageConfig)
        dialViewLogic.updateBackgroundAlpha(dialView, context, widgetInfo, vintageConfig)
        
        // 获取并设置天气信息
        val weatherCache = WeatherQueryManager.getInstance().getWeather(widgetId)
        // Weather is read from WeatherQueryManager's cache for this widgetId at draw time, not
        // from a callback argument, so a redraw shows whatever the manager holds at that moment.
        dialViewLogic.updateTemperature(dialView, context, widgetInfo, vintageConfig, weatherCache)
        
        val rvShowDial = createRemoteViews(
            context, R.layout.layout_widget_xpanel_vintage_clock_44_1
        )
        // Unlike the broken-screen dial, the background and alpha here are part of the same
        // captured bitmap on bg.
        rvShowDial.setImageViewBitmap(
            com.telvalio.tcbz.R.id.bg,
            WidgetUtils.captureWidgetBitmap(dialView, widgetInfo)
        )
        rvShowDial.setOnClickPendingIntent(
            com.telvalio.tcbz.R.id.rootView, createPendingIntent(context, widgetId)
        )

        // 放入44尺寸的动画容器
        val containerView = createRemoteViews(context, R.layout.layout_widget_anim_container_44)
        containerView.removeAllViews(R.id.flAnimationContainer)
        containerView.addView(R.id.flAnimationContainer, rvShowDial)

        // 更新小部件
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, containerView)
    }

    /**
     * Receives results for the requests submitted in performUpdate. The LocationWeather argument
     * is not used, because each redraw reads the cached weather itself.
     */
    private val weatherCallback = object : WeatherQueryManager.ResultCallback {
        override fun onResult(widgetId: Int, weatherData: WeatherFetcher.LocationWeather) {
            // Results for any other widget id are dropped, so one widget's weather never redraws
            // another.
            if (this@DialViewAdapter.widgetId != widgetId){
                return
            }
            // Only the two weather-driven types redraw here, and any other code is ignored. This
            // branch switches on entity.code, while the rest of the class uses widgetInfo.code.
            when (entity.code) {
                WidgetType.XPanel_Dial_Vintage.code -> {
                    updateVintageDial()
                }
                WidgetType.XPanel_Dial_Broken_Screen.code -> {
                    dialBrokenScreen()
                }
            }
        }
    }

    /**
     * The macaron dial follows the same path as taikongren, with its own layouts and the 22
     * container.
     */
    private fun updateMacaronDial() {
        val context = context ?: return
        val dialView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_macaron_22_1, null)

        // 使用DialViewLogic设置内容
        dialViewLogic.bindDial(dialView, context, widgetInfo)

        val rvShowDial = createRemoteViews(context, R.layout.layout_widget_dial_macaron_22_1)
        rvShowDial.setImageViewBitmap(com.telvalio.tcbz.R.id.ivBg, WidgetUtils.renderWidgetBitmap(dialView, widgetInfo))
        rvShowDial.setOnClickPendingIntent(com.telvalio.tcbz.R.id.rootView, createPendingIntent(context, widgetId))

        // 放入22尺寸的动画容器
        val containerView = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        containerView.removeAllViews(R.id.flAnimationContainer)
        containerView.addView(R.id.flAnimationContainer, rvShowDial)


        // 更新小部件
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, containerView)
    }

    /**
     * ThreadMode.MAIN delivers each ChangeList on the main thread, where the views are inflated
     * and drawn. Clock_Dial_Simple has no branch, so these events never redraw it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(po: ChangeList) {
        when (widgetInfo.code) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                // The macaron dial redraws only when the list contains the resolved key.
                if (po.items.contains(KeyedTextHelper.resolveText(""))) {
                    updateMacaronDial()
                }
            }
            WidgetType.XPanel_Dial_Taikongren.code -> {
                if (po.items.contains(KeyedTextHelper.resolveText(""))) {
                    updateTaikongrenDial()
                }
            }
            // The vintage dial redraws only when every listed key is present, because containsAll
            // requires all of them.
            WidgetType.XPanel_Dial_Vintage.code -> {
                if (po.items.containsAll(listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")))) {
                    updateVintageDial()
                }
            }
            // The broken-screen dial redraws on every ChangeList, whatever its items.
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
               dialBrokenScreen()
            }
        }
    }

    /**
     * Only the context parameter is used. Dispatch reads this.widgetInfo, and any code outside the
     * five listed draws nothing.
     */
    override fun performUpdate(
        context: Context, appWidgetManager: AppWidgetManager, widgetInfo: WidgetInfo,
        entity: WidgetConfigEntity
    ) {
        // Must be assigned before dispatch, since every update method bails out while context is
        // null.
        this.context = context
        // 判断小部件的类型（使用已保存的小部件信息）
        when (this.widgetInfo.code) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                updateMacaronDial()
            }
            WidgetType.XPanel_Dial_Taikongren.code -> {
                updateTaikongrenDial()
            }
            WidgetType.Clock_Dial_Simple.code -> {
                updateClockDialSimple()
            }
            WidgetType.XPanel_Dial_Vintage.code -> {
                updateVintageDial()
            }
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                dialBrokenScreen()
            }
        }

        // After the immediate draw from cached weather, vintage and broken-screen widgets request
        // weather for the configured location and number of days. The callback redraws when the
        // result arrives.
        if (this.widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code || this.widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // A default config is used when none is saved, so the request still goes out with the
            // default customArea.
            var clockWeatherConfig = this.widgetInfo.parseConfig(ClockWeatherConfig::class.java)
            if (clockWeatherConfig == null) clockWeatherConfig = ClockWeatherConfig()
            WeatherQueryManager.getInstance()
                .submitRequest(widgetId, clockWeatherConfig.customArea.locationBean, clockWeatherConfig.customArea.dailyNum, weatherCallback)
        }
    }

    override fun onStop(){
        super.onStop()
        // Only the two types that submit weather requests cancel one, so the request from
        // performUpdate is withdrawn when the provider stops.
        if (widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code||widgetInfo.code==WidgetType.XPanel_Dial_Broken_Screen.code) {
            WeatherQueryManager.getInstance().cancelRequest(widgetId)
        }
    }
}
