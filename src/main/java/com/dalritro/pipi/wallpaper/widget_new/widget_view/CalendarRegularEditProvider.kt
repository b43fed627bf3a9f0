/*
 * Builds the editable preview for regular calendar widgets around one CalendarCustomConfig that
 * the edit callbacks change and getConfigJson serializes. That config is parsed lazily from the
 * widget entity, or built from the widget code when parsing gives null. A second copy built from
 * the code holds the defaults used in the colour and background fallback lambdas. refreshViews
 * gathers the TextViews, replays background, text colour and alpha from the stored config, then
 * binds the weekday and lunar text.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetView
import unnamed.ColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class CalendarRegularEditProvider(gn: WidgetConfigEntity) : BaseWidgetView(gn) {

    /**
     * Parsed once, on first access. Later updates change this same instance, so getConfigJson
     * returns the user's edits rather than the saved JSON.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.fromCode(gn.code)
    }
    private val resolveConfig get() = configLazy.value

    // 默认配置
    private val config: CalendarCustomConfig = CalendarCustomConfig.fromCode(gn.code)

    override fun getConfigJson(): String = GsonUtils.toJson(resolveConfig)

    // 记录所有 TextView
    private val textViews = mutableListOf<TextView>()

    override fun updateTextColor(bean: ColorBean) {
        resolveConfig.textColor = bean
        // Until refreshViews has filled textViews this loop does nothing, but the chosen colour is
        // still stored.
        textViews.forEach { textView ->
            ColorApplier.applyColor(textView, bean) {
                // The fallback sets the default colour for this widget code, not the chosen one.
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    override fun updateAlpha(i: Int) {
        super.updateAlpha(i)
        resolveConfig.alpha = i
        val ivBg = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        ivBg?.let { AlphaSetter.setAlpha(it, i) }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(resolveConfig.backgroundColor),
            EditConfig.Alpha(resolveConfig.alpha),
            EditConfig.TextColor(resolveConfig.textColor),
        )
    }

    override fun refreshViews(context: Context) {
        // 1. 收集所有 TextView
        textViews.clear()
        WidgetUtils.collectTextViews(rootView, textViews)

        // 2. 重置各项设置
        updateBackgroundColor(resolveConfig.backgroundColor)
        updateTextColor(resolveConfig.textColor)
        updateAlpha(resolveConfig.alpha)

        // 3. 特殊数据绑定
        WidgetUtils.getWeekdayName().let {
            rootView.findViewById<TextView>(R.id.textClock2).text = it
        }
        rootView.findViewById<TextView>(R.id.textClock4).text = MyAppWidgetHelper.getLunarDateString()
    }

    override fun getLayoutResId(style: String): Int {
        // The style argument is ignored, and any code other than Calendar_Regular_1 gets the cute
        // clouds layout.
        return when (widgetConfig.code) {
            WidgetType.Calendar_Regular_1.code -> R.layout.layout_widget_non_mainstream_red_22
            WidgetType.Calendar_Regular_2.code -> R.layout.layout_widget_cute_clouds_22
            else -> R.layout.layout_widget_cute_clouds_22
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        resolveConfig.backgroundColor = choose
        val context = rootView.context
        // The choice is saved before this lookup, so a layout without ivBg still keeps the new
        // colour in the JSON.
        val ivBg = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg) ?: return
        BackgroundColorApplier.applyBackground(context, ivBg, choose) {
            ivBg.setImageResource(config.backgroundColor.resId)
        }
    }

}
