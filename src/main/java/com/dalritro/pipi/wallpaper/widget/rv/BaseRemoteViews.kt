/*
 * Serves as the base for one app widget's RemoteViews: subclasses build the views, bind content
 * and reload data, and this class pushes the result to AppWidgetManager under the bean's
 * appWidgetId. One RemoteViews object is built lazily and reused, so binds, image loads and pushes
 * all write into it. Images load through Glide in the background, are checked against a
 * screen-based memory limit, and push on their own when ready. refresh() rebinds and pushes, while
 * updateAll() also reloads data first.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.KeyedTextHelper

abstract class BaseRemoteViews(context: Context, mywidgetBean: WidgetBean) {

    var context = context
    var widgetBean = mywidgetBean

    /**
     * Built on first access rather than in the constructor, so createRemoteViews runs after
     * subclass fields are set; the instance is then kept for the object's lifetime.
     */
    private val remoteViewsLazy = lazy { createRemoteViews() }

    val remoteViews: RemoteViews get() = remoteViewsLazy.value

    /**
     * Mutable values shared by every instance, so changing one affects all widgets.
     */
    companion object {
        /** 各时间单位对应的秒数 */
        var secondInterval = 1
        var minuteInterval = 60
        var hourInterval = 3600
        var dayInterval = 86400

        /** 内容类小组件的刷新间隔基数（一小时） */
        fun getBaseHeight(): Int = hourInterval
    }

    /** 创建RemoteViews实例 */
    abstract fun createRemoteViews(): RemoteViews

    /** 刷新Widget内容并推送更新到桌面 */
    fun refresh() {
        bindContent()
        pushWidgetUpdate()
    }

    /** 加载图片到Widget中 */
    fun loadImageIntoView(url: String?, viewId: Int, divisor: Int = 1) {
        // A null url returns at once, without changing the view or pushing.
        if (url != null) {
            try {
                // The load finishes later, so the catch only covers errors while starting the
                // request; a failed or oversized image leaves the earlier image in place.
                Glide.with(MainApplication.instance).asBitmap().load(url).into(object : ImageTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                        if (isBitmapWithinLimit(resource, divisor)) {
                            remoteViews.setImageViewBitmap(viewId, resource)
                            pushWidgetUpdate()
                        }
                    }
                })
            } catch (e: Exception) {
            }
        }
    }

    /** 加载图片，失败时执行兜底回调 */
    fun loadImageWithFallback(
        url: String?,
        viewId: Int,
        divisor: Int = 1,
        fallback: () -> Unit
    ) {
        try {
            // into() returns the target, so loaded is null only when url is null. Fallback also
            // runs on load failure, on an oversized bitmap, or on an exception while starting the
            // request.
            val loaded = url?.let {
                Glide.with(MainApplication.instance)
                    .asBitmap()
                    .load(it)
                    .into(object : ImageTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {}
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            fallback()
                        }

                        override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                            if (isBitmapWithinLimit(resource, divisor)) {
                                remoteViews.setImageViewBitmap(viewId, resource)
                                pushWidgetUpdate()
                            } else {
                                fallback()
                            }
                        }
                    })
            }
            if (loaded == null) fallback()
        } catch (e: Exception) {
            fallback()
        }
    }

    /** 绑定Widget内容到RemoteViews */
    abstract fun bindContent()


    /** 设置文本颜色（从字符串解析颜色值） */
    fun setTextColorFromString(viewId: Int, colorStr: String?) {
        try {
            // Null or empty strings are skipped; an unparseable string makes parseColor throw,
            // which is swallowed and leaves the color as it was.
            if (!TextUtils.isEmpty(colorStr)) {
                remoteViews.setTextColor(viewId, Color.parseColor(colorStr))
            }
        } catch (e: Exception) {
        }
    }

    /** 生成打开MyWidgetAct的PendingIntent */
    fun createPendingIntent(type: Int, position: Int): PendingIntent {
        val intent = Intent(context, MyWidgetAct::class.java)
        intent.putExtra(KeyedTextHelper.resolveText(""), widgetBean.appWidgetId)
        intent.putExtra(KeyedTextHelper.resolveText(""), type)
        intent.putExtra(KeyedTextHelper.resolveText(""), position)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The request code is the widget id plus 1000, so widget 7 gets 1007 and different widgets
        // keep separate intents.
        val pendingIntent = PendingIntent.getActivity(
            context,
            widgetBean.appWidgetId + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        return pendingIntent
    }

    /** 推送Widget更新到桌面 */
    fun pushWidgetUpdate() {
        Tag.shared.infoTag(KeyedTextHelper.resolveText("") + widgetBean.appWidgetId)
        // The whole shared RemoteViews is sent, so anything set earlier, including loaded images,
        // is sent again.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetBean.appWidgetId, remoteViews)
    }

    abstract fun getDefaultImageRes(): Int

    /** 检查Bitmap是否在允许的大小范围内 */
    private fun isBitmapWithinLimit(bitmap: Bitmap, divisor: Int): Boolean {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val bytesPerPixel = 4
        val allocationMultiplier = 1.5
        // Example: a 1080x2400 screen gives 1080*2400*4*1.5 = 15,552,000 bytes; with divisor 2 the
        // limit is 7,776,000, so a 2000x1000 ARGB_8888 bitmap (8,000,000 bytes) is rejected.
        val limitBytes = (screenWidth * screenHeight * bytesPerPixel * allocationMultiplier)
        val bitmapBytes = bitmap.allocationByteCount
        // limitBytes is a Double, so a divisor of 0 gives Infinity and lets any bitmap pass.
        val effectiveLimit = limitBytes / divisor
        // The check is strict, so a bitmap exactly at the limit is rejected.
        val isWithinLimit = bitmapBytes < effectiveLimit
        Tag.shared.infoTag(KeyedTextHelper.resolveText("") +
                "${limitBytes}" +
                KeyedTextHelper.resolveText("") +
                "$bitmapBytes" +
                KeyedTextHelper.resolveText("") +
                "$effectiveLimit" +
                KeyedTextHelper.resolveText("") +
                "$isWithinLimit"
        )
        return isWithinLimit
    }

    open fun isAutoRefreshEnabled(): Boolean {
        // The default is off, and subclasses override it to turn it on.
        return false
    }

    abstract fun getWidgetWidth(): Int

    abstract fun getWidgetHeight(): Int

    /** 渲染View为Bitmap */
    fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap {

        // A view that is not attached has no size until it is measured and laid out, so both steps
        // must come before draw, or it would draw nothing.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        view.measure(widthSpec, heightSpec)

        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // width and height must be positive or createBitmap throws; the bitmap takes
        // width*height*4 bytes.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    /** 刷新Widget数据，由子类实现 */
    abstract fun onRefresh()

    /** 全面更新Widget（刷新数据 + 绑定内容 + 推送更新） */
    fun updateAll() {
        // Unlike refresh(), data is reloaded before binding, so the pushed views show it.
        onRefresh()
        bindContent()
        pushWidgetUpdate()
    }
}
