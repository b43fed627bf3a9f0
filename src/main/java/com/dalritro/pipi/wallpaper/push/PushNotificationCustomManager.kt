/*
 * Turns a JPush custom message JSON into a custom RemoteViews notification and routes its click to
 * a page. onMessage parses the JSON and sets the text. It then applies the background color or
 * loads the background image, loads the first list image, and only then posts the notification,
 * with each step continuing through a completion callback. The click intent targets
 * MyLauncherActivity with extraFromPush set and the raw message attached. handleClickIntent later
 * parses a string extra from the opening intent to choose the target page. pendingRequestCode is
 * the only mutable state and is shared across all notifications.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AdChannelHolder
import com.bumptech.glide.request.RequestOptions as CircleCropOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as CircleTransform
import unnamed.DeepLinkChecker
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.KeyedTextHelper
import unnamed.PushMessageHandler

/**
 * 极光推送，自定义消息通道管理类
 */

object PushNotificationCustomManager {

    /**
     * Request code for each click PendingIntent. setClickIntent keeps it between 2 and 10001, so
     * successive notifications get distinct PendingIntents.
     */
    private var pendingRequestCode = 1
    private val channelId = KeyedTextHelper.resolveText("")
    @JvmField
    val extraFromPush = KeyedTextHelper.resolveText("")


    /**
     * 是否是从极光推送，自定义消息数据跳转过来的
     */
    fun isFromPush(intent: Intent):Boolean{
        // An intent without this extra counts as not coming from a push.
        return intent.getBooleanExtra(extraFromPush, false)
    }

    /**
     * 拉起通知
     */
    private fun showNotification(views:RemoteViews,extra:String) {
        var mNotificationManager: NotificationManager = AdChannelHolder.currentActivity.getSystemService(KeyedTextHelper.resolveText("")) as NotificationManager
        val builder = NotificationCompat.Builder(AdChannelHolder.currentActivity)

        builder.setSmallIcon(R.mipmap.icon)
        builder.setAutoCancel(true)
        builder.priority = NotificationCompat.PRIORITY_MAX
        builder.setCategory(KeyedTextHelper.resolveText(""))
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        builder.setCategory(KeyedTextHelper.resolveText(""))

        //适配高版本的ChannelId
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From Android 8.0 on, a notification without a channel is not shown. Creating an
            // existing channel id again leaves the existing channel as it is, so this runs on
            // every message.
            val channel = NotificationChannel(channelId,
                KeyedTextHelper.resolveText(""),
                NotificationManager.IMPORTANCE_HIGH)
            mNotificationManager.createNotificationChannel(channel)
            builder.setChannelId(channelId)
        }

        // The same RemoteViews serve as both the collapsed and the expanded layout.
        builder.setContent(views)
        builder.setCustomBigContentView(views)
        setClickIntent(builder,extra)

        // With a fixed id, a new push replaces the previous notification instead of stacking
        // beside it.
        val notificationId = 101
        mNotificationManager.notify(notificationId, builder.build())
        // The analytics event is recorded only after notify has been called.
        val eventManager = EventTracker
        eventManager.track(
            KeyedTextHelper.resolveText(""),
            eventManager.copy(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                action = KeyedTextHelper.resolveText("")
            )
        )
    }


    private fun setClickIntent(builder:NotificationCompat.Builder,extra:String){
        val clickIntent = Intent()
        clickIntent.putExtra(extraFromPush, true)
        clickIntent.putExtra(KeyedTextHelper.resolveText(""), extra)
        clickIntent.setClass(AdChannelHolder.appContext, MyLauncherActivity::class.java)
        // The wrap check runs before the increment. At 10001 the code resets to 1 and then becomes
        // 2, so codes run from 2 to 10001.
        if (pendingRequestCode > 10000) {
            pendingRequestCode = 1
        }
        pendingRequestCode++
        val pendingIntent = PendingIntent.getActivity(AdChannelHolder.appContext,pendingRequestCode,clickIntent,PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(pendingIntent)
    }



    /**
     * 处理消息并拉起通知
     */
    @SuppressLint("RemoteViewLayout")
    fun onMessage(context: Context,message: String){
        // The raw message string, not this bean, is what gets attached to the click intent.
        val mBean = GsonUtils.fromJson(message, NotificationCustomBean::class.java)
        val views = RemoteViews(context.packageName, R.layout.custom_push_layout_1)
        views.setTextViewText(R.id.copywritingContent, mBean.copywritingContent)

        // The notification is posted only inside the innermost callback. If the background step
        // never completes, or imageArrList is empty, nothing is shown.
        setRemoteViewBg(mBean,views){
            if (mBean.imageArrList.size > 0) {
                loadBitmapIntoView(R.id.copywritingImage,mBean.imageArrList[0],views){
                    showNotification(views,message)
                }
            }
        }
    }



    /**
     * Color takes priority over image when both are set, and Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse. If both fields are empty,
     * completedHandler is never called.
     */
    private fun setRemoteViewBg(bean:NotificationCustomBean,views:RemoteViews,completedHandler:()->Unit){
        if (!TextUtils.isEmpty(bean.backgroundColor)) {
            views.setInt(R.id.pusRooView, KeyedTextHelper.resolveText(""),
                Color.parseColor(bean.backgroundColor))
            completedHandler()
        } else if (!TextUtils.isEmpty(bean.backgroundImage)) {
            loadBitmapIntoView(R.id.layoutBackground,bean.backgroundImage,views){
                completedHandler()
            }
        }
    }

    /**
     * 把网络图片加载成一个bitmap，并加载到RemoteViews中
     */
    private fun loadBitmapIntoView(viewId:Int,bitmapUrl:String,views:RemoteViews, completedHandler:()->Unit){
        // Glide loads asynchronously. Each bitmap gets corners rounded by 20dp, converted to
        // pixels, before it is set on the view.
        Glide.with(MainApplication.cachedInstance!!)
            .asBitmap()
            .load(bitmapUrl)
            .apply(
                CircleCropOptions.bitmapTransform(
                    CircleTransform(SizeUtils.dp2px(20f)))
            )
            .into(object : ImageTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTransition<in Bitmap>?
                ) {
                    views.setImageViewBitmap(viewId, resource)
                    // Only a successful load continues the chain. No failure callback is
                    // overridden, so a failed URL stops it.
                    completedHandler()
                }
                // Left empty because this target holds no reference of its own to release.
                override fun onLoadCleared(placeholder: Drawable?) { }
            })
    }

    /**
     * 处理点击Intent
     * @param intent 跳转的Intent
     * @param activity 一个打开跳转Intent的Activity
     */
    fun handleClickIntent(activity: Activity, intent:Intent){
        var bean:NotificationCustomBean? = null
        val notificationStr = intent.getStringExtra(KeyedTextHelper.resolveText(""))
        // Malformed JSON is caught and leaves bean null, which then falls back to MAIN with an
        // empty extra.
        try {
            bean= GsonUtils.fromJson(notificationStr,NotificationCustomBean::class.java)
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
        //自定义消息目标页面
        var targetPageTag = bean?.getTargetPageTag() ?: PageTag.MAIN
        val extra = bean?.extra ?: ""
        //如果目标页面是首页
        if (targetPageTag == PageTag.MAIN) {
            //判断首页是否存在
            val isMainActivityExist = MainActivity.accessor.isReady
            // When the main page already exists, it is refreshed before the new intent starts.
            if (isMainActivityExist){
                PushMessageHandler.refreshMainActivity()
            }
        }
        var targetIntent = DeepLinkChecker.buildIntent(activity,targetPageTag.id)
        targetIntent.putExtra(extraFromPush,true)
        targetIntent.putExtra(KeyedTextHelper.resolveText(""),true)
        // Plain assignment rather than addFlags, so any flags buildIntent set are replaced by
        // NEW_TASK alone.
        targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The extra is forwarded only when it is non-empty.
        if (!TextUtils.isEmpty(extra)) {
            targetIntent.putExtra(KeyedTextHelper.resolveText(""),extra)
        }
        activity.startActivity(targetIntent)
    }

}
