/*
 * bindContent sets the background colour and image from widgetBean.customBean. The image falls
 * back to coverUrl, and to the default drawable if loading fails. onRefresh resets the image to
 * the default and sets the tap intent with a size of 2 by 2.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.RemoteViews
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * The dynamic-wallpaper widget: shows the picture (and background colour) of the latest widget
 * push (WidgetBean.customBean), or the widget's cover, and opens the app's widget page on a tap.
 */
class DynamicWallpaperRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_dynamic_wallpaper)
    }

    override fun bindContent() {
        val custom = widgetBean.customBean
        val color = custom?.backgroundColor
        // Null or empty colour text is skipped. A string that Color.parseColor cannot read throws
        // IllegalArgumentException, which is caught so the current background stays.
        if (!TextUtils.isEmpty(color)) {
            try {
                remoteViews.setInt(R.id.rootView, "setBackgroundColor", Color.parseColor(color))
            } catch (e: IllegalArgumentException) {
            }
        }
        // An empty backgroundImage counts as missing, so coverUrl is used; the same happens when
        // customBean is null.
        val image = custom?.backgroundImage?.takeIf { it.isNotEmpty() } ?: widgetBean.coverUrl
        loadImageWithFallback(image, R.id.imgSet) {
            remoteViews.setImageViewResource(R.id.imgSet, getDefaultImageRes())
        }
    }

    override fun onRefresh() {
        remoteViews.setImageViewResource(R.id.imgSet, getDefaultImageRes())
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(getWidgetHeight(), getWidgetWidth()))
    }

    override fun getDefaultImageRes(): Int = R.drawable.widget_dynamic_wallpaper_default

    override fun getWidgetWidth(): Int = 2

    override fun getWidgetHeight(): Int = 2
}
