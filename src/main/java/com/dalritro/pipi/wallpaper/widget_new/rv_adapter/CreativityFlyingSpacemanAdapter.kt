/*
 * Renders the creative flying-spaceman widget with the same steps as the ferris-wheel widget but
 * its own RemoteViews layout. A shared template is inflated off-screen, and its bg image is
 * coloured from the config, or given the default image through the callback, before the alpha is
 * applied. WidgetUtils.widgetViewToBitmap turns the tree into a bitmap for the layout's bg view,
 * and a click intent goes on rootView. updateAppWidget is called last. A null parse result falls
 * back to the CreativityConfig default for the widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetProvider
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import unnamed.WidgetInfo

/**
 * 创意飞天
 */
class CreativityFlyingSpacemanAdapter(
    widgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetProvider(
    widgetId,
    widgetConfig,
    isEventBusEnabled = false
) {

    override fun performUpdate(
        context: Context, manager: AppWidgetManager,
        state: WidgetInfo,
        widgetConfig: WidgetConfigEntity
    ) {
        // The template is inflated without a parent only to be rendered into a bitmap, and it
        // never becomes part of the widget itself.
        LayoutInflater.from(context).inflate(
            R.layout.layout_widget_custom_remote_temple_22,
            null
        ).let { rootView ->
            val config = widgetConfig.parseConfig(CreativityConfig::class.java)
                ?: CreativityConfig.createDefault(widgetConfig.code)
            // cdc is a fresh default used only to supply the fallback background image inside the
            // colour callback below.
            val cdc = CreativityConfig.createDefault(widgetConfig.code)
            //层级2  设置背景色  设置背景透明度
            val bg = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.bg).apply {
                BackgroundColorApplier.applyBackgroundColor(
                    context,
                    this,
                    config.backgroundColor
                ) {
                    setImageResource(cdc.backgroundColor.resId)
                }
                // Colour and alpha must be set before widgetViewToBitmap runs, since the bitmap
                // captures the view's state at that moment.
                AlphaSetter.applyAlpha(this, config.alpha)
            }
            // The bitmap and click intent are attached before updateAppWidget in this block, and
            // that call sends everything set so far to the widget.
            val remoteViews = createRemoteViews(
                context,
                R.layout.layout_widget_creativity_flying_spaceman_22_1
            ).also { remoteViews ->
                //设置背景图片
                WidgetUtils.widgetViewToBitmap(
                    rootView, widgetConfig
                ).also { bit ->
                    remoteViews.setImageViewBitmap(com.telvalio.tcbz.R.id.bg, bit)
                }
                //点击事件
                remoteViews.setOnClickPendingIntent(
                    com.telvalio.tcbz.R.id.rootView,
                    createPendingIntent(context, getWidgetId())
                )
                // 更新 Widget Views
                manager.updateAppWidget(getWidgetId(), remoteViews)
            }

        }
    }

}
