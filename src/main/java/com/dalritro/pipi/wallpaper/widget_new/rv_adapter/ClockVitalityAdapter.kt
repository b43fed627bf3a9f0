/*
 * Renders the clock-vitality home-screen widget into RemoteViews and hands them to
 * AppWidgetManager. performUpdate reads the user's ClockCustomConfig, or the default for the
 * widget code when parsing yields null, and keeps a separate default copy (cdc) as the source of
 * fallback values. It then picks the layout from the widget code, colours the clock texts, looks
 * up a weekday image, gives textClock2 a time format, and draws the background off-screen into a
 * bitmap with the configured alpha. Last, it attaches the click intent and calls updateAppWidget,
 * so every view change has to be made before that call to reach the widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetProvider
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import unnamed.WidgetInfo
import java.util.Calendar

/**
 * Builds the widget for one widget id and its stored config, and passes isEventBusEnabled = false
 * to the base provider.
 */
class ClockVitalityAdapter(
    widgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetProvider(
    widgetId, widgetConfig,
    isEventBusEnabled = false
) {

    override fun performUpdate(
        context: Context,
        manager: AppWidgetManager,
        state: WidgetInfo,
        widgetConfig: WidgetConfigEntity
    ) {
        val config = widgetConfig.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.createDefault(widgetConfig.code)
        // cdc is used only for fallback values: the text colour when the user's colour is
        // disabled, and the background image set in the applyBackgroundColor callback.
        val cdc = ClockCustomConfig.createDefault(widgetConfig.code)
        // Only Clock_Vitality_42 gets the 42 layout; every other code, Clock_Vitality_22 included,
        // gets the 22 layout.
        val views = createRemoteViews(
            context,
            layoutId = if (widgetConfig.code == WidgetType.Clock_Vitality_42.code)
                R.layout.layout_widget_clock_vitality_42_1
            else
                R.layout.layout_widget_clock_vitality_22_1
        )
        //设置文字颜色
        val textColor =
            if (config.textColor.disable) cdc.textColor.color else config.textColor.color
        // For example, if config.textColor.disable is true, the default's colour goes to all three
        // clock texts and config.textColor.color is ignored.
        views.setTextColor(R.id.textClock1, textColor)
        views.setTextColor(R.id.textClock2, textColor)
        views.setTextColor(R.id.textClock3, textColor)
        //周日期
        if (widgetConfig.code == WidgetType.Clock_Vitality_22.code) {
            views.setTextColor(R.id.textClock3, textColor)
        }
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and that number is appended
        // to a resolved name prefix to find a resource by name at runtime.
        Calendar.getInstance().get(Calendar.DAY_OF_WEEK).let { week ->
            context.resources.getIdentifier(
                "${StringDecoder.resolveText("")}${week}",
                StringDecoder.resolveText(""),
                context.packageName
            ).let { drawableRes ->
                if (drawableRes != 0) {
                    // getIdentifier returns 0 when no resource matches, so an unmatched name
                    // leaves ivWeekDay as the layout defines it.
                    views.setImageViewResource(R.id.ivWeekDay, drawableRes)
                }
            }
        }
        //时钟
        (if (getWidgetInfo().code == WidgetType.Clock_Vitality_22.code) {
            (if (config.is24HourFormat)
                StringDecoder.resolveText("")
            else StringDecoder.resolveText(""))
        } else if (config.is24HourFormat) {
            // The format string depends on the code from getWidgetInfo() rather than the
            // widgetConfig parameter, and on is24HourFormat; non-22 codes take this branch when
            // 24-hour format is on and the next branch otherwise.
            StringDecoder.resolveText("")
        } else {
            StringDecoder.resolveText("")
        }).let { format ->
            views.setCharSequence(
                R.id.textClock2,
                StringDecoder.resolveText(""),
                format
            )
            // The format goes to textClock2 through setCharSequence, with the method name resolved
            // at runtime, so this method computes no time text itself.
            views.setCharSequence(
                R.id.textClock2,
                StringDecoder.resolveText(""),
                format
            )
        }
        //设置背景
        val maxSize = WidgetUtils.createWidgetLayoutParams(context, widgetConfig)
        // RemoteViews cannot carry an arbitrary view, so the background is composed in an
        // off-screen image view sized by maxSize and later flattened to a bitmap by
        // createBackgroundBitmap.
        val bg = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = maxSize
            //设置背景色
            BackgroundColorApplier.applyBackgroundColor(
                context,
                this,
                config.backgroundColor
            ) {
                // This block is the callback handed to applyBackgroundColor, and it sets the
                // default config's background image resource.
                setImageResource(cdc.backgroundColor.resId)
            }
        }
        //设置图片透明度
        WidgetUtils.let { helper ->
            views.setImageViewBitmap(
                com.telvalio.tcbz.R.id.ivBg,
                helper.createBackgroundBitmap(
                    bg,
                    maxSize.width,
                    maxSize.height,
                    config.alpha
                )
            )
        }
        //点击事件
        views.setOnClickPendingIntent(
            com.telvalio.tcbz.R.id.rootView,
            createPendingIntent(context, getWidgetId())
        )
        // 更新 Widget Views
        manager.updateAppWidget(getWidgetId(), views)
    }

}
