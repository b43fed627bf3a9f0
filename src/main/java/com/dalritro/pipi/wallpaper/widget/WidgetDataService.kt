/*
 * A service that starts a WidgetDataHelper when it is created and stops it when it is destroyed.
 * Binding returns a LocalBinder with no methods of its own.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.KeyedTextHelper
import unnamed.WidgetDataHelper

class WidgetDataService : Service() {
    var binder: LocalBinder? = null
    override fun onBind(intent: Intent?): IBinder? {
        // Each onBind call makes a new binder and replaces the one held in the field.
        binder = LocalBinder()
        return binder
    }

    private val dataHelper = WidgetDataHelper()

    override fun onCreate() {
        super.onCreate()
        Tag.infoTag(KeyedTextHelper.resolveText(""))
        dataHelper.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        dataHelper.stop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId)
    }

    inner class LocalBinder : Binder()
}
