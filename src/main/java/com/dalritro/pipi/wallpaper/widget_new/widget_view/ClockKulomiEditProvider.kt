/*
 * Edits a clock widget in a 2x2 or 4x2 layout through one mutable ClockCustomConfig that each
 * update method changes before restyling the content view. bindContent replays every stored
 * setting through those methods. toJson serializes that same object, so edits persist.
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
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetView
import unnamed.ColorApplier
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

/**
 * 科乐米风格时钟编辑服务 - 支持 2x2 和 4x2 两种尺寸
 * 支持修改文字颜色、背景颜色、透明度及时间格式编辑
 */
class ClockKulomiEditProvider(appWidgetPo: WidgetConfigEntity) : BaseWidgetView(appWidgetPo) {

    /** 懒加载的配置对象，初始化时读取一次 */
    private val configLazy = lazy {
        // Falls back to a config built from the widget code when the stored one cannot be parsed.
        this.appWidgetPo.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.fromCode(appWidgetPo.code)
    }

    /** 按组件类型生成的默认配置 */
    private val defaultConfig = ClockCustomConfig.fromCode(appWidgetPo.code)

    /** 当前配置（只读访问） */
    private val config get() = configLazy.value

    /** 所有文本组件（用于颜色替换） */
    private val textViews = mutableListOf<TextView>()

    override fun toJson(): String {
        val json = GsonUtils.toJson(config)
        return json
    }

    /**
     * One pattern goes to both format12Hour and format24Hour, so the clock follows the stored flag
     * rather than the system 24-hour setting.
     */
    override fun setTimeFormat(ti: Boolean) {
        super.setTimeFormat(ti)
        config.is24HourFormat = ti
        contentView.findViewById<TextClock>(R.id.textClock1)?.apply {
            val format = KeyedTextHelper.resolveText(if (ti) "" else "")
            format12Hour = format
            format24Hour = format
        }
    }

    /**
     * Only repaints views already gathered in textViews; the lambda lets ColorApplier fall back to
     * the default text color.
     */
    override fun updateTextColor(color: ColorBean) {
        config.textColor = color
        textViews.forEach { v ->
            ColorApplier.applyColor(v, color) {
                v.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    /**
     * Alpha is applied only to the ivBg image, not to the text.
     */
    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        contentView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)?.let {
            AlphaSetter.applyAlpha(it, alpha)
        }
    }

    /**
     * Rebuilt from the current config on each call, so it reflects later edits.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TimeFormat(config.is24HourFormat),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor),
    )

    /**
     * The fallback restores the default config's background drawable on the same ImageView.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose

        val context = contentView.context
        contentView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)?.let { iv ->
            BackgroundColorApplier.applyBackground(
                context,
                iv,
                choose
            ) { iv.setImageResource(defaultConfig.backgroundColor.resId) }
        }
    }

    /**
     * Clearing avoids duplicates on rebind, and collecting must come before updateTextColor, which
     * only walks this list.
     */
    override fun bindContent(context: Context) {
        // 重新收集文本组件
        textViews.clear()
        WidgetUtils.collectTextViews(contentView, textViews)

        // 应用背景色
        updateBackgroundColor(config.backgroundColor)
        // 设置文字颜色
        updateTextColor(config.textColor)
        // 应用透明度
        updateAlpha(config.alpha)
        // 时间格式

        setTimeFormat(config.is24HourFormat)
        // 科乐米 4x2 显示星期文本
        if (appWidgetPo.code == WidgetType.Clock_Kulomi_42.code) {
            // Set once per bind rather than ticking; the lookup is not null-checked, so the 4x2
            // layout must contain textClock3.
            contentView.findViewById<TextView>(R.id.textClock3).text =
                WidgetUtils.getWeekdayName()
        }

    }

    /**
     * Every code other than the 4x2 one, including unknown codes, gets the 2x2 layout.
     */
    override fun getLayoutId(code: String): Int {
        return if (code == WidgetType.Clock_Kulomi_42.code) R.layout.layout_widget_clock_kulomi_42_1 else R.layout.layout_widget_clock_kulomi_22_1
    }

}
