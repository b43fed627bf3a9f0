/*
 * Singleton that sets up an SDK with a dialog config built from AdChannelHolder values, fetches a
 * remote config holding a token and user ID, and checks privacy consent. showDefaultDialog,
 * refresh and startUpdateCheck each call SdkManager.initSdk before handing over a config from
 * buildDefaultDialog. refresh then calls fetchConfig. On a 200 response, fetchConfig's handler
 * updates initialized and token, copies the user ID and token into AdChannelHolder, and registers
 * analytics super properties. preferences is created lazily, by startUpdateCheck or by the first
 * isPrivacyAccepted call.
 */
package unnamed

import androidx.core.text.util.AESUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.qq.e.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.json.JSONObject

/**
 * State lives in process-wide fields, so every caller shares one initialized flag, one token and
 * one preferences instance.
 */
object SplashConfigManager {
    /**
     * Starts true and is overwritten only by a successful fetchConfig response, which sets it to
     * that response's success flag.
     */
    private var initialized: Boolean = true
    /**
     * Written only on a 200 response; getToken maps null to an empty string, so callers never
     * receive null.
     */
    private var token: String? = ""
    /**
     * Null until startUpdateCheck or the first isPrivacyAccepted call creates it.
     */
    private var preferences: AppPreferences? = null

    fun isInitialized(): Boolean = initialized

    /**
     * 获取 token
     */
    fun getToken(): String = token ?: ""

    /**
     * Initializes the SDK with false as its second argument, then starts async init with a fresh
     * default config; no remote config is fetched here.
     */
    fun showDefaultDialog() {
        val application = AdChannelHolder.application

        SdkManager.initSdk(application, false)

        val config = buildDefaultDialog()
        SdkManager.initAsync(application, config)
    }

    /**
     * @param callback 回调，参数为 code：200 成功，-1 失败
     */
    fun refresh(callback: Callback3<Int>? = null) {
        // SDK setup matches showDefaultDialog, and fetchConfig is called only after both init
        // calls have been issued.
        val application = AdChannelHolder.application

        SdkManager.initSdk(application, false)
        SdkManager.initAsync(application, buildDefaultDialog())

        fetchConfig(callback)
    }

    /**
     * Unlike the other entry points, this passes true to initSdk and calls init rather than
     * initAsync; it then creates preferences.
     */
    fun startUpdateCheck() {
        val application = AdChannelHolder.application

        SdkManager.initSdk(application, true)

        val config = buildDefaultDialog()
        SdkManager.init(application, config)

        // Replaces any existing preferences instance, including one made earlier by
        // isPrivacyAccepted.
        preferences = AppPreferences(
            context = AdChannelHolder.context,
            name = KeyedTextHelper.resolveText("")
        )
    }

    /**
     * Returns true when AppSettings reports agreement or the stored boolean is set; a missing key
     * reads as false.
     */
    fun isPrivacyAccepted(): Boolean {
        // Creating preferences here lets the check work even when startUpdateCheck has not run.
        if (preferences == null) {
            preferences = AppPreferences(
                context = AdChannelHolder.context,
                name = KeyedTextHelper.resolveText("")
            )
        }
        // The !! holds because the block above assigned preferences when it was null. The ||
        // short-circuits, so the preference is not read when AppSettings already reports
        // agreement.
        return AppSettings.instance.isPrivacyAgreed() || preferences!!.getBoolean(
            KeyedTextHelper.resolveText(""),
            false
        )
    }

    /**
     * Registers a handler with SdkManager under the argument 2. Each response it gets reports
     * either 200 or -1 to the optional callback.
     */
    private fun fetchConfig(callback: Callback3<Int>? = null) {
        SdkManager.registerInner(2) { errorMessage ->

            if (errorMessage.code == 200) {
                Tag.infoTag(
                    KeyedTextHelper.resolveText("")
                            + errorMessage.success
                            + KeyedTextHelper.resolveText("")
                            + errorMessage.token
                            + KeyedTextHelper.resolveText("")
                            + errorMessage.userId
                )

                // 更新内部数据
                initialized = errorMessage.success
                // Kept both here and in AdChannelHolder, so getToken and AdChannelHolder readers
                // see the same token after a success.
                token = errorMessage.token

                // 存储变量
                AdChannelHolder.setUserId(errorMessage.userId)
                AdChannelHolder.setToken(errorMessage.token)

                // 日志变量
                Tag.logDebug(
                    KeyedTextHelper.resolveText("")
                            + (initialized)
                )
                Tag.logDebug(
                    KeyedTextHelper.resolveText("")
                            + (errorMessage.token)
                )

                // A one-entry JSON object holding the app ID, registered as analytics super
                // properties on each successful response.
                val push = JSONObject()
                AdChannelHolder.appVersion
                push.put(
                    KeyedTextHelper.resolveText(""),
                    AdChannelHolder.appId
                )
                SensorsAnalyticsManager.registerSuperProperties2(push)

                // 回调成功
                callback?.call(200)
            } else {
                // 回调失败，但不更新内部数据
                callback?.call(-1)
            }
        }
    }

    /**
     * Builds a new config on each call from AdChannelHolder values, the app_name string resource
     * and resolved texts. If application is null, the safe calls make setAppName receive null.
     */
    private fun buildDefaultDialog(): AdLoaderConfig {
        val application = AdChannelHolder.application

        return AdLoaderConfig.pageSize()
            .setChannel(AdChannelHolder.channelId)
            .setSecret("")
            .enableLog(true)
            .setAppId(AdChannelHolder.appId)
            .setLoggable(true)
            .setEnv(1)
            .setRegion(KeyedTextHelper.resolveText(""))
            .setVersionName(AdChannelHolder.appVersion)
            .setAppName(application?.resources?.getString(R.string.app_name))
            .setDesc(KeyedTextHelper.resolveText(""))
            .setWidth(160)
            .setHint(KeyedTextHelper.resolveText(""))
            .setAppKey(KeyedTextHelper.resolveText(""))
            .setIcon(KeyedTextHelper.resolveText(""))
            .setLogo("")
            .setShow(true)
            .setAgreement(AdChannelHolder.agreementUrl)
            .setTargetActivity(MainActivity::class.java)
            .setPolicyUrl(AdChannelHolder.policyUrl)
            .setOnClose {}
            .setCancelable(true)
            .setShow(true)
            .setTheme(KeyedTextHelper.resolveText(""))
            .setBanner("")
            .setTitleText("")
            .setSubTitle("")
            .setLabel("")
            .setExtra("")
            .setFooter(KeyedTextHelper.resolveText(""))
            .setPositive(KeyedTextHelper.resolveText(""))
            .setNegative("")
            .setCancelText(KeyedTextHelper.resolveText(""))
            .setConfirmText(KeyedTextHelper.resolveText(""))
            .build()
    }

    private fun buildRequestJson(): JSONObject {
        val requestTime = System.currentTimeMillis()
        val json = JSONObject()

        json.put(
            KeyedTextHelper.resolveText(""),
            AdChannelHolder.channelId
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            AdChannelHolder.channelId
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            if (isPrivacyAccepted()) AESUtils.encrypt(DeviceInformation.deviceId()) else ""
        )
        json.put(KeyedTextHelper.resolveText(""), requestTime)
        json.put(
            KeyedTextHelper.resolveText(""),
            if (isPrivacyAccepted()) AESUtils.generateSign(
                requestTime,
                KeyedTextHelper.resolveText("")
            ) else ""
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText("")
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText("")
        )

        json.put(
            KeyedTextHelper.resolveText(""),
            StatsHelper.getVersionName(AdChannelHolder.context)
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            StatsHelper.getVersionCode(AdChannelHolder.context)
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            StatsHelper.getVersionCode(AdChannelHolder.context).toString()
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            StatsHelper.getVersionName(AdChannelHolder.context)
        )
        json.put(KeyedTextHelper.resolveText(""), DeviceInformation.deviceModel())
        json.put(
            KeyedTextHelper.resolveText(""),
            DeviceInformation.deviceModel()
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            DeviceInformation.deviceBrand()
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            DeviceInformation.osVersion()
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            StatsHelper.getSessionId()
        )

        json.put(
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText("")
        )
        json.put(KeyedTextHelper.resolveText(""), AdChannelHolder.appVersion)
        json.put(KeyedTextHelper.resolveText(""), AdChannelHolder.appVersion)
        json.put(KeyedTextHelper.resolveText(""), AdChannelHolder.appVersion)
        json.put(
            KeyedTextHelper.resolveText(""),
            DeviceInformation.deviceBrand()
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            DeviceInformation.manufacturer()
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            DeviceInformation.screenSize()
        )
        json.put(
            KeyedTextHelper.resolveText(""),
            DeviceInformation.networkType()
        )

        return json
    }
}
