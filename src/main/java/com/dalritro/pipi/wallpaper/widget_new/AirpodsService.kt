/*
 * Keeps a background service alive that relays Bluetooth broadcasts to AirpodsManager. When the
 * service is created, it starts MyForegroundService and registers an inner receiver for two
 * actions on the application-wide context. When it is destroyed, it unregisters that same receiver
 * from that same context. For one action the receiver passes the connected BluetoothDevice to
 * onDeviceConnected, and for the other it calls onInit.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.KeyedTextHelper

class AirpodsService: Service() {
    /**
     * The service creates this receiver once, so onDestroy unregisters the same object that
     * onCreate registered; unregistering an instance that was never registered would throw.
     */
    private val bluetoothReceiver = BluetoothConnectReceiver()

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startService(this)
        MainApplication.getCachedInstance().apply {
            registerReceiver(bluetoothReceiver, IntentFilter().apply {
                addAction(KeyedTextHelper.resolveText(""))
                addAction(KeyedTextHelper.resolveText(""))
            })
        }
        Tag.logInfo(KeyedTextHelper.resolveText(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.getCachedInstance().apply {
            unregisterReceiver(bluetoothReceiver)
        }
        Tag.logInfo(KeyedTextHelper.resolveText(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * Returns null, so a bind request gets no interface; the service is used only by starting it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    inner class BluetoothConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { intentData->
                when (intentData.action) {
                    KeyedTextHelper.resolveText("") -> {
                        // If the broadcast has no device extra, it is ignored, so AirpodsManager
                        // never receives a null device.
                        val device: BluetoothDevice = intentData.getParcelableExtra<BluetoothDevice>(KeyedTextHelper.resolveText("")) ?: return
                        AirpodsManager.instance.onDeviceConnected(device)
                    }
                    KeyedTextHelper.resolveText("") -> {
                        AirpodsManager.instance.onInit()
                    }
                    else -> {}
                }
            }
        }
    }
}
