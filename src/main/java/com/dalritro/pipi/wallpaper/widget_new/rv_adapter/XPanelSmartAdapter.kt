/*
 * Draws a home-screen widget by inflating an ordinary layout, filling it from the widget's stored
 * config and the device status, rendering it to a bitmap and pushing that bitmap into RemoteViews.
 * performUpdate stores the Context and then calls refresh. The EventBus subscriber calls refresh
 * again whenever a change list holds a matching item. refresh returns without drawing until
 * performUpdate has stored a Context at least once.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseWidgetProvider
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.ChangeList
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class XPanelSmartAdapter(widgetId: Int, configEntity: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, configEntity) {

    /**
     * Set only in performUpdate and null until then, so events that arrive before the first update
     * draw nothing.
     */
    private var context: Context? = null

    private fun refresh() {
        val context = context ?: return
        val customView = LayoutInflater.from(context).inflate(
            R.layout.view_widget_xpanel_smart_42_1,
            null
        )
        // When parsing returns null the whole config falls back to defaults, while defConfig is
        // kept apart as the source for per-field fallbacks below.
        val config = widgetInfo.parseConfig(
            XPanelSmartConfig::class.java
        ) ?: XPanelSmartConfig.createDefault()
        val defConfig = XPanelSmartConfig.createDefault()
        //背景颜色
        val bg = customView.findViewById<ImageView>(com.telvalio.tcbz.R.id.bg)
        // The lambda gives applyBackground the default config's background resource to use as its
        // fallback.
        BackgroundColorApplier.applyBackground(
            context, bg, config.backgroundColor
        ) { bg.setImageResource(defConfig.backgroundColor.resId) }
        //背景透明度
        AlphaSetter.setAlpha(bg, config.alpha)
        customView.findViewById<XPanelSmartView>(R.id.smartView).apply {
            val deviceStatus = NewAppWidgetManager.getDeviceStatusFlow()
            //头像
            setAvatar(config.avatar.customAvatarBean)
            //电量
            setBattery(deviceStatus.limitValue)
            //文案
            setText(config.text.text)
            //颜色
            if (config.textColor.disable) {
                // A disabled text colour shows the default colour, not the stored one.
                setTextColor(defConfig.textColor.color)
            } else {
                setTextColor(config.textColor.color)
            }
        }

        // The inflated view is never sent itself; it becomes a bitmap placed in the template's bg
        // image, so only pixels reach the launcher.
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        remoteViews.setImageViewBitmap(
            com.telvalio.tcbz.R.id.bg,
            WidgetUtils.createBitmap(customView, widgetInfo)
        )
        remoteViews.setOnClickPendingIntent(
            com.telvalio.tcbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        // Replaces every view of this widget id with the new RemoteViews.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, remoteViews)
    }

    /**
     * EventBus delivers this on the main thread, so refresh and its view inflation run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: ChangeList) {
        // Each item that matches a branch key triggers a full redraw, so a list with several
        // matches redraws several times; items matching no key are ignored.
        message.items.forEach { type ->
            when (type) {
                KeyedTextHelper.resolveText("") -> {
                    refresh()
                }

                KeyedTextHelper.resolveText("") -> {
                    refresh()
                }

                KeyedTextHelper.resolveText("") -> {
                    refresh()
                }
            }
        }
    }

    override fun performUpdate(
        context: Context,
        manager: AppWidgetManager,
        info: WidgetInfo,
        configEntity: WidgetConfigEntity
    ) {
        this.context = context
        refresh()
    }
}
