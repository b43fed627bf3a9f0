/*
 * Runs as a service that, on creation, starts MyForegroundService, initializes MyAppWidgetHelper
 * with the application, and starts a timer that calls WidgetManager.onTimerTick once per second
 * with a running count. Binding returns a fresh ServiceBinder that has no methods of its own.
 * onDestroy leaves the foreground state and cancels the timer.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.util.Timer
import java.util.TimerTask

import unnamed.KeyedTextHelper
import unnamed.WidgetManager

class WidgetService : Service() {

    /**
     * The first tick passes 0, and the count is incremented on the Timer's own thread after each
     * tick.
     */
    var tickCount = 0
    private val timer by lazy {
        Timer()
    }
    var binder:ServiceBinder? = null
    private fun startTimer(){
        // A zero delay and a 1000 ms period make the first tick immediate, and Timer.schedule
        // spaces later ticks from when each run actually starts, so late runs shift the ones after
        // them.
        timer.schedule(object :TimerTask(){
            override fun run() {
                Tag.log(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""))
                WidgetManager.onTimerTick(tickCount)
                tickCount++
            }

        },0,1000)

    }

    override fun onBind(intent: Intent?): IBinder? {
        // Each bind replaces the stored binder.
        binder = ServiceBinder()
        return binder
    }

    override fun onCreate() {
        Tag.log(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""))
        super.onCreate()
        startForegroundService()
        MyAppWidgetHelper.init(application)
        startTimer()
    }

    private fun startForegroundService() {
        MyForegroundService.startService(this)

    }

    class ServiceBinder:Binder()

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        /**
         * A cancelled Timer cannot schedule tasks again, so ticking stops for good.
         */
        timer.cancel()
        Tag.log(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.log(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""))
        return super.onStartCommand(intent, flags, startId)
    }
}
