/*
 * Draws the simple clock widget. onUpdate stores the context and calls refresh, and an EventBus
 * handler on the main thread calls refresh again for matching change messages. refresh returns at
 * once until a context has been stored. It reads the saved config or the defaults for the code,
 * and picks one of three layouts. Apart from the 42 variant, it adds a lunar month-and-day line.
 * It then sets the clock format text, draws the background bitmap, attaches a click intent and
 * updates the widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BaseWidgetProvider
import unnamed.BackgroundColorApplier
import unnamed.ChangeList
import unnamed.KeyedTextHelper
import unnamed.LunarCalendar
import unnamed.WidgetConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class ClockSimpleAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo, false) {
    /**
     * Written only by onUpdate, and it is the only way refresh gets a context. An event handled
     * before the first update therefore draws nothing.
     */
    private var appContext: Context? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: WidgetInfo,
        widgetInfo: WidgetConfigEntity
    ) {
        appContext = context
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: ChangeList) {
        // Messages whose items lack the resolved text are ignored.
        if (msg.items.contains(KeyedTextHelper.resolveText(""))) {
            refresh()
        }
    }

    private fun refresh() {
        val info = widgetInfo
        val context = appContext ?: return
        // The elvis fallback means config is never null, and an unparsable or missing saved config
        // simply shows the defaults for this code.
        val config = info.parseConfig(
            ClockCustomConfig::class.java
        ) ?: ClockCustomConfig.fromCode(info.code)

        val defaultConfig = ClockCustomConfig.fromCode(info.code)

        // 42 and 44 have their own layouts, and every other code, including unknown ones, falls to
        // the 22 layout.
        val layoutId = when (info.code) {
            WidgetType.Clock_Simple_42.code -> R.layout.layout_widget_clock_simple_42_1
            WidgetType.Clock_Simple_44.code -> R.layout.layout_widget_clock_simple_44_1
            else -> R.layout.layout_widget_clock_simple_22_1
        }

        val views = createRemoteViews(context, layoutId)
        // A disabled user color falls back to the default color. The same color then goes to all
        // four clock text views.
        val textColor = if (config.textColor.disable) defaultConfig.textColor else config.textColor

        views.setTextColor(R.id.textClock1, textColor.color)
        views.setTextColor(R.id.textClock2, textColor.color)
        views.setTextColor(R.id.textClock3, textColor.color)
        views.setTextColor(R.id.textClock4, textColor.color)

        // The 42 layout gets no lunar line, so text2 is left unset there.
        if (info.code != WidgetType.Clock_Simple_42.code) {
            // Calendar.MONTH is zero-based, hence the +1. On 5 March, MONTH is 2, so the month
            // passed is 3 and the day is 5, and each number is converted separately before being
            // joined with the resolved text.
            val lunarText = LunarCalendar.getLunarDateString(
                Calendar.getInstance().get(Calendar.MONTH) + 1
            ) + KeyedTextHelper.resolveText("") +
                    LunarCalendar.getLunarDateString(
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                    ) + ""

            views.setTextColor(R.id.text2, textColor.color)
            views.setTextViewText(R.id.text2, lunarText)
        }

        // The text chosen by is24HourFormat is applied to textClock3 through RemoteViews'
        // named-method setCharSequence.
        KeyedTextHelper.resolveText(if (config.is24HourFormat) "" else "").let {
            views.setCharSequence(R.id.textClock3, KeyedTextHelper.resolveText(""), it)
            views.setCharSequence(R.id.textClock3, KeyedTextHelper.resolveText(""), it)
        }

        val layoutParams = WidgetUtils.createWidgetLayoutParams(context, info)

        // An off-screen ImageView sized from the layout params stands in for the background,
        // because RemoteViews accept only the bitmap drawn from it.
        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setLayoutParams(layoutParams)
        }

        // The lambda sets the default config's background resource on the image view.
        BackgroundColorApplier.applyBackgroundColor(context, imageView, config.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }

        // Drawn at the layout-params size with config.alpha as offsetAlpha.
        val bgBitmap = WidgetUtils.createBackgroundBitmap(
            imageView,
            layoutParams.width,
            layoutParams.height,
            offsetAlpha = config.alpha
        )
        views.setImageViewBitmap(com.telvalio.tcbz.R.id.ivBg, bgBitmap)

        views.setOnClickPendingIntent(
            com.telvalio.tcbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )

        // refresh takes no widgetId parameter, so this is the inherited Int id rather than the
        // WidgetInfo argument of onUpdate.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }
}
