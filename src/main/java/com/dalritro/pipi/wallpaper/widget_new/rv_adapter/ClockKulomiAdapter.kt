/*
 * Draws the Kulomi clock widget in a single pass inside onUpdate, with no stored context and no
 * event subscription. The saved config is read, or the defaults for the code are used. A layout is
 * chosen by code, then text colors and the clock format text are set. Finally the background is
 * drawn to a bitmap, a click intent is attached, and the result is pushed through the
 * AppWidgetManager passed in.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

import unnamed.BaseWidgetProvider
import unnamed.BackgroundColorApplier
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class ClockKulomiAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo, false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: WidgetInfo,
        widgetInfo: WidgetConfigEntity
    ) {
        // A null parse result falls back to the defaults for this code, so config is never null
        // below.
        val config = widgetInfo.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.fromCode(widgetInfo.code)

        // Kept apart from config so that a disabled text color or a failed background can fall
        // back to it.
        val defaultConfig = ClockCustomConfig.fromCode(widgetInfo.code)

        // Clock_Kulomi_42 gets the 42 layout, and every other code gets the 22 layout.
        val layoutId = if (widgetInfo.code == WidgetType.Clock_Kulomi_42.code)
            R.layout.layout_widget_clock_kulomi_42_1
        else R.layout.layout_widget_clock_kulomi_22_1

        val views = createRemoteViews(context, layoutId)
        val textColor = if (config.textColor.disable) defaultConfig.textColor else config.textColor

        views.setTextColor(R.id.textClock1, textColor.color)
        views.setTextColor(R.id.text1, textColor.color)
        views.setTextColor(R.id.text2, textColor.color)

        // Only the 42 layout has these extra views, so coloring them on the 22 layout is skipped.
        if (widgetInfo.code == WidgetType.Clock_Kulomi_42.code) {
            views.setTextColor(R.id.textClock2, textColor.color)
            views.setTextColor(R.id.textClock3, textColor.color)
            views.setTextColor(R.id.text3, textColor.color)
        }

        // The text picked by is24HourFormat is passed through setCharSequence, which RemoteViews
        // applies by calling the named method on textClock1.
        KeyedTextHelper.resolveText(if (config.is24HourFormat) "" else "").let {
            views.setCharSequence(R.id.textClock1, KeyedTextHelper.resolveText(""), it)
            views.setCharSequence(R.id.textClock1, KeyedTextHelper.resolveText(""), it)
        }

        // Gives the width and height used both for the off-screen view and for the bitmap drawn
        // from it.
        val layoutParams = WidgetUtils.createWidgetLayoutParams(context, widgetInfo)

        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setLayoutParams(layoutParams)
        }

        // The lambda sets the default config's background resource on the image view.
        BackgroundColorApplier.applyBackgroundColor(context, imageView, config.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }

        // The view is rendered to a bitmap with config.alpha as offsetAlpha, since RemoteViews
        // only take the bitmap.
        val bgBitmap = WidgetUtils.createBackgroundBitmap(
            imageView,
            layoutParams.width,
            layoutParams.height,
            offsetAlpha = config.alpha
        )
        views.setImageViewBitmap(com.telvalio.tcbz.R.id.ivBg, bgBitmap)

        // The parameter named widgetId shadows the handler's own widget id
        views.setOnClickPendingIntent(
            com.telvalio.tcbz.R.id.rootView,
            createPendingIntent(context, this.widgetId)
        )

        // Uses the manager passed into onUpdate rather than looking one up, keyed by
        // this.widgetId.
        appWidgetManager.updateAppWidget(this.widgetId, views)
    }
}
