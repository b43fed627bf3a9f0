/*
 * Builds the quick-entry home-screen widget: four entry buttons, a change button and an image area
 * that each send a broadcast back into the app, plus a count label and two wallpaper thumbnails
 * taken from WidgetDataSource. BaseRemoteViews supplies context, widgetBean, remoteViews and
 * pushWidgetUpdate, and this class fills them in during onRefresh. Click intents and text are set
 * synchronously, while each thumbnail is fetched by Glide and applied when its load finishes. For
 * that reason pushWidgetUpdate runs once after the synchronous part and again on every image
 * outcome.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.KeyedTextHelper
import unnamed.WallpaperItem
import unnamed.WidgetDataSource

class QuickEntryRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun isAutoRefreshEnabled(): Boolean = true

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_quick_entry_widget)
    }

    override fun getWidgetWidth(): Int = 4

    /**
     * Integer division truncates: a base height of 4 or 5 both give 2.
     */
    override fun getWidgetHeight(): Int = BaseRemoteViews.getBaseHeight() / 2

    override fun getDefaultImageRes(): Int = 2

    /**
     * Each button gets its own request code offset from appWidgetId, so widget 7 uses 1007 to
     * 1012. PendingIntent matching ignores extras, so with a shared code FLAG_UPDATE_CURRENT would
     * let one button's extras replace another's.
     */
    override fun onRefresh() {
        // 4 个入口按钮点击
        remoteViews.setOnClickPendingIntent(R.id.llSubject, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1000, Intent(
            KeyedTextHelper.decode("")).apply {
            // Setting the package makes the broadcast explicit, so it is delivered only to this
            // app's receivers.
            `package` = context.packageName
            putExtra(KeyedTextHelper.decode(""), AppQuickEntryWidget.EventType.CLICK_SUBJECT.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.llHistory, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1001, Intent(
            KeyedTextHelper.decode("")).apply {
            `package` = context.packageName
            putExtra(KeyedTextHelper.decode(""), AppQuickEntryWidget.EventType.CLICK_RECORDING.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.llSearch, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1002, Intent(
            KeyedTextHelper.decode("")).apply {
            `package` = context.packageName
            putExtra(KeyedTextHelper.decode(""), AppQuickEntryWidget.EventType.CLICK_SEARCH.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        remoteViews.setOnClickPendingIntent(R.id.llCol, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1003, Intent(
            KeyedTextHelper.decode("")).apply {
            `package` = context.packageName
            putExtra(KeyedTextHelper.decode(""), AppQuickEntryWidget.EventType.CLICK_COLLECTION.code)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        // 换一批
        remoteViews.setOnClickPendingIntent(com.telvalio.tcbz.R.id.tvChange, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1004, Intent(
            KeyedTextHelper.decode("")).apply {
            `package` = context.packageName
            putExtra(KeyedTextHelper.decode(""), AppQuickEntryWidget.EventType.CLICK_CHANGE.code)
            // The change and image clicks also carry appWidgetId, so the receiver can tell which
            // widget instance was tapped.
            putExtra(KeyedTextHelper.decode(""), widgetBean.appWidgetId)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        // 点击图片
        remoteViews.setOnClickPendingIntent(R.id.imgLinearLayout, PendingIntent.getBroadcast(context, widgetBean.appWidgetId + 1005, Intent(
            KeyedTextHelper.decode("")).apply {
            `package` = context.packageName
            putExtra(KeyedTextHelper.decode(""), AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code)
            putExtra(KeyedTextHelper.decode(""), widgetBean.appWidgetId)
        }, PendingIntent.FLAG_UPDATE_CURRENT))

        val count = WidgetDataSource.count
        // The label is set only for a positive count; at zero or below, the layout's existing text
        // stays.
        if (count > 0) remoteViews.setTextViewText(com.telvalio.tcbz.R.id.tvContent, "${count}${KeyedTextHelper.decode("")}")
        val list = WidgetDataSource.list

        // 加载第一张图片
        loadWallpaperImage(list, 0, { bitmap ->
            remoteViews.setImageViewBitmap(R.id.imgWallpaper1, bitmap)
        }, {
            // Index 0 fills the first slot and index 1 the second, and each slot has its own
            // bundled fallback image.
            remoteViews.setImageViewResource(R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1)
        })

        // 加载第二张图片
        loadWallpaperImage(list, 1, { bitmap ->
            remoteViews.setImageViewBitmap(R.id.imgWallpaper2, bitmap)
        }, {
            remoteViews.setImageViewResource(R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2)
        })
        // Pushes the click intents and the count text now, because the bitmaps may arrive later
        // through Glide callbacks, which push again.
        pushWidgetUpdate()
    }

    override fun bindContent() {
    }
    
    /**
     * 加载壁纸图片的辅助函数
     */
    private fun loadWallpaperImage(
        list: ArrayList<WallpaperItem>,
        index: Int,
        onSuccess: (Bitmap) -> Unit,
        onError: () -> Unit
    ) {
        // A list shorter than index + 1 takes the fallback at once; for example, a one-item list
        // loading index 1 does.
        if (index >= list.size) {
            onError()
            pushWidgetUpdate()
            return
        }
        
        val imageUrl = list[index].imgUrl
        if (!TextUtils.isEmpty(imageUrl)) {
            // Glide is given the cached application instance, and the !! throws
            // NullPointerException when that instance is null.
            Glide.with(MainApplication.getCachedInstance()!!)
                .asBitmap()
                .load(imageUrl)
                .into(object : ImageTarget<Bitmap>() {
                    // Clearing does nothing here; whatever image was already set on the
                    // RemoteViews stays.
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onError()
                        pushWidgetUpdate()
                    }
                    
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: ImageTransition<in Bitmap>?
                    ) {
                        // Each callback pushes its own update because it may run after onRefresh
                        // has already pushed.
                        onSuccess(resource)
                        pushWidgetUpdate()
                    }
                })
        } else {
            // A null or zero-length imgUrl is handled like a failed load and shows the fallback.
            onError()
            pushWidgetUpdate()
        }
    }
}
