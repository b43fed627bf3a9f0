/*
 * Builds and maintains a persistent custom notification that shows four wallpaper previews, a
 * sound icon and a background that is either a solid color or an image. Construction sets up the
 * builder and views and arms a wake-up alarm about 30 minutes ahead. Callers then pass data
 * through setWallpaperData and redraw through updatePreviews, which moves through the list four
 * items at a time. Every tap target and the alarm send broadcasts to OperateNotificationBroadcast,
 * told apart by a PendingIntentEnum id extra and by their request codes.
 */
package unnamed

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.RomUtils
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

/**
 * One RemoteViews and one builder are shared by all methods; each updateNotificationViews call
 * replaces the RemoteViews, so bitmaps set on the old instance must be loaded again.
 */
class WallpaperNotifier(val context: Context) {
    /**
     * Resolved once and reused every time showNotification creates the channel and tags the
     * builder.
     */
    private val channelId = KeyedTextHelper.resolveText("")
    private var remoteViews: RemoteViews? = null
    private var notificationBuilder: NotificationCompat.Builder? = null
    private val wallpaperList = ArrayList<ImageUrlProvider>()
    /**
     * Index of the item nextWallpaper hands out next; it wraps to 0 once it reaches the list size.
     */
    private var currentIndex = 0
    private var backgroundUrl = ""
    /**
     * An empty string counts as unset; a non-empty color takes precedence over backgroundUrl.
     */
    private var backgroundColor = ""

    init {
        // The alarm is therefore armed on every construction, before any wallpaper data exists.
        initNotification()
    }

    /**
     * The caller's items are copied into the internal list, so later changes to the caller's list
     * have no effect here. The index is reset, so the next updatePreviews starts from the first
     * item.
     */
    fun setWallpaperData(
        wallpapers: ArrayList<ImageUrlProvider>,
        bgUrl: String,
        bgColor: String
    ) {
        this.backgroundUrl = bgUrl
        this.backgroundColor = bgColor
        this.wallpaperList.clear()
        this.wallpaperList.addAll(wallpapers)
        this.currentIndex = 0
    }

    /**
     * Does nothing for an empty list. For a list of 6 starting at index 0, the first call shows
     * items 0 to 3, and the next shows 4, 5, 0, 1. A list of 2 shows 0, 1, 0, 1. A null imgUrl is
     * loaded as an empty string.
     */
    fun updatePreviews(refresh: Boolean = false) {
        if (wallpaperList.isEmpty()) {
            return
        }
        Tag.log(KeyedTextHelper.resolveText(""))
        updateNotificationViews()

        // 加载4个预览图
        loadPreviewImage(R.id.wallpapersPreview1, nextWallpaper()?.imgUrl ?: "", refresh)
        loadPreviewImage(R.id.wallpapersPreview2, nextWallpaper()?.imgUrl ?: "", refresh)
        loadPreviewImage(R.id.wallpapersPreview3, nextWallpaper()?.imgUrl ?: "", refresh)
        loadPreviewImage(R.id.wallpapersPreview4, nextWallpaper()?.imgUrl ?: "", refresh)
    }

    /**
     * The builder is ongoing and not auto-cancelled, so a user cannot dismiss it. A tap on the
     * body sends the LayoutBackground broadcast. Nothing is posted here; showNotification must be
     * called for that.
     */
    private fun initNotification() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        notificationBuilder = NotificationCompat.Builder(context).apply {
            setSmallIcon(R.mipmap.uczs)
            setAutoCancel(false)
            setPriority(NotificationCompat.PRIORITY_MAX)
            setCategory(KeyedTextHelper.resolveText(""))
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            setCategory(KeyedTextHelper.resolveText(""))
            setOngoing(true)
            setContentIntent(createLayoutBackgroundIntent())
        }
        updateNotificationViews()
        scheduleAlarm()
        Tag.log(KeyedTextHelper.resolveText(""))
    }

    /**
     * A fresh RemoteViews is attached to the builder first, so the setters that follow act on the
     * views the builder holds.
     */
    private fun updateNotificationViews() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification).also {
            notificationBuilder?.setContent(it)
            // On Vivo devices the same views also serve as the expanded layout.
            if (RomUtils.isVivo()) {
                notificationBuilder?.setCustomBigContentView(it)
            }
        }
        // The new views start blank, so the sound icon and its click intent are set again; refresh
        // stays false, so nothing is posted.
        updateSoundIcon(!WallPaperModuleHelper.isVipFree())
        // 设置点击事件
        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, createSwitchPreviewIntent())
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // "red1".
        if (!TextUtils.isEmpty(backgroundColor)) {
            remoteViews?.setInt(
                R.id.layoutBackground,
                KeyedTextHelper.resolveText(""),
                Color.parseColor(backgroundColor)
            )
        } else if (!TextUtils.isEmpty(backgroundUrl)) {
            // Loaded without refresh, so the image appears only at the next post.
            loadPreviewImage(R.id.layoutBackground, this.backgroundUrl)
        }
    }

    /**
     * Chooses one of two icons and binds a sound intent that carries this state. With refresh set,
     * the notification is posted again at once.
     */
    fun updateSoundIcon(sound: Boolean, refresh: Boolean = false) {
        if (sound) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.xx9k)
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.xxa4)
        }
        remoteViews?.setOnClickPendingIntent(
            R.id.wallpaperSound,
            createSoundIntent(sound)
        )
        if (refresh) {
            showNotification()
        }
    }

    /**
     * Runs asynchronously. The bitmap goes to whichever RemoteViews is current when it arrives.
     * Without refresh it stays hidden until the next showNotification, and clearing resets
     * nothing.
     */
    private fun loadPreviewImage(resId: Int, url: String, refresh: Boolean = false) {
        Tag.log(KeyedTextHelper.resolveText(""))
        Glide
            .with(context)
            .asBitmap()
            .load(url)
            .into(object :
                ImageTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTransition<in Bitmap>?
                ) {
                    Tag.log(KeyedTextHelper.resolveText(""))
                    remoteViews?.setImageViewBitmap(resId, resource)
                    if (refresh) {
                        showNotification()
                    }
                }
            })
    }

    fun isListEmpty() = wallpaperList.isEmpty()

    /**
     * 30分钟切换
     */
    @SuppressLint("ScheduleExactAlarm")
    fun scheduleAlarm() {
        // 30 × 60 × 1000 = 1,800,000 ms.
        val intervalMillis: Long = 30 * 60 * 1000 // 30分钟
        val at = System.currentTimeMillis() + intervalMillis
        val time = at
        val alarmManager =
            AdChannelHolder.getApplication()
                .getSystemService(KeyedTextHelper.resolveText("")) as AlarmManager
        val intent = createTimeSwitchPreviewIntent()
        // Cancelling the matching PendingIntent first leaves at most one pending alarm.
        alarmManager.cancel(intent)
        // API 23 and later get an exact alarm that also fires in idle mode, API 19–22 get an exact
        // alarm, and older versions get a plain set. The alarm fires once; a further switch needs
        // another scheduleAlarm call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP, time, intent
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP, time, intent
            )
        } else {
            alarmManager.set(
                AlarmManager.RTC_WAKEUP, time, intent
            )
        }
    }

    /**
     * The wrap check runs before the read, so the index is always within range. The post-increment
     * returns the current item and then advances.
     */
    private fun nextWallpaper(): ImageUrlProvider? {
        if (isListEmpty()) {
            return null
        }
        if (currentIndex >= wallpaperList.size) {
            currentIndex = 0
        }
        return wallpaperList[currentIndex++]
    }

    @SuppressLint("NewApi")
    fun showNotification() {
        val notificationManager =
            context.getSystemService(KeyedTextHelper.resolveText("")) as NotificationManager
        val notificationChannelId = channelId
        //如果版本大于等于8.0 需要创建渠道id 否则不会显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(notificationChannelId, KeyedTextHelper.resolveText(""), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            notificationBuilder?.setChannelId(notificationChannelId)
        }
        notificationManager.notify(
            201,
            notificationBuilder?.build()
        )
        Tag.log(KeyedTextHelper.resolveText(""))
    }

    /**
     * Request codes 101, 99, 98 and 100 keep the four PendingIntents apart. FLAG_UPDATE_CURRENT
     * makes an existing one take the newest extras.
     */
    private fun createSwitchPreviewIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + KeyedTextHelper.resolveText("")
        intent.putExtra(
            KeyedTextHelper.resolveText(""),
            PendingIntentEnum.SwitchPreview.id
        )
        intent.setClass(AdChannelHolder.getApplication(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AdChannelHolder.getApplication(), 101, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createTimeSwitchPreviewIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + KeyedTextHelper.resolveText("")
        intent.putExtra(
            KeyedTextHelper.resolveText(""),
            PendingIntentEnum.TimeSwitchPreview.id
        )
        intent.setClass(AdChannelHolder.getApplication(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AdChannelHolder.getApplication(), 99, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createLayoutBackgroundIntent(): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + KeyedTextHelper.resolveText("")
        intent.putExtra(
            KeyedTextHelper.resolveText(""),
            PendingIntentEnum.LayoutBackground.id
        )
        intent.setClass(AdChannelHolder.getApplication(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AdChannelHolder.getApplication(), 98, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createSoundIntent(soundIsOpen: Boolean): PendingIntent {
        val intent = Intent()
        intent.action = context.packageName + KeyedTextHelper.resolveText("")
        intent.putExtra(
            KeyedTextHelper.resolveText(""),
            PendingIntentEnum.Sound.id
        )
        // Because of FLAG_UPDATE_CURRENT, the pending intent with code 100 always carries the last
        // soundIsOpen value that was passed.
        intent.putExtra(KeyedTextHelper.resolveText(""), soundIsOpen)
        intent.setClass(AdChannelHolder.getApplication(), OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AdChannelHolder.getApplication(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
