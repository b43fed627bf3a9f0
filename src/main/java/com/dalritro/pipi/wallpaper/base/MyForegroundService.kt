/*
 * Keeps a persistent notification by running as a foreground service. The companion's startService
 * skips the start when isRunning is set, and otherwise uses startForegroundService on API 26+ or
 * startService on older versions. onCreate raises isRunning, builds the notification (creating a
 * channel on API 26+), calls startForeground, and then starts a timer that logs every 10 seconds.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.KeyedTextHelper
import java.util.Timer
import java.util.TimerTask

/**
 * 常驻通知栏
 */
class MyForegroundService : Service() {

    companion object ForegroundServiceController {
        /**
         * The flag lives in the companion, so it is shared by the whole process rather than held
         * per instance.
         */
        var isRunning: Boolean = false

        fun startService(context: Context) {
            if (isRunning) return
            val foregroundService = Intent(context, MyForegroundService::class.java)
            // From API 26 a service started this way must call startForeground soon, and onCreate
            // does so through showForegroundNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(foregroundService)
            } else {
                context.startService(foregroundService)
            }
        }
    }

    /**
     * The Timer and its thread are created only when startTimer first reads timer.
     */
    private val timerLazy =
        lazy { Timer() }
    private val timer: Timer get() = timerLazy.value

    /**
     * The appended current time gives each service instance its own channel id, so each creation
     * registers a new channel.
     */
    private var channelId =
        KeyedTextHelper.resolveText("") + System.currentTimeMillis()

    private fun startTimer() {
        // The task runs at once and then every 10000 ms on the Timer's background thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.infoTag(KeyedTextHelper.resolveText(""))
            }
        }, 0, 10000L)
    }

    private fun showForegroundNotification() {
        Tag.infoTag(KeyedTextHelper.resolveText(""))
        // A null service lookup turns into an exception that escapes showForegroundNotification
        // and onCreate.
        val notificationManager =
            getSystemService(KeyedTextHelper.resolveText("")) as NotificationManager?
                ?: throw NullPointerException(KeyedTextHelper.resolveText(""))
        val builder = Notification.Builder(this)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(KeyedTextHelper.resolveText(""))
            .setSmallIcon(R.mipmap.icon)

        // Notification channels exist only from API 26, so older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(channelId, resources.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
            builder.setChannelId(channelId)
        }
        val build = builder.build()

        // Posts the notification under id 11003 and binds it to the service's foreground state.
        startForeground(11003, build)   //开启前台服务
    }

    override fun onBind(intent: Intent?): IBinder {
        // Each bind gets a new binder with no methods, so bound clients get no API from it.
        return ServiceBinder()
    }

    override fun onCreate() {
        Tag.infoTag(KeyedTextHelper.resolveText(""))
        super.onCreate()
        isRunning = true
        showForegroundNotification()
        startTimer()
    }

    class ServiceBinder : Binder()
}
