/*
 * Drives app startup as a fixed chain of steps. A main-looper Handler runs each step, and each
 * step ends by posting the next LaunchMessage. start() posts the first step: SDK setup and a
 * splash config refresh lead into an A/B wait, then the main tab, ad switch, ad platform config,
 * ad request, user info with new-user wallpaper loading, and video ringtone requests. Each network
 * step posts its successor on both error and success, so a failed request doesn't stall the chain.
 * The last step, decideNextPage, picks a launch ad, a VIP grant page or direct routing, and the
 * launchStarted flag lets only one of these navigate and finish the launcher.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AdState2
import unnamed.AppStateManager
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AdSwitch
import unnamed.AdViewFactory
import unnamed.ABTestHelper
import unnamed.ApiCallbacks2
import unnamed.ChannelHolder
import unnamed.ConfigResolver
import unnamed.DeepLinkChecker
import unnamed.ErrorListener
import unnamed.IntCallback
import unnamed.IntentRecorder
import unnamed.LaunchFlags
import unnamed.NewbieWallpaperLoader
import unnamed.OperationScheduler
import unnamed.PushIntentHelper
import unnamed.PushManager
import unnamed.ReadyCallback
import unnamed.RequestHelper
import unnamed.RouteChecker
import unnamed.SensorsAnalyticsManager
import unnamed.SplashConfigManager
import unnamed.StringDecoder
import unnamed.UmengInitializer

class LauncherPresenter(mActivity: MyLauncherActivity) {
    /**
     * Every step reads views, the intent and the application from this activity, so it must stay
     * the launcher that owns the chain until routing finishes it.
     */
    var activity: MyLauncherActivity = mActivity
    /**
     * Built on the main looper, so every step runs on the main thread even when a network callback
     * posts from another thread.
     */
    private val handler: Handler
    
    init {
        val looper = Looper.getMainLooper()
        handler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                // Messages are dispatched by LaunchMessage code. Each branch starts one step, and
                // that step posts the next code, so the order comes from the callbacks rather than
                // from this list.
                when (msg.what) {
                    LaunchMessage.INIT.code -> {
                        initSdks()
                    }
                    LaunchMessage.REQUEST_AB_CODE.code -> {
                        listenForInitDone()
                    }
                    LaunchMessage.REQUEST_MAIN_TAB.code -> {
                        // Runs before the tab request, so the widget pop and scheduled operations
                        // don't wait for the network.
                        onLaunchReady()
                        requestMainTabConfig()
                    }
                    LaunchMessage.REQUEST_AD_SWITCH.code -> {
                        requestAdConfig()
                    }
                    
                    LaunchMessage.REQUEST_APP_CONFIG.code -> {
                        requestPlatformConfig()
                    }
                    
                    LaunchMessage.REQUEST_PLATFORM_INFO.code -> {
                        requestAdPlatformInfo()
                    }
                    
                    LaunchMessage.REQUEST_USER_INFO.code -> {
                        requestPrivacyAndRingtone()
                    }
                    
                    LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO.code -> {
                        requestVideoRingtone()
                    }
                    
                    LaunchMessage.EXECUTE_AD_AND_GO.code -> {
                        // Prepares the dialog button data from the VIP product list before the
                        // next page is chosen, so it is set up before any page that may need it
                        // opens.
                        PayManager.initInfo4SupportAuthorDialogButtonByVipProductList()
                        decideNextPage()
                    }
                }
            }
        }
    }
    
    /**
     * Reached after the ad request completes. The user info result is only logged, and the chain
     * moves on only when the new-user wallpaper load reports onFinish.
     */
    private fun requestPrivacyAndRingtone() {
        AppStateManager.fetchUserInfo(object : AppStateManager.ResultCallback {
            override fun onResult(result: Int) {
                Tag.infoTag(
                    Tag.sharedTag,
                    StringDecoder.decode("") + result
                )
                NewbieWallpaperLoader
                    .startLoad(object : NewbieWallpaperLoader.OnFinishListener {
                        override fun onFinish() {
                            postMessage(LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO)
                        }
                    })
            }
        })
    }
    
    /**
     * Public but normally reached through REQUEST_PLATFORM_INFO. The lambda passed to
     * AdManager.requestAd is the only path to the user info step.
     */
    fun requestAdPlatformInfo() {
        AdManager.requestAd {
            postMessage(LaunchMessage.REQUEST_USER_INFO)
        }
    }
    
    /**
     * A null json or a missing field can give a null MainTabBean, which is still passed to
     * setTagOption. Either outcome moves on to the ad switch step.
     */
    private fun requestMainTabConfig() {
        RequestHelper().fetchMainTabConfig(object : ApiCallbacks2.PushCallback {
            override fun onError(json: JSONObject?) {
                Tag.infoTag(
                    Tag.sharedTag,
                    StringDecoder.decode("")
                )
                postMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
            
            override fun onSuccess(json: JSONObject?) {
                val mainTabBean = json?.let {
                    val optString = json.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson(optString, MainTabBean::class.java)
                }
                
                Tag.infoTag(
                    Tag.sharedTag,
                    StringDecoder.decode("")
                )
                AppStateManager.setTagOption(mainTabBean)
                postMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
            
        })
    }
    
    
    /**
     * Shows the AD_11001 launch ad and calls onDone when it has been loaded, closed, skipped or
     * failed. Because onAdLoaded and onAdClosed can both fire for one ad, onDone may run more than
     * once, and the launchStarted guard in routeByIntent turns repeats into no-ops.
     */
    private fun showLaunchAd(onDone: () -> Unit) {
        val adLoader =
            AdSlot2.AdBuilder(AdTag.AD_11001).listener(object : AdListener2() {
                var showFlag = true
                override fun onAdDefault(dialog: AdSlot2) {
                    super.onAdDefault(dialog)
                }
                
                override fun onAdLoaded(dialog: AdSlot2) {
                    if (showFlag) {
                        onDone.invoke()
                    }
                }
                
                override fun onAdClosed(dialog: AdSlot2) {
                    if (showFlag) {
                        onDone.invoke()
                    }
                }
                
                override fun onAdError(dialog: AdSlot2) {
                    onDone.invoke()
                }
                
                // The ad is drawn into flLaunch4Ad, and the llLaunchAd layout is made visible
                // before display so the container is on screen when the ad renders.
                override fun onAdReady(dialog: AdSlot2) {
                    val md = AdState2()
                    //添加广告容器
                    md.setContainer(activity.findViewById<FrameLayout>(R.id.flLaunch4Ad))
                    activity.findViewById<ConstraintLayout>(R.id.llLaunchAd)
                        .visibility = View.VISIBLE
                    dialog.display(activity, md)
                }
                
                override fun onAdSkipped(dialog: AdSlot2) {
                    onDone.invoke()
                }
                
            }).build()
        adLoader.show(activity)
    }
    
    /**
     * Waits for the A/B helper to finish initialising. The value it reports is ignored, and any
     * call moves on to the main tab step.
     */
    private fun listenForInitDone() {
        ABTestHelper.waitForInit(object : IntCallback<Int> {
            override fun call(value: Int) {
                postMessage(LaunchMessage.REQUEST_MAIN_TAB)
            }
        })
    }
    
    /**
     * Sets the global ad on/off switch from the server config, then moves on to the platform
     * config step.
     */
    private fun requestAdConfig() {
        RequestHelper().fetchAdConfig(object : ApiCallbacks2.PushCallback {
            override fun onError(json: JSONObject?) {
                Tag.logTag(Tag.sharedTag, StringDecoder.decode(""))
                postMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
            
            override fun onSuccess(json: JSONObject?) {
                val ad = json?.let {
                    val optString = json.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson(optString, AdBean::class.java)
                }
                Tag.logTag(
                    Tag.sharedTag,
                    StringDecoder.decode("") + ad?.adOpenState
                )
                //获取配置广告状态0，未开1开
                val adOpenState = if (ad == null) 1 else ad.adOpenState
                if (adOpenState == 0) {
                    AdManager.disableAd()
                } else if (adOpenState == 1) {
                    AdManager.enableAd()
                }
                postMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
        })
        // Called right after the request is issued, without waiting for its response, so the
        // refresh timer starts even if the config fails.
        AdManager.startRefreshTimer()
    }
    
    private fun requestVideoRingtone() {
        //视频铃声获取
        RequestHelper().fetchVideoRingtone(object : ApiCallbacks2.PushCallback {
            override fun onError(json: JSONObject?) {
                Tag.logTag(Tag.sharedTag, StringDecoder.decode(""))
                postMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
            
            override fun onSuccess(json: JSONObject?) {
                val pushConfig =
                    json?.run {
                        val jStr = json.optString(StringDecoder.decode(""))
                        GsonUtils.fromJson(jStr, VideoRingtoneConfig::class.java)
                    }
                
                
                // Only a parsed config replaces the stored one, so a null json or a failed parse
                // keeps whatever videoRingtoneConfig already held.
                if (pushConfig != null) {
                    AppStateManager.videoRingtoneConfig = pushConfig
                }
                
                postMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
        })
    }
    
    /**
     * The synchronous setup here always runs. The chain only continues through the
     * SplashConfigManager callback, gated by runWhenReady.
     */
    private fun initSdks() {
        MainActivityAdManage.setSkipNextAd(false)
        //更新桌面小组件
        Widget4DynamicWallpaperManager.initWidgets(activity)
        
        AdViewFactory.preloadViews()
        SensorsAnalyticsManager.initSensorsData(activity.application)
        UmengInitializer.init()
        PushManager.initPush(activity.applicationContext)
        
        //在公共入口做个 缓存
        IntentRecorder.record(activity.intent)
        
        //记录渠道信息
        val data = activity.intent.getStringExtra(StringDecoder.decode("")) ?: ""
        ChannelHolder.setChannel(data)
        
        SplashConfigManager.refresh(object : IntCallback<Int> {
            override fun call(value: Int) {
                // Fetching the single-pay VIP product and posting the A/B step both wait until
                // AdSwitch reports ready or that it isn't ready.
                runWhenReady {
                    PayManager.getVipProduct4SinglePay()
                    postMessage(LaunchMessage.REQUEST_AB_CODE)
                }
            }
        })
        
        ConfigResolver.setErrorListener(object : ErrorListener {
            override fun onError(code: Int, message: String?) {
                Tag.infoTag(
                    Tag.sharedTag,
                    StringDecoder.decode("") + code + StringDecoder.decode("") + message
                )
            }
        })
        //更新AB测试参数
        PiPiABManager.postAB(PiPiABEnum.All)
        val appWidgetManager = NewAppWidgetManager
        appWidgetManager.initialize(activity.applicationContext)
        
    }
    
    /**
     * Runs function once AdSwitch calls onReady. If onCheck reports false, function runs at once
     * instead. If onCheck reports true, it waits for onReady.
     */
    fun runWhenReady(function: () -> Unit) {
        AdSwitch.waitUntilReady(activity, object : ReadyCallback {
            override fun onReady() {
                function.invoke()
            }
            
            override fun onCheck(ready: Boolean) {
                if (!ready) {
                    function.invoke()
                }
            }
        })
    }
    
    /**
     * Checks run in a fixed priority. A VIP type one user routes at once with no ad, and a
     * logged-in user sees the launch ad and then routes. An unhandled, normal launch with no
     * pending prompt may get the VIP grant page. Everything else sees the ad and then routes.
     */
    private fun decideNextPage() {
        AdSlot2.AdBuilder(AdTag.AD_11001).build().show(activity) // prefetch the launch ad: load now, shown by showLaunchAd
        val tracker = AppStateManager
        if (tracker.hasVipTypeOne()) {
            routeByIntent()
            return
        }
        
        if (tracker.isLoggedIn()) {
            showLaunchAd {
                routeByIntent()
            }
            return
        }
        
        if (!LaunchFlags.isHandled() && isNormalLaunch() && !tracker.shouldShowPrompt()) {
            //如果是IAP 或 IAA当不是当天用户的话，才显示礼包页面
            if (tracker.isIapMode() || tracker.isIaaMode() && !tracker.isFirstDayUser()) {
                showLaunchVipGrant()
                return
            }
            showLaunchAd {
                routeByIntent()
            }
            return
        }
        
        showLaunchAd {
            routeByIntent()
        }
    }
    
    
    /**
     * Unlike the ringtone step, this assigns the result even when it is null, so a null json
     * clears AdManager.adConfig. Either outcome moves on to the ad request step.
     */
    fun requestPlatformConfig() {
        val adPlatformUtil = RequestHelper()
        adPlatformUtil.fetchPlatformConfig(object : ApiCallbacks2.PushCallback {
            override fun onError(json: JSONObject?) {
                Tag.infoTag(
                    Tag.sharedTag,
                    StringDecoder.decode("") + json
                )
                postMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
            
            override fun onSuccess(json: JSONObject?) {
                Tag.infoTag(
                    Tag.sharedTag,
                    StringDecoder.decode("") + json
                )
                val pushConfig = json?.let {
                    val optString = json.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson(optString, InnerAdConfigBean::class.java)
                }
                AdManager.adConfig = pushConfig
                postMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
        
    }
    
    
    /**
     * Shared by routeByIntent and showLaunchVipGrant, so only the first of them to run starts a
     * page and finishes the launcher. It is never reset.
     */
    private var launchStarted = false
    private fun routeByIntent() {
        if (launchStarted) {
            return
        }
        launchStarted = true
        val loader: NewbieWallpaperLoader = NewbieWallpaperLoader
        // A first launch with new-user wallpapers opens their detail page ahead of every push or
        // route check.
        if (AppStateManager.isFirstLaunch() && loader.hasWallPapers()) {
            loader.openDetail(activity)
        } else {
            val mIntent = activity.intent
            // Push sources are tried in this order, and only the first match handles the intent.
            // Then come route links, which build a target from an int extra that defaults to 0.
            if (DayRecommendActivity.isLaunchedFromPush(mIntent)) {
                DayRecommendActivity.launch(activity, true)
            } else if (PushNotificationCustomManager.isFromPush(activity.intent)) {
                PushNotificationCustomManager.handleClickIntent(activity, activity.intent)
            } else if (PushIntentHelper.isFromPush(activity.intent)) {
                PushIntentHelper.launchFromPush(activity, activity.intent)
            } else if (RouteChecker.matchesRoute(activity.intent)) {
                activity.startActivity(
                    DeepLinkChecker.buildIntent(
                        activity,
                        activity.intent.getIntExtra(StringDecoder.decode(""), 0)
                    )
                )
            } else {
                // The default path opens MainActivity and forwards one boolean extra from the
                // launch intent, which is false when absent.
                val booleanExtra = activity.intent.getBooleanExtra(StringDecoder.decode(""), false)
                val intent = Intent(activity, MainActivity::class.java)
                intent.putExtra(
                    StringDecoder.decode(""),
                    booleanExtra
                )
                activity.startActivity(intent)
            }
        }
        // The launcher finishes after every branch, so the back stack doesn't return to it.
        activity.finish()
    }

    /**
     * Stores the EventHelper in BaseVipActivity before starting GrantVipAct. Any exception is
     * printed and swallowed, and then the launcher is not finished.
     */
    private fun openVipPage(activity: MyLauncherActivity) {
        try {
            val helper = EventHelper()
            helper.fromPage = StringDecoder.decode("")
            BaseVipActivity.setHelper(helper)
            val intent = Intent(activity, GrantVipAct::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    //判定是否是正常的进入
    private fun isNormalLaunch(): Boolean {
        // When new-user wallpapers exist or the intent comes from any push source, the result is
        // whether the intent matches a route. For example, a push launch with no route match
        // returns false. Any other launch returns true.
        return if (NewbieWallpaperLoader
                .hasWallPapers() || DayRecommendActivity.isLaunchedFromPush(
                activity.intent
            ) || PushNotificationCustomManager.isFromPush(
                activity.intent
            ) || PushIntentHelper.isFromPush(activity.intent)
        ) {
            RouteChecker.matchesRoute(activity.intent)
        } else true
    }
    
    private fun postMessage(message: LaunchMessage) {
        // Sends only the code with no payload, because each step reads all its state from fields
        // and shared managers.
        handler.sendEmptyMessage(message.code)
    }
    
    
    private fun onLaunchReady() {
        // Refreshes scheduled operations on every launch, but shows the widget pop only for a
        // normal launch.
        OperationScheduler.refreshAll()
        if (isNormalLaunch()) {
            WidgetPopHelper.showPop(activity)
        }
    }
    
    fun cancelMessages() {
        // Removes every queued step. A request already in flight can still post its next step when
        // its callback fires.
        handler.removeCallbacksAndMessages(null)
    }
    
    fun start() {
        // Only begins the chain. Each later step is started by the callback of the one before it.
        postMessage(LaunchMessage.INIT)
    }
    
    /**
     * Goes to the launch VIP grant page instead of routing. The shared launchStarted guard keeps a
     * late ad callback from also routing, and the launch is marked in LaunchFlags before the
     * launcher finishes.
     */
    private fun showLaunchVipGrant() {
        if (launchStarted) {
            return
        }
        launchStarted = true
        val helper = EventHelper()
        helper.fromPage = PageTag.LAUNCH.des
        GrantVipForLaunchAct.start(activity, helper)
        LaunchFlags.markLaunched()
        activity.finish()
    }
}
