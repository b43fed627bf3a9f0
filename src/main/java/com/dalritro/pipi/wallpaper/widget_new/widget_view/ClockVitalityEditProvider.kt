/*
 * Provides the editable preview for the clock vitality widgets. It loads a ClockCustomConfig from
 * the widget entity, or a default when parsing yields null, and exposes four settings as
 * EditConfig entries. Each setter writes the edit back into that same config and restyles the
 * inflated view, so toJson always serializes the current edits. refresh must gather the view's
 * TextViews before replaying the saved settings, because setTextColor4 only reaches views
 * collected by the latest refresh.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetView
import unnamed.ColorApplier
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

/**
 * 功能描述：时钟预览窗口视图提供者，负责提供小部件布局，设置背景、颜色、透明度、时间格式等通用配置
 * 主要方法：
 * - 配置管理：getEditConfigs()、refresh()、toJson()
 * - 时间格式：setTimeFormat()
 * - 样式设置：setBackgroundColor4()、setTextColor4()、setAlpha4()
 * - 布局管理：getLayoutRes()
 */
class ClockVitalityEditProvider(appWidgetPo: WidgetConfigEntity):BaseWidgetView(appWidgetPo){
    /**
     * Parsed once on first access and then mutated in place by every setter.
     */
    private val config by lazy {
        getAppWidgetPo().parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.createDefault(appWidgetPo.code)
    }

    // 默认配置，颜色回调中使用
    private val defaultConfig = ClockCustomConfig.createDefault(appWidgetPo.code)

    /**
     * Cleared at the start of each refresh so repeated refreshes do not add the same views twice.
     */
    private val textViews = mutableListOf<TextView>()

    override fun toJson(): String =GsonUtils.toJson(config)


    override fun setTimeFormat(s: Boolean) {
        super.setTimeFormat(s)
        config.is24HourFormat = s

        val rootView =getWidgetView()
        val clockView = rootView.findViewById<TextClock>(R.id.textClock2)
        clockView?.let {
            // 按小部件类型选择时间格式
            val strFormat = if(getAppWidgetPo().code == WidgetType.Clock_Vitality_22.code) {
                KeyedTextHelper.resolveText(if (s) "" else "")
            }else{
                KeyedTextHelper.resolveText(if (s) "" else "")
            }
            // Both patterns get the same value, so the display matches the chosen format whatever
            // the device's 24-hour setting is.
            it.format12Hour = strFormat
            it.format24Hour = strFormat
        }
    }


    override fun setTextColor4(bean: ColorBean) {
        config.textColor = bean
        textViews.forEach{
            // The lambda handed to ColorApplier resets the view to the default config's text
            // color.
            ColorApplier.applyColor(it,bean){
                it.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    override fun setAlpha4(alpha: Int) {
        super.setAlpha4(alpha)
        config.alpha = alpha
        val rootView =getWidgetView()
        val imageView = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        imageView?.let {
            AlphaSetter.setAlpha(it,alpha)
        }
    }

    override fun setBackgroundColor4(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val rootView =getWidgetView()
        // The config is already updated before this early return, so the choice is still saved
        // when the layout has no ivBg.
        val imageView = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg) ?: return
        val context = rootView.context

        BackgroundColorApplier.applyBackground(context,imageView,choose){
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun getEditConfigs(): List<EditConfig>{
        return listOf(
            // 是否是24小时制
            EditConfig.TimeFormat(config.is24HourFormat),
            // 背景颜色
            EditConfig.BackgroundColor(config.backgroundColor),
            // 透明度
            EditConfig.Alpha(config.alpha),
            // 字体颜色
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun refresh(context: Context) {
        // TextViews are collected first, because setTextColor4 below colors only the collected
        // list.
        textViews.clear()
        WidgetUtils.collectTextViews(getWidgetView(),textViews)
        setBackgroundColor4(config.backgroundColor)
        setTextColor4(config.textColor)
        setAlpha4(config.alpha)
        setTimeFormat(config.is24HourFormat)
        // 根据当前的时间。显示周几对应的图标
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); on a Wednesday, week is 4 and 4 is
        // appended to the resolved name prefix.
        val week = calendar.get(Calendar.DAY_OF_WEEK)
        val idRes = context.resources.getIdentifier("${KeyedTextHelper.resolveText("")}$week",KeyedTextHelper.resolveText(""),context.packageName)
        // getIdentifier returns 0 when no resource matches, and the current icon is then left
        // unchanged.
        if (idRes != 0){
            getWidgetView().findViewById<ImageView>(R.id.ivWeekDay).setImageResource(idRes)
        }
    }

    override fun getLayoutRes(type: String):Int {
        // Any type other than the 42 code, including unknown ones, gets the 22 layout.
        return if (type == WidgetType.Clock_Vitality_42.code) R.layout.layout_widget_clock_vitality_42_1 else R.layout.layout_widget_clock_vitality_22_1
    }
}
