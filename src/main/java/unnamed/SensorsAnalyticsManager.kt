/*
 * Starts the Sensors Data analytics SDK only after the privacy prompt has been accepted, then
 * identifies the device and sets up properties and hooks. initSensorsData is the single entry
 * point and runs the steps in a fixed order: start the SDK, identify with a distinct id built from
 * channel and device id, set once-only profile properties, register super properties, add an event
 * listener and a track callback, enable fragment screen tracking and record the installation.
 * Matching events flush the SDK queue early, and on a new day the callback also sends the
 * encrypted device id and channel over OkHttp. Preferences in BitmapUtils.spUtils hold the
 * first-launch flag and the last upload day.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.Calendar

/**
 * 神策收集初始化
 */
object SensorsAnalyticsManager {
    private val firstLaunchKey = KeyedTextHelper.resolveText("")

    private val DEBUG_SERVER_URL = KeyedTextHelper.resolveText("")
    private val RELEASE_SERVER_URL = KeyedTextHelper.resolveText("")

    /**
     * Set only when initialisation actually runs, so a call made before privacy acceptance leaves
     * it false and a later call can still initialise.
     */
    private var hasInit: Boolean = false // 防止重复初始化
    fun initSensorsData(applicationContext: Context) {
        val isAgreeDialog = SplashConfigManager.isPrivacyAccepted() //是否同意过弹窗
        if (isAgreeDialog && !hasInit) {
            hasInit = true
            // The debug flag picks the server URL here and also switches SDK logging below.
            val saConfigOptions = SAConfigOptions(if (AdChannelHolder.isDebug()) DEBUG_SERVER_URL else RELEASE_SERVER_URL)
            saConfigOptions.enableHeatMap(true)
            saConfigOptions.setAutoTrackEventType(11).enableLog(AdChannelHolder.isDebug())
            // Must come first, because every later step goes through
            // SensorsDataAPI.sharedInstance().
            SensorsDataAPI.startWithConfigOptions(applicationContext, saConfigOptions) // 注册SDK
            identifyUser() // 身份识别
            SensorsDataAPI.sharedInstance().enableLog(AdChannelHolder.isDebug())
            setProfileOnce() // 设置UserId
            buildSuperProperties() // 注册公共属性
            registerEventListener() // 注册立即触发数据插入的事件
            setTrackCallback()
            trackAppViewScreen() // 注册$AppViewScreen
            SensorsDataAPI.sharedInstance().trackInstallation(KeyedTextHelper.resolveText(""))
        }
    }

    /**
     * 2.身份识别
     */
    private fun identifyUser() {
        SensorsDataAPI.sharedInstance().identify(distinctId)
    }

    /**
     * 3.设置UserId
     */
    private fun setProfileOnce() {
        // A missing key reads as true, so the first run counts as a first launch; the flag is
        // written false before profileSetOnce, so these properties are attempted at most once per
        // preference store.
        val isFirstLaunch: Boolean = BitmapUtils.spUtils.getBoolean(firstLaunchKey, true) //是否第一次调用profileSetOnce
        if (isFirstLaunch) {
            BitmapUtils.spUtils.put(firstLaunchKey, false)
            val properties = JSONObject()
            properties.put(KeyedTextHelper.resolveText(""), AdChannelHolder.channel)
            properties.put(KeyedTextHelper.resolveText(""), AdChannelHolder.getUserId())
            properties.put(KeyedTextHelper.resolveText(""), com.blankj.utilcode.util.AppUtils.getAppName())
            // The version code goes in both as text and as a number.
            properties.put(KeyedTextHelper.resolveText(""), com.blankj.utilcode.util.AppUtils.getAppVersionCode().toString())
            properties.put(KeyedTextHelper.resolveText(""), com.blankj.utilcode.util.AppUtils.getAppVersionCode())
            properties.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            SensorsDataAPI.sharedInstance().profileSetOnce(properties)
        }
    }

    /**
     * Recomputed on each read: when the transformed channel is non-empty the id is that
     * transformed channel followed by the device id; otherwise it is the raw channel, a fixed
     * separator text and then the device id.
     */
    private val distinctId: String
        private get() {
            val stringBuilder = StringBuffer()
            if (!TextUtils.isEmpty(StringTransformer.transform(AdChannelHolder.channel))) {
                stringBuilder.append(StringTransformer.transform(AdChannelHolder.channel))
                stringBuilder.append(DeviceInformation.deviceId())
            } else {
                stringBuilder.append(AdChannelHolder.channel)
                stringBuilder.append(KeyedTextHelper.resolveText(""))
                stringBuilder.append(DeviceInformation.deviceId())
            }
            return stringBuilder.toString()
        }

    /**
     * 4.注册公共属性
     */
    private fun buildSuperProperties() {
        val superProperties = JSONObject()
        superProperties.put(KeyedTextHelper.resolveText(""), AdChannelHolder.channel)
        superProperties.put(KeyedTextHelper.resolveText(""), AdChannelHolder.getUserId())
        superProperties.put(KeyedTextHelper.resolveText(""), AdChannelHolder.getAppKey())
        superProperties.put(KeyedTextHelper.resolveText(""), AdChannelHolder.getUserId())
        superProperties.put(KeyedTextHelper.resolveText(""), false)
        superProperties.put(KeyedTextHelper.resolveText(""), AdChannelHolder.channel)
        superProperties.put(KeyedTextHelper.resolveText(""), AppUtils.getAppVersionCode().toString())
        superProperties.put(KeyedTextHelper.resolveText(""), AppUtils.getAppVersionCode())
        superProperties.put(KeyedTextHelper.resolveText(""), 0xa0)
        // Super properties are attached by the SDK to every event tracked after this call.
        registerSuperProperties2(superProperties)
    }

    /**
     * 5.注册立即触发数据插入的事件
     */
    private fun registerEventListener() {
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(eventName: JSONObject?) {
                val event: String? = eventName?.optString(KeyedTextHelper.resolveText(""))
                if (eventName != null && event != null) {
                    // Each matching event posts its own delayed flush to the main looper, so a
                    // burst of matches produces several flushes about one second later.
                    if (event.contains(KeyedTextHelper.resolveText(""))) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            flushEvents()
                        }, 1000)
                    }
                }
            }

            // These listener callbacks take no action; only trackEvent is used.
            override fun login() {

            }

            override fun identify() {

            }

            override fun resetAnonymousId() {

            }

            override fun logout() {

            }

            private fun flushEvents() {
                SensorsDataAPI.sharedInstance().flush()
            }
        })
    }

    /**
     * 6.注册$AppViewScreen
     */
    private fun trackAppViewScreen() {
        try {
            // Exceptions are printed and swallowed, so initialisation still goes on to
            // trackInstallation.
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 7.每天首次触发指定事件时上传设备信息
     */
    private fun setTrackCallback() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(object : SensorsDataTrackEventCallBack {
            override fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean {
                // Matches either of two event names; && binds tighter than ||, so each name check
                // has its own null guard.
                if (eventName != null && eventName == KeyedTextHelper.resolveText("") || eventName != null && eventName == KeyedTextHelper.resolveText("")) {
                    // Only the day of year is stored, not the year; the default 0 never equals a
                    // real day (1 or more), so the first matching event always uploads.
                    val dayOfYear = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
                    val updateDay = BitmapUtils.spUtils.getInt(KeyedTextHelper.resolveText(""), 0)
                    if (dayOfYear != updateDay) {
                        // The new day is saved before the upload starts, so further matching
                        // events on the same day skip the upload even if the request fails.
                        BitmapUtils.spUtils.put(KeyedTextHelper.resolveText(""), Calendar.getInstance()[Calendar.DAY_OF_YEAR])
                        uploadDeviceInfo()

                        //立即发送消息
                        Handler(Looper.getMainLooper()).postDelayed({
                            flushEvents()
                        }, 300)
                    }
                }
                // Always returns true, so this callback filters out no event.
                return true
            }

            private fun flushEvents() {
                SensorsDataAPI.sharedInstance().flush()
            }
        })
    }

    private fun uploadDeviceInfo() {
        // The URL is built as a debug or release base, two fixed pieces, the AES-encrypted device
        // id, a fixed piece and then the channel.
        val buffer = StringBuffer()
        if (AdChannelHolder.isDebug()) {
            buffer.append(KeyedTextHelper.resolveText(""))
        } else {
            buffer.append(KeyedTextHelper.resolveText(""))
        }
        buffer.append(KeyedTextHelper.resolveText(""))
        buffer.append(KeyedTextHelper.resolveText(""))
        buffer.append(AESUtils.encrypt(DeviceInformation.deviceId()))
        buffer.append(KeyedTextHelper.resolveText(""))
        buffer.append(AdChannelHolder.channel)
        // The current time in milliseconds, as text, is passed to RequestBuilder.
        val request: Request = RequestBuilder(System.currentTimeMillis().toString()).build(buffer.toString())
        val client = OkHttpClient.Builder().build()
        // The call runs asynchronously; both outcomes are only logged, with no retry.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.log(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            }

            override fun onResponse(call: Call, response: Response) {
                Logger.log(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("") + response.code +
                            KeyedTextHelper.resolveText("") + response.message + "}"
                )
            }
        })
    }

    /**
     * Public, so other code can add super properties after initialisation; it needs the SDK to be
     * started first.
     */
    fun registerSuperProperties2(superProperties: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties)
    }
}
