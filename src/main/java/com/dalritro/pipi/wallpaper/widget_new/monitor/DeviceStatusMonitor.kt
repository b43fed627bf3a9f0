/*
 * Tracks device status from system broadcasts, a settings content observer and a phone state
 * listener, keeps the latest values in one shared StorageState, and batches change keys into a
 * single EventBus ChangeList. When start registers each inner listener, the listener first seeds
 * status with the current value. After that, each event calls an update method on status and
 * passes a key to postChange. postChange gathers keys in a set and restarts a 500 ms delay on the
 * main looper, so a burst of events becomes one post that lists each distinct key once. Callers
 * read the values through snapshot.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.KeyedTextHelper
import unnamed.ChangeList
import unnamed.StorageState

/**
 * 设备状态统一监测器，负责统一管理各类系统广播/监听器，支持去重与聚合广播发送
 */
class DeviceStatusMonitor {
    // 内存中的可变状态
    private var status = StorageState()
    // 待发送的动作集合（用于聚合去重）
    private val pendingActions = HashSet<String>()
    // 延迟器与短暂合并窗口
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Runs once 500 ms pass with no new postChange. It copies the gathered keys into a list before
     * clearing the set, so the posted list keeps them and the next burst starts from an empty set.
     */
    private val runnable by lazy {
        Runnable {
            val changes = ArrayList(pendingActions)
            pendingActions.clear()
            EventBus.getDefault().post(ChangeList(changes))
        }
    }

    // 时间变更监听
    private val timeChangeReceiver: TimeChangeReceiver = TimeChangeReceiver()

    // 电量
    private val batteryChangeReceiver: BatteryChangeReceiver = BatteryChangeReceiver()

    // 亮度
    private val brightnessObserver: BrightnessObserver = BrightnessObserver(Handler(Looper.getMainLooper()))

    // WiFi 广播
    private val wifiReceiver: WifiReceiver = WifiReceiver()

    // 蓝牙 适配器状态
    private val blueToothReceiver: BluetoothReceiver = BluetoothReceiver()

    companion object {
        @JvmField
        val action_blue_tooth = KeyedTextHelper.resolveText("")

        @JvmField
        val action_datatime: String = KeyedTextHelper.resolveText("")

        @JvmField
        val action_brightness = KeyedTextHelper.resolveText("")

        @JvmField
        val action_battery = KeyedTextHelper.resolveText("")
        @JvmField
        val action_powerChange = KeyedTextHelper.resolveText("")


        @JvmField
        val action_phoneState =  KeyedTextHelper.resolveText("")


        @JvmField
        val action_wifi = KeyedTextHelper.resolveText("")

        @JvmField
        val action_mobileData = KeyedTextHelper.resolveText("")

        @JvmField
        val manualRefresh = KeyedTextHelper.resolveText("")
    }

    /**
     * 请求一次刷新：发送手动刷新动作
     */
    fun refresh() {
        // Goes through the same batching as system events, so a refresh requested close to other
        // changes is posted in the same ChangeList.
        postChange(manualRefresh)
    }


    /**
     * 启动前：需要注册时间、电量、亮度、wifi 等各类系统广播监听。
     */
    fun start(context: Context) {
        // Each register call reads the current value into status before it starts listening, so
        // snapshot returns seeded values even before any event arrives.
        timeChangeReceiver.register(context)
        batteryChangeReceiver.register(context)
        brightnessObserver.register(context)
        wifiReceiver.register(context)
        blueToothReceiver.register(context)
        observeMobileData(context)
    }

    /**
     * Snapshot copy of the current state.
     */
    fun snapshot(): StorageState {
        // Callers get the result of copy() rather than the live status object that the listeners
        // keep writing to.
        return status.copy()
    }

    /**
     * 统一对外发送的变更（防抖动 + 批量聚合）。
     */
    fun postChange(string: String) {
        // Because this is a set, a key posted three times within one window appears only once in
        // the posted list.
        pendingActions.add(string)
        // Removing the pending callback before posting again restarts the window, so the post
        // fires 500 ms after the last change. For example, changes at 0, 300 and 700 ms produce a
        // single post at 1200 ms.
        mainHandler.removeCallbacks(runnable)
        mainHandler.postDelayed(runnable, 500)
    }


    // ---------- 移动上网 ---------->>>>>
    private fun observeMobileData(context: Context) {
        val telephonyManager = context.getSystemService(KeyedTextHelper.resolveText(""))
                as TelephonyManager

        // Starts as false, so a failed or non-Boolean reflective call leaves data marked as off.
        var isDataConnect = false
        try {
            // Reads the data state by looking up a declared TelephonyManager method by name and
            // invoking it. A null or non-Boolean result becomes false, and any exception is
            // printed and swallowed.
            isDataConnect =
                TelephonyManager::class.java.getDeclaredMethod(KeyedTextHelper.resolveText(""))
                    .invoke(telephonyManager) as? Boolean ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        status.updateVerbose(isDataConnect)

        // On each relevant data connection transition, the listener repeats the same reflective
        // read as the initial seed above.
        telephonyManager.listen(object : PhoneStateListener() {
            override fun onDataConnectionStateChanged(state: Int) {
                super.onDataConnectionStateChanged(state)
                // Other data states are ignored, so status changes only on the connected and
                // disconnected states.
                when (state) {
                    TelephonyManager.DATA_CONNECTED, TelephonyManager.DATA_DISCONNECTED -> {
                        var isDataConnect = false
                        try {
                            isDataConnect =
                                TelephonyManager::class.java.getDeclaredMethod(KeyedTextHelper.resolveText(""))
                                    .invoke(telephonyManager) as? Boolean ?: false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        status.updateVerbose(isDataConnect)
                        // A key is posted only when the reflective read reports data on; a
                        // disconnect updates status without notifying anyone.
                        if (isDataConnect) {
                            postChange(KeyedTextHelper.resolveText(""))
                        }
                    }
                }
            }

        }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
    }
    // ---------- 移动上网 ----------<<<<<


    private inner class WifiReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) {
                return
            }
            if (intent == null) {
                return
            }
            when (intent.action) {
                KeyedTextHelper.resolveText("") -> {
                    var isChanged = false
                    // If the intent lacks the extra, the default WIFI_STATE_DISABLED makes it
                    // count as wifi off.
                    when (intent.getIntExtra(KeyedTextHelper.resolveText(""), WifiManager.WIFI_STATE_DISABLED)) {
                        WifiManager.WIFI_STATE_ENABLED -> {
                            isChanged = true
                            // wifi: enabled
                            status.updateEnabled(true)
                        }
                        WifiManager.WIFI_STATE_DISABLED -> {
                            isChanged = true
                            // wifi: disabled
                            status.updateEnabled(false)
                        }
                        // else wifi 很短时间还未确定状态 ~~~~~~
                    }
                    // Transitional states leave isChanged false, so only the two settled states
                    // post a key.
                    if (isChanged) {
                        postChange(KeyedTextHelper.resolveText(""))
                    }
                }
            }
        }

        fun register(context: Context) {
            // The WifiManager is obtained from the application context, not from the context
            // passed in.
            val wifiManager = context.applicationContext.getSystemService(
                KeyedTextHelper.resolveText("")
            ) as WifiManager
            // Seeds status with the current wifi state so a snapshot taken before the first
            // broadcast is already correct.
            status.updateEnabled(wifiManager.isWifiEnabled)

            val wifiIntentFilter = IntentFilter()
            wifiIntentFilter.addAction(KeyedTextHelper.resolveText(""))
            context.registerReceiver(this, wifiIntentFilter)
        }

    }

    /**
     * Writes nothing to status; each of the four matched actions only posts its own key into the
     * batch.
     */
    private inner class TimeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            when (intent.action) {
                KeyedTextHelper.resolveText("") -> {
                    postChange(KeyedTextHelper.resolveText(""))
                }
                KeyedTextHelper.resolveText("") -> {
                    postChange(KeyedTextHelper.resolveText(""))
                }
                KeyedTextHelper.resolveText("") -> {
                    postChange(KeyedTextHelper.resolveText(""))
                }
                KeyedTextHelper.resolveText("") -> {
                    postChange(KeyedTextHelper.resolveText(""))
                }
            }
        }

        /**
         * The filter lists four actions to match the four branches in onReceive; any delivered
         * action that matches no branch is ignored.
         */
        fun register(context: Context) {
            val timeIntentFilter = IntentFilter()
            timeIntentFilter.addAction(KeyedTextHelper.resolveText(""))
            timeIntentFilter.addAction(KeyedTextHelper.resolveText(""))
            timeIntentFilter.addAction(KeyedTextHelper.resolveText(""))
            timeIntentFilter.addAction(KeyedTextHelper.resolveText(""))
            context.registerReceiver(this, timeIntentFilter)
        }
    }

    private inner class BrightnessObserver(handler: Handler) : ContentObserver(handler) {

        val maxBrightness: Int

        /**
         * The maximum comes from a resource looked up by name through the cached application.
         * Because this observer is built as a field initializer, getCachedInstance() must be
         * non-null when DeviceStatusMonitor is constructed, or the !! throws.
         */
        init {
            val context = MainApplication.getCachedInstance()!!.applicationContext
            val identifier = context.resources.getIdentifier(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            )
            maxBrightness = context.resources.getInteger(identifier)
        }

        /**
         * Every notification rereads the setting and posts a key, whether or not the value
         * actually changed.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val brightness = readBrightness()
            status.updateInterval(brightness)
            postChange(KeyedTextHelper.resolveText(""))
        }

        /**
         * Returns the raw setting, or a percentage when maxBrightness is positive; if reading the
         * setting throws, it returns 0.
         */
        private fun readBrightness(): Int {
            try {
                var brightness = Settings.System.getInt(
                    MainApplication.getCachedInstance()!!.contentResolver,
                    KeyedTextHelper.resolveText("")
                )
                // 有最大值时换算为百分比
                if (maxBrightness > 0) {
                    // The percentage is truncated, not rounded. For example, raw 128 with max 255
                    // gives 128 / 255 × 100 ≈ 50.2, stored as 50.
                    brightness = (brightness.toFloat() / maxBrightness * 100).toInt()
                }
                return brightness
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        fun register(context: Context) {
            val brightness = readBrightness()
            status.updateInterval(brightness)

            val contentResolver = context.contentResolver
            // Passing true also reports changes to URIs below this one.
            contentResolver.registerContentObserver(
                    Settings.System.getUriFor(KeyedTextHelper.resolveText(""))
                    , true, this)
        }
    }

    private inner class BatteryChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return

            if (intent.action == KeyedTextHelper.resolveText("")) {
                val current = intent.getIntExtra(KeyedTextHelper.resolveText(""), 0)
                val max = intent.getIntExtra(KeyedTextHelper.resolveText(""), 0)
                // Integer math truncates the percentage. For example, level 37 of scale 40 gives
                // 3700 / 40 = 92.
                val ratio = (current * 100) / max
                status.refreshStorage(ratio)
                postChange(KeyedTextHelper.resolveText(""))
            } else {
                // Any other action delivered here is only logged, and status is not touched.
                Log.d(KeyedTextHelper.resolveText(""), intent.action.toString())
            }
        }

        fun register(context: Context) {
            val manager = context.getSystemService(KeyedTextHelper.resolveText("")) as BatteryManager
            // Seeds status from BatteryManager's capacity property, which is already a percentage,
            // so no scaling is needed here.
            val batteryRatio = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            status.refreshStorage(batteryRatio)

            val intentFilter = IntentFilter(KeyedTextHelper.resolveText(""))
            context.registerReceiver(this, intentFilter)
        }
    }

    private inner class BluetoothReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            when (intent.action) {
                KeyedTextHelper.resolveText("") -> {
                    // If the extra is missing, the default BluetoothAdapter.ERROR falls into the
                    // else branch, so neither status nor the batch changes.
                    when (intent.getIntExtra(KeyedTextHelper.resolveText(""), BluetoothAdapter.ERROR)) {
                        BluetoothAdapter.STATE_OFF -> {
                            // bluetooth: off
                            status.updateLocked(false)
                            postChange(KeyedTextHelper.resolveText(""))
                        }
                        BluetoothAdapter.STATE_ON -> {
                            // bluetooth: on
                            status.updateLocked(true)
                            postChange(KeyedTextHelper.resolveText(""))
                        }
                        else -> {
                            // 存在半开半关的中间状态
                        }
                    }
                }
            }
        }

        fun register(context: Context) {
            // getDefaultAdapter returns null on a device without Bluetooth, and that case seeds
            // false.
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            status.updateLocked(
                    bluetoothAdapter?.isEnabled ?: false
            )
            val intentFilter = IntentFilter()
            intentFilter.addAction(KeyedTextHelper.resolveText(""))
            context.registerReceiver(this, intentFilter)
        }
    }

}
