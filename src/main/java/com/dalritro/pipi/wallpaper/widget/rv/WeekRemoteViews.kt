/*
 * Builds the weekly day widget from TimeWidgetsManager.info: weekday, date and copy text, a cover
 * image loaded by Glide, and a tap on the whole widget that opens an activity on the day-recommend
 * page. Text fields and the click intent are applied synchronously in onRefresh and pushed at its
 * end. The cover arrives through Glide's callbacks, and each of them pushes again. When info is
 * null, the texts keep the layout's defaults and the cover shows the bundled fallback.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.KeyedTextHelper
import unnamed.PageRouter
import unnamed.TimeWidgetsManager

class WeekRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun isAutoRefreshEnabled(): Boolean = true

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_week_widget)
    }

    override fun getWidgetWidth(): Int = 4

    override fun getWidgetHeight(): Int = 0

    override fun getDefaultImageRes(): Int = 2

    override fun onRefresh() {
        val info: TimeWidgetsInfo? = TimeWidgetsManager.info
        // With null info none of the three texts is written.
        info?.let {
            setTextIfNotEmpty(R.id.tvWeekDay, it.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, it.ymd)
            setTextIfNotEmpty(com.telvalio.tcbz.R.id.tvDes, it.copywritingContent)
        }
        
        // 加载copywritingImage
        loadCopywritingImage(info, { bitmap ->
            remoteViews.setImageViewBitmap(com.telvalio.tcbz.R.id.imgCover, bitmap)
        }, {
            // The same fallback covers null info, an empty copywritingImage and a failed load.
            remoteViews.setImageViewResource(com.telvalio.tcbz.R.id.imgCover,R.mipmap.img_default_week_widget)
        })
        
        // 点击事件
        remoteViews.setOnClickPendingIntent(com.telvalio.tcbz.R.id.rootView, PendingIntent.getActivity(context, widgetBean.appWidgetId + 4000,PageRouter.buildIntent(context).apply {
            putExtra(KeyedTextHelper.decode(""), true)
            putExtra(KeyedTextHelper.decode(""), PageTag.DAY_RECOMMEND.id)
        }, PendingIntent.FLAG_UPDATE_CURRENT))
        // Pushes the texts and the click intent; the cover may be pushed later by its Glide
        // callback.
        pushWidgetUpdate()
    }

    override fun bindContent() {
    }
    
    /**
     * 加载文案图片的辅助函数
     */
    private fun loadCopywritingImage(
        info: TimeWidgetsInfo?,
        onSuccess: (Bitmap) -> Unit,
        onError: () -> Unit
    ) {
        // Null info goes straight to the fallback without starting a load.
        if (info == null) {
            onError()
            pushWidgetUpdate()
            return
        }
        
        val imageUrl = info.copywritingImage
        if (!TextUtils.isEmpty(imageUrl)) {
            // The !! throws NullPointerException when the cached application instance is null.
            Glide.with(MainApplication.getCachedInstance()!!)
                .asBitmap()
                .load(imageUrl)
                .into(object : ImageTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onError()
                        pushWidgetUpdate()
                    }
                    
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: ImageTransition<in Bitmap>?
                    ) {
                        // This push is needed because the bitmap may arrive after onRefresh has
                        // already pushed.
                        onSuccess(resource)
                        pushWidgetUpdate()
                    }
                })
        } else {
            // A null or zero-length copywritingImage shows the fallback.
            onError()
            pushWidgetUpdate()
        }
    }
    
    /**
     * 安全地设置文本，只有当文本不为空时才设置
     */
    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        // TextUtils.isEmpty treats null and zero length alike, so in both cases the view keeps its
        // current text.
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }
}
