/*
 * Draws a calendar home-screen widget into RemoteViews. onUpdate stores the context and calls
 * refresh, which does all the drawing. refresh reads the widget's saved config, falling back to
 * the defaults for its code. It then sets the weekday and lunar date, colors the text, draws a
 * background bitmap, attaches a click intent and pushes the views to AppWidgetManager. The
 * EventBus handler calls refresh again on matching change messages, but it draws only after
 * onUpdate has stored a context.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BaseWidgetProvider
import unnamed.BackgroundColorApplier
import unnamed.ChangeList
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class CalendarRegularAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo, false) {
    /**
     * Set only in onUpdate. While it is null, refresh returns at once, so a change message that
     * arrives before the first update draws nothing.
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

    /**
     * Runs on the main thread. A message causes a redraw only when its items list contains the
     * resolved text, and other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: ChangeList) {
        if (msg.items.contains(KeyedTextHelper.resolveText(""))) {
            refresh()
        }
    }

    private fun refresh() {
        val info = widgetInfo
        val context = appContext ?: return
        var config = info.parseConfig(
            CalendarCustomConfig::class.java
        )

        // parseConfig gives null when no usable saved config exists, so the defaults for this
        // widget code are used instead.
        if (config == null)
            config = CalendarCustomConfig.fromCode(info.code)

        // Always built from the code alone. It supplies the text color when the user's choice is
        // disabled, and the background image for the fallback lambda below.
        val defaultConfig = CalendarCustomConfig.fromCode(info.code)

        // Only Calendar_Regular_1 uses the first layout, and every other code gets the second.
        val views = createRemoteViews(
            context,
            if (info.code == WidgetType.Calendar_Regular_1.code)
                R.layout.layout_widget_non_mainstream_red_22
            else R.layout.layout_widget_cute_clouds_22
        )

        views.setTextViewText(R.id.textClock2, WidgetUtils.getWeekdayName())
        views.setTextViewText(R.id.textClock4, MyAppWidgetHelper.getLunarDateString())

        // If the saved text color is marked disabled, the default color is used, and the same
        // color is applied to all four text views.
        val textColor = if (config.textColor.disable) defaultConfig.textColor else config.textColor
        views.setTextColor(R.id.textClock1, textColor.color)
        views.setTextColor(R.id.textClock2, textColor.color)
        views.setTextColor(R.id.textClock3, textColor.color)
        views.setTextColor(R.id.textClock4, textColor.color)

        val layoutParams = WidgetUtils.createWidgetLayoutParams(context, info)

        // A plain ImageView is built off-screen at the widget's size, because RemoteViews cannot
        // host a live view and only accept the bitmap drawn from it.
        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setLayoutParams(layoutParams)
        }

        // The lambda sets the default config's background resource on the view.
        BackgroundColorApplier.applyBackgroundColor(context, imageView, config.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }

        // Renders the view at the layout-params size, with config.alpha passed as offsetAlpha.
        val bgBitmap = WidgetUtils.createBackgroundBitmap(
            imageView,
            layoutParams.width,
            layoutParams.height,
            offsetAlpha = config.alpha
        )
        // The background and root ids come from the com.telvalio.tcbz R class, not from this app's
        // R.
        views.setImageViewBitmap(com.telvalio.tcbz.R.id.ivBg, bgBitmap)

        views.setOnClickPendingIntent(
            com.telvalio.tcbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )

        // widgetId here is the inherited Int property, because refresh has no parameter of that
        // name to shadow it.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }
}
