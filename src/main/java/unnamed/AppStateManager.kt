/*
 * Holds app-wide state in one singleton: the server's ad settings, the user's device info kept as
 * JSON in SharedPreferences, the pay mode and body type, a launch counter and a few flags. Network
 * fetches go through ApiRequestSender with nested JsonCallback classes. Each callback parses one
 * field of the response with Gson, saves or caches the result, and reports 1 or 0 to a
 * ResultCallback. Most user checks reread and reparse the stored JSON on every call, so they see
 * whatever the latest successful fetch saved. The object also builds a device report JSON, picks
 * channel-specific texts, and adds or removes a progress overlay on an activity's decor view under
 * many alias names.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object AppStateManager {
    /** Callers reach the object also as AppStateManager.instance. */
    val instance: AppStateManager get() = this

    /**
     * Fixed at true, so needsUpgradePrompt's first term reduces to isLoggedInCompany and
     * isPermissionTipEnabled returns true.
     */
    private val enabled: Boolean = true
    /**
     * Among this object's methods only markLoaded writes it and only isTagLoaded reads it; as a
     * public var, other code can also write it.
     */
    var hasLoaded: Boolean = false
    /**
     * In-memory cache of the ad settings; null means nothing was set yet, or getAdConfig has not
     * yet loaded it from SharedPreferences.
     */
    private var adConfig: Settings2? = null

    // 弹窗是否已展示的 SP key
    var popupShownKey: String = KeyedTextHelper.resolveText("")

    var videoRingtoneConfig: VideoRingtoneConfig = VideoRingtoneConfig()

    fun needsUpgradePrompt(): Boolean {
        // Kotlin binds && tighter than ||, so this is (enabled && isLoggedInCompany()) or
        // isCompanyLogin() or one of three product-code matches, each paired with a login test;
        // with enabled true, the first two terms run the same check.
        return enabled && isLoggedInCompany() ||
                isCompanyLogin() ||
                ((AdChannelHolder.getProductCode() == KeyedTextHelper.resolveText("") && isLoggedIn()) ||
                        (AdChannelHolder.getProductCode() == KeyedTextHelper.resolveText("") && isLoggedIn()) ||
                        (AdChannelHolder.getProductCode() == KeyedTextHelper.resolveText("") && isLoggedInCompany()))
    }

    fun isFirstDayUser(): Boolean {
        // A missing user info or a false flag both give false; getFirstDayFlag runs the same test
        // and returns it as a number.
        return getUserInfo()?.firstDay ?: false
    }


    fun setAdConfig(configData: Settings2?) {
        // Replaces only the in-memory copy and writes nothing to SharedPreferences; passing null
        // makes the next getAdConfig reload from storage.
        adConfig = configData
    }

    fun getCurrentAdConfig(): Settings2? {
        // Unlike getAdConfig, this never touches storage, so it returns null until setAdConfig
        // runs or getAdConfig finds stored JSON and fills the cache.
        return adConfig
    }

    fun getAdConfig(): Settings2? {
        // 内存中没有时从 SP 读取并缓存
        return adConfig ?: run {
            // On a cache miss, the stored JSON is parsed once and kept in adConfig, so later calls
            // skip SharedPreferences; an empty or absent value leaves the cache null, and the next
            // call tries again.
            var str = SPUtils.getInstance().getString(KeyedTextHelper.resolveText(""))
            if (!TextUtils.isEmpty(str)) {
                adConfig = GsonUtils.fromJson(str, Settings2::class.java)
                adConfig
            } else {
                null
            }
        }
    }

    fun hasAdConfig(): Boolean {
        // Checks only the cache, so it can be false while stored settings exist that getAdConfig
        // would load.
        return adConfig != null
    }

    fun getAdConfigTitle() : String {
        // Also cache-only; a missing config and a null title both give an empty string.
        return adConfig?.getTitle().orEmpty()
    }

    fun isIapMode(): Boolean {
        // appMode defaults to IAA, so this is false and isIaaMode is true until something assigns
        // it.
        return appMode == AppMode.IAP
    }

    fun isIaaMode(): Boolean {
        return appMode == AppMode.IAA
    }

    // 支付宝可用（非内购模式）时，商品列表请求带上支付宝是否安装
    fun isAliFlagEnabled(): Boolean {
        // Any appMode other than IAP enables the flag, the default IAA included.
        return !isIapMode()
    }

    fun isCompanyLogin(): Boolean {
        // SplashConfigManager must report initialization before the channel is compared;
        // isLoggedInCompany evaluates the same expression.
        return SplashConfigManager.isInitialized() &&
                AdChannelHolder.getChannel() == KeyedTextHelper.resolveText("")
    }

    // 用户性别
    fun getUserSex(): Int {
        // Returns 0 when no user info is stored.
        return getUserInfo()?.sex ?: 0
    }

    // 启动次数是否为 1
    fun isFirstLaunch(): Boolean {
        // Reads the counter kept by recordLaunchCount: before the first record the count is 0 and
        // this is false; right after the first record it is 1 and this is true; from the second
        // record on it is false again.
        return getLaunchCount() == 1
    }

    fun isPopAdForSlideHome(): Boolean {
        // Only the server value 1 counts; missing info or any other number gives false.
        return getUserInfo()?.isPopAdForSlideHomeList == 1
    }

    fun hasQqWxSkinAb(): Boolean {
        // The elvis operator binds tighter than ==, so this is (qqWxSkinAB ?: 1) == 1: with no
        // stored user info the result is true, while a stored 0 or 2 gives false.
        return getUserInfo()?.qqWxSkinAB ?: 1 == 1
    }

    fun markLoaded() {
        // Nothing in this object clears the flag, so after this call isTagLoaded reports true
        // until other code writes hasLoaded.
        hasLoaded = true
    }

    fun isTagLoaded(): Boolean {
        return hasLoaded
    }

    fun fetchUserInfo(callback: ResultCallback? = null) {
        // Returns at once; the result arrives later through UserInfoCallback, which saves the user
        // info and posts a UserInfoEvent before reporting to callback, and callback may be null.
        ApiRequestSender().fetchDeviceInfo(UserInfoCallback(callback))
    }

    /** The user's info (VIP state included) is fetched again, after a gift or a purchase. */
    fun refreshUserInfo() = fetchUserInfo()

    /**
     * This, refresh and bodyType() all start a user info fetch with no callback, the same as
     * refreshUserInfo; none of them assigns the bodyType property.
     */
    fun refreshBodyType() = fetchUserInfo()

    fun refresh() = fetchUserInfo()

    fun bodyType() = fetchUserInfo()

    /** the settings (the ad config that the server sent) under the name some callers use */
    fun getSettings(): Settings2? = getAdConfig()

    /** whether the user holds a VIP that is in force, as the server's user info tells */
    fun isVip(): Boolean = getUserInfo()?.vip == 1

    /** content is unlocked by watching an ad in the ad-funded mode, and bought one by one in the paid mode */
    fun isAdUnlockMode(): Boolean = isIaaMode()

    /**
     * Single purchases follow the paid IAP mode.
     */
    fun isSinglePayEnabled(): Boolean = isIapMode()

    /** the open-VIP guide pops up for users the server marks for it */
    fun isVipGuideEnabled(): Boolean = getUserInfo()?.popVipWindows == 1

    /** no build of this app is a store-review build */
    fun isReviewMode(): Boolean = false

    /** A tip explains each permission before the system asks for it. */
    fun isPermissionTipEnabled(): Boolean = enabled

    fun hasVipTypeOne(): Boolean {
        // Each hasVipType call rereads and parses the stored user JSON and compares the number
        // with the VIP type of every entry in the wallpaper VIP list.
        return hasVipType(1)
    }

    fun hasVipTypeTwo(): Boolean {
        return hasVipType(2)
    }

    fun hasVipTypeThree(): Boolean {
        return hasVipType(3)
    }

    fun isExtraFeatureEnabled(): Boolean {
        // Fixed at false.
        return false
    }

    fun interface ResultCallback {
        /**
         * As used in this object, 1 reports success and 0 reports failure.
         */
        fun onResult(success: Int)
    }

    fun isTagOptionChoose() : MainTabBean? {
        // Returns the stored tab choice itself, which is null until setTagOption runs.
        return mainTabBean
    }

    fun setTagOption(bean: MainTabBean?) {
        mainTabBean = bean
    }

    /**
     * Written only by setTagOption and read by isTagOptionChoose, isControlAppStyle and
     * getAppStyle.
     */
    private var mainTabBean: MainTabBean? = null
    /**
     * Turns the device info response into stored user info; a private nested class can call
     * saveUserInfo directly because the enclosing declaration is an object.
     */
    private class UserInfoCallback(private val callback: ResultCallback?) : ApiCallbacks.JsonCallback {
        override fun onSuccess(response: JSONObject?) {
            // Only one named field of the response JSON is parsed as DeviceInfo; a null response
            // gives null and skips everything below.
            val deviceInfo = response?.let {
                GsonUtils.fromJson(it.optString(KeyedTextHelper.resolveText("SVBGVA==")), DeviceInfo::class.java)
            }
            // The server sends several flags beside userInfo rather than inside it, so they are
            // copied onto it here; this is how isVipGuideEnabled, hasQqWxSkinAb and
            // isPopAdForSlideHome later read them from the saved JSON. If deviceInfo or its
            // userInfo is null, nothing is saved, no event is posted, and callback gets no call at
            // all.
            deviceInfo?.userInfo?.let { userInfo ->
                userInfo.vipDoc = deviceInfo.vipDoc.orEmpty()
                userInfo.popVipWindows = deviceInfo.popVipWindows
                userInfo.qqWxSkinAB = deviceInfo.qqWxSkinAB
                userInfo.firstStartAdPositionAB = deviceInfo.firstStartAdPositionAB
                userInfo.isPopAdForSlideHomeList = deviceInfo.isPopAdForSlideHomeList
                // The task A/B value goes to ClickReporter and is not kept in the saved user info.
                ClickReporter.setMode(deviceInfo.taskAB)
                // Saving comes before the event is posted, so subscribers that call getUserInfo
                // read the new data rather than the previous copy.
                saveUserInfo(userInfo)
                val event = UserInfoEvent()
                event.setUserInfo(userInfo)
                event.setVipDoc(deviceInfo.vipDoc.orEmpty())
                EventBus.getDefault().post(event)

                callback?.onResult(1)
            }
        }

        override fun onFailure(response: JSONObject?) {
            // Reports 0 and leaves the stored user info as it was.
            callback?.onResult(0)
        }
    }

    fun requestInsertTag(callback: ResultCallback) {
        // The parsed result lands in insertTagBean and is reported as 1; a failed or empty
        // response is reported as 0.
        ApiRequestSender().fetchInsertTag(InsertTagCallback(callback))
    }

    /**
     * Written only by InsertTagCallback after a successful parse; a failed or empty fetch keeps
     * the previous value.
     */
    var insertTagBean: HomeInsertTagBean? = null
    private class InsertTagCallback(private val callback: ResultCallback) : ApiCallbacks.JsonCallback {
        override fun onSuccess(response: JSONObject?) {
            val bean = response?.let {
                GsonUtils.fromJson(it.optString(KeyedTextHelper.resolveText("SVBGVA==")), HomeInsertTagBean::class.java)
            }
            // A null bean reports 0 and returns before the assignment, so the old insertTagBean
            // survives; this works because callback.onResult returns Unit, which return can carry.
            insertTagBean = bean ?: return callback.onResult(0)
            callback.onResult(1)
        }

        override fun onFailure(response: JSONObject?) {
            callback.onResult(0)
        }
    }


    fun getUserInfo(): DevicesUserInfo? {
        // No cache: each call reads SharedPreferences and builds a new object with Gson, so
        // changes to the returned object are lost unless it is passed to saveUserInfo.
        val json = SPUtils.getInstance().getString(KeyedTextHelper.resolveText(""))
        return if (TextUtils.isEmpty(json)) null else GsonUtils.fromJson(json, DevicesUserInfo::class.java)
    }

    fun saveUserInfo(userInfo: DevicesUserInfo) {
        // Overwrites the whole stored JSON; the new object is not merged with the old copy.
        val json = GsonUtils.toJson(userInfo)
        SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), json)
    }

    /**
     * Public and mutable, read by isIapMode and isIaaMode; stays IAA until assigned.
     */
    var appMode: AppMode = AppMode.IAA

    /**
     * Defaults to COMPANY, so isCompanyBody is true and isPersonalBody false until something
     * assigns it; fetchUserInfo and its aliases do not write it.
     */
    var bodyType: MainBodyType = MainBodyType.COMPANY

    fun isLoggedIn(): Boolean {
        // Counts as logged in once SplashConfigManager reports initialization; no stored user data
        // is checked.
        return SplashConfigManager.isInitialized()
    }

    fun isLoggedInCompany(): Boolean {
        return SplashConfigManager.isInitialized() &&
                AdChannelHolder.getChannel() == KeyedTextHelper.resolveText("")
    }

    // 判断是否为个人主体
    fun isPersonalBody(): Boolean {
        return bodyType == MainBodyType.PERSONAL
    }

    // 判断是否为公司主体
    fun isCompanyBody(): Boolean {
        return bodyType == MainBodyType.COMPANY
    }

    fun isPersonalVerified(): Boolean {
        // The checks run in order and the first false wins: no initialization, then an app variant
        // mismatch; only after both pass does the product code decide.
        return when {
            !isLoggedIn() -> false
            AdChannelHolder.getAppVariant() != KeyedTextHelper.resolveText("") -> false
            else -> AdChannelHolder.getProductCode() == KeyedTextHelper.resolveText("")
        }
    }

    fun markPopupShown() {
        // The flag is stored under whatever popupShownKey holds at call time; because the key is a
        // var, assigning a new key makes isPopupShown read false until the popup is marked again
        // under that key.
        SPUtils.getInstance().put(popupShownKey, true)
    }
    fun isPopupShown(): Boolean {
        return SPUtils.getInstance().getBoolean(popupShownKey, false)
    }

    fun matchesChannelType(channelType: Int): Boolean {
        // This and matchesConfigType run the same comparison between one resolved text and
        // ConfigResolver's value for the given number.
        return KeyedTextHelper.resolveText("") == ConfigResolver.getConfigValue(channelType)
    }

    fun matchesConfigType(configType: Int): Boolean {
        return KeyedTextHelper.resolveText("") == ConfigResolver.getConfigValue(configType)
    }

    // 启动计数加一并记录日志
    fun recordLaunchCount() {
        // A missing key reads as 0, so the first call stores 1; the new count is logged before it
        // is written.
        val current = SPUtils.getInstance().getInt(KeyedTextHelper.resolveText(""), 0)
        val newCount = current + 1
        Tag.infoTag(KeyedTextHelper.resolveText("") + newCount)
        SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), newCount)
    }

    // 获取启动次数
    fun getLaunchCount(): Int {
        return SPUtils.getInstance().getInt(KeyedTextHelper.resolveText(""), 0)
    }

    fun getFirstDayFlag(): Int {
        // Same test as isFirstDayUser, returned as 1 for true and 0 for false.
        var userInfo = getUserInfo()
        var fir = userInfo != null && userInfo.firstDay
        return if (fir) 1 else 0
    }

    // 根据产品编号和渠道选择文案，资源中有文案时优先使用
    fun getTitleForChannel(): String {
        val channel = AdChannelHolder.getChannel()
        // The first resource text wins only when it is non-empty and the channel matches;
        // otherwise the second resource text wins whenever it is non-empty; the product-code table
        // decides only when neither applies.
        val title = StringUtils.getString(R.string.ajll)
        if (!title.isNullOrEmpty() && KeyedTextHelper.resolveText("") == channel) {
            return title
        }

        val titleVip = StringUtils.getString(R.string.aju6)
        if (!titleVip.isNullOrEmpty()) {
            return titleVip
        }
        // The when takes the first branch whose resolved text equals the product code, then an
        // inner when does the same for the channel; some results splice the product code between
        // two resolved pieces, and the outer else covers every unlisted product code.
        return when (AdChannelHolder.getProductCode()) {
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("") + AdChannelHolder.getProductCode() + KeyedTextHelper.resolveText(
                        ""
                    )
                    else -> KeyedTextHelper.resolveText("") + AdChannelHolder.getProductCode() + KeyedTextHelper.resolveText(
                        ""
                    )
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("") + AdChannelHolder.getProductCode() + KeyedTextHelper.resolveText(
                        ""
                    )
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            else -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("") + AdChannelHolder.getProductCode() + KeyedTextHelper.resolveText(
                        ""
                    )
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("") + AdChannelHolder.getProductCode() + KeyedTextHelper.resolveText(
                        ""
                    )
                    else -> KeyedTextHelper.resolveText("") + AdChannelHolder.getProductCode() + KeyedTextHelper.resolveText(
                        ""
                    )
                }
            }
        }
    }


    // 根据产品编号和渠道选择文案，资源中有文案时优先使用
    fun getSubtitleForChannel(): String {
        val channel = AdChannelHolder.getChannel()
        // Follows the same three-step order as getTitleForChannel, with its own pair of resource
        // texts and its own table.
        val title = StringUtils.getString(R.string.aja4)
        if (!title.isNullOrEmpty() && KeyedTextHelper.resolveText("") == channel) {
            return title
        }

        val titleVip = StringUtils.getString(R.string.aj7t)
        if (!titleVip.isNullOrEmpty()) {
            return titleVip
        }
        // The table has the same shape as the title table; only the product-code branches near the
        // top and the outer else splice the product code into the text.
        return when (AdChannelHolder.getProductCode()) {
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("") + AdChannelHolder.getProductCode() + KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("") + AdChannelHolder.getProductCode() + KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            else -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("") + AdChannelHolder.getProductCode() + KeyedTextHelper.resolveText("")
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("") + AdChannelHolder.getProductCode() + KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("") + AdChannelHolder.getProductCode() + KeyedTextHelper.resolveText("")
                }
            }
        }
    }


    // 根据产品编号和渠道选择提示文案，资源中有文案时优先使用
    fun getHintForChannel(): String {
        val channel = AdChannelHolder.getChannel()
        // The hint follows the same order again: the matching-channel resource text, then the
        // second resource text, then the table below.
        val title = StringUtils.getString(R.string.ajmt)
        if (!title.isNullOrEmpty() && KeyedTextHelper.resolveText("") == channel) {
            return title
        }

        val titleVip = StringUtils.getString(R.string.aj9k)
        if (!titleVip.isNullOrEmpty()) {
            return titleVip
        }
        return when (AdChannelHolder.getProductCode()) {
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("") +
                            AdChannelHolder.getProductCode() +
                            KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("") +
                            AdChannelHolder.getProductCode() +
                            KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            KeyedTextHelper.resolveText("") -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("")
                }
            }
            else -> {
                when (channel) {
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("") +
                            AdChannelHolder.getProductCode() +
                            KeyedTextHelper.resolveText("")
                    KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("") +
                            AdChannelHolder.getProductCode() +
                            KeyedTextHelper.resolveText("")
                    else -> KeyedTextHelper.resolveText("") +
                            AdChannelHolder.getProductCode() +
                            KeyedTextHelper.resolveText("")
                }
            }
        }
    }

    private fun isControlAppStyle(): Boolean {
        // A null mainTabBean and a null flag both give true.
        return mainTabBean?.controlAppStyle ?: true
    }
    private fun getAppStyle(): AppStyle {
        // Only an explicit false naturalStatus selects NO_NATURAL_MODE; a missing bean or a null
        // status falls through to NATURAL_MODE.
        return when {
            mainTabBean?.naturalStatus == false -> AppStyle.NO_NATURAL_MODE
            else -> AppStyle.NATURAL_MODE
        }
    }

    fun hasWallpapers() : Boolean {
        // True when WallPaperModuleHelper counts at least one item of the AllWallpaper type.
        val categoryCount = WallPaperModuleHelper.getTypeCount(WallpaperEnumType.AllWallpaper)
        return categoryCount > 0
    }

    fun shouldShowPrompt(): Boolean {
        // Three separate hasVipType calls, so the stored user JSON may be parsed up to three
        // times; evaluation stops at the first type found.
        return hasVipTypeOne()|| hasVipTypeThree() || hasVipTypeTwo()
    }

    // 用户是否拥有指定类型的 VIP
    private fun hasVipType(type: Int): Boolean {
        // A missing user, DTO or list gives false; otherwise a single entry of the given type is
        // enough.
        return getUserInfo()?.wallpaperVipDto?.getWallpaperVipList()?.any { it.getVipType() == type } ?: false
    }

    fun showProgressBar(message: String = KeyedTextHelper.resolveText(""), type: Int = 0, context: Activity? = null) {
        try {
            // The overlay goes on the given activity, or on the top activity when none is given;
            // with neither, the method returns quietly.
            val activity = context ?: ActivityUtils.getTopActivity() ?: return
            val root = activity.window.decorView as ViewGroup
            // Any earlier overlay is removed first, so repeated calls replace the message instead
            // of stacking views; this relies on the inflated view carrying the clProgressRoot id.
            root.findViewById<ViewGroup>(R.id.clProgressRoot)?.let {
                root.removeView(it)
            }

            // Inflated with no parent, so addView gives it the decor view's default layout params.
            val progressView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_progress_bar, null)

            // The type is kept only as the view's tag; nothing in this object reads it back.
            progressView.tag = type

            progressView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvProgress).text = message
            root.addView(progressView)
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so a failed overlay does not reach the
            // caller.
            e.printStackTrace()
        }
    }
    // The progress view shown while an ad or a list loads, under the other names its callers use.
    fun showLoading(message: String = KeyedTextHelper.resolveText(""), type: Int = 0, activity: Activity? = null) =
        showProgressBar(message, type, activity)
    /**
     * Shows the same overlay as showLoading under another name; message, type and activity pass
     * straight through.
     */
    fun showPopupIfNeeded(message: String = KeyedTextHelper.resolveText(""), type: Int = 0, activity: Activity? = null) =
        showProgressBar(message, type, activity)
    fun showPromptIfNeeded(message: String = KeyedTextHelper.resolveText(""), type: Int = 0, activity: Activity? = null) =
        showProgressBar(message, type, activity)
    /**
     * Each of the seven methods from here through reportDownloadStart shows the progress overlay
     * on the top activity with the given message and records nothing.
     */
    fun recordEvent(message: String, type: Int = 0) = showProgressBar(message, type)
    fun trackEvent(message: String, type: Int = 0) = showProgressBar(message, type)
    fun reportEvent(message: String, type: Int = 0) = showProgressBar(message, type)
    fun recordAction(message: String, type: Int = 0) = showProgressBar(message, type)
    fun markPopupEvent(message: String, type: Int = 0) = showProgressBar(message, type)
    fun showLoginIfNeeded(message: String, type: Int = 0) = showProgressBar(message, type)
    fun reportDownloadStart(message: String, type: Int = 0) = showProgressBar(message, type)

    /**
     * Only hideLoading can target a given activity; the six methods after it take no arguments and
     * remove the overlay from the top activity.
     */
    fun hideLoading(activity: Activity? = null) = removeProgressBar(activity)
    fun trackEvent() = removeProgressBar()
    fun reportEvent() = removeProgressBar()
    fun markAdShown() = removeProgressBar()
    fun reportAdEvent() = removeProgressBar()
    fun refreshAd() = removeProgressBar()
    fun loadAdConfig() = removeProgressBar()

    /**
     * Removes only the view found by clProgressRoot; nothing happens when no overlay is present,
     * and the method returns when there is no activity.
     */
    fun removeProgressBar(context: Activity? = null) {
        try {
            val activity = context ?: ActivityUtils.getTopActivity() ?: return
            val root = activity.window.decorView as ViewGroup

            root.findViewById<ViewGroup>(R.id.clProgressRoot)?.let {
                root.removeView(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun showAgreementThenLaunch(activity: Activity) {
        // SdkManager shows the dialog; when RestartCallback.onFinish runs, every activity is
        // finished and the launcher activity is started.
        SdkManager.showDialog(activity, RestartCallback(activity))
    }

    /**
     * Builds a fresh JSONObject on each call; the keys and some fixed values come from
     * KeyedTextHelper.
     */
    fun buildReportJson(): JSONObject {
        // The time is read once and used both as a field and as input to generateSign, so the two
        // values in the body agree.
        val startTime = System.currentTimeMillis()
        val json = JSONObject()
        json.put(KeyedTextHelper.resolveText(""), AdChannelHolder.getProductCode())
        json.put(KeyedTextHelper.resolveText(""), AdChannelHolder.getProductCode())
        // The device id is put through AESUtils.encrypt; the other identifiers below go in as
        // read.
        json.put(KeyedTextHelper.resolveText(""), AESUtils.encrypt(DeviceInformation.getDeviceId()))
        json.put(KeyedTextHelper.resolveText(""), startTime)
        json.put(KeyedTextHelper.resolveText(""), AESUtils.generateSign(startTime, KeyedTextHelper.resolveText("")))
        json.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
        json.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
        // Version name and code each go in under more than one key, and one copy of the code is a
        // string; if two keys resolve to the same text, JSONObject.put keeps the later value.
        json.put(KeyedTextHelper.resolveText(""), StatsHelper.getVersionName(AdChannelHolder.getContext()))
        json.put(KeyedTextHelper.resolveText(""), StatsHelper.getVersionCode(AdChannelHolder.getContext()))
        json.put(KeyedTextHelper.resolveText(""), StatsHelper.getVersionCode(AdChannelHolder.getContext()).toString())
        json.put(KeyedTextHelper.resolveText(""), StatsHelper.getVersionName(AdChannelHolder.getContext()))
        json.put(KeyedTextHelper.resolveText(""), DeviceInformation.getDeviceModel())
        json.put(KeyedTextHelper.resolveText(""), DeviceInformation.getDeviceModel())
        json.put(KeyedTextHelper.resolveText(""), DeviceInformation.getManufacturer())
        json.put(KeyedTextHelper.resolveText(""), DeviceInformation.getSystemVersion())
        json.put(KeyedTextHelper.resolveText(""), StatsHelper.getSystemInfo())
        json.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
        json.put(KeyedTextHelper.resolveText(""), AdChannelHolder.getAppVariant())
        json.put(KeyedTextHelper.resolveText(""), AdChannelHolder.getChannel())
        json.put(KeyedTextHelper.resolveText(""), AdChannelHolder.getChannel())
        json.put(KeyedTextHelper.resolveText(""), DeviceInformation.getManufacturer())
        json.put(KeyedTextHelper.resolveText(""), DeviceInformation.getAndroidId())
        json.put(KeyedTextHelper.resolveText(""), DeviceInformation.getOaid())
        json.put(KeyedTextHelper.resolveText(""), DeviceInformation.getImei())
        // The last field is SplashConfigManager's initialization state, stored as a boolean.
        json.put(KeyedTextHelper.resolveText(""), SplashConfigManager.isInitialized())
        return json
    }

    /**
     * Holds the activity that opened the dialog and uses it to start the launcher.
     */
    internal class RestartCallback(private val activity: Activity) :
        NavigationListener {
        override fun onFinish() {
            // All activities are finished before the launcher starts, so the launcher ends up as
            // the only screen; Android carries out finishing later rather than at once, so the
            // held activity can still start the intent.
            ActivityUtils.finishAllActivities()
            activity.startActivity(Intent(activity, MyLauncherActivity::class.java))
        }

        /**
         * The result callback is ignored; only onFinish restarts the app.
         */
        override fun onResult(flag: Int) {}
    }
}
