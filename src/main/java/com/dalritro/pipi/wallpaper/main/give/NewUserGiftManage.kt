/*
 * Runs the new-user gift feature: it decides whether the gift applies, drives a floating entry
 * view and the gift, reward and double-reward popups, and plays rewarded ads. The user must not
 * hold VIP type one, ads must be allowed, and the ad config must not switch the gift off; several
 * public methods repeat this check. The floating view is stored in shared singleton state, and the
 * object itself acts as the RecyclerView scroll listener that fades the view in while scrolling.
 * Gift task progress and activity user info come from two async requests and are cached in fields
 * that later getters read.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource

import com.lxj.xpopup.XPopup
import org.json.JSONObject

import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.AnimationHelper
import unnamed.AppStateManager
import unnamed.CustomToast
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * The object holds a View in a static field, so the lint warning is suppressed; clearing it
 * through dismissFloatView drops that reference.
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {
    /** Callers reach the object also as NewUserGiftManage.instance. */
    val instance: NewUserGiftManage get() = this


    private var floatView: View? = null
    private var giftUserInfo: GiftUserInfo? = null
    private var giftBean: NewUserGiftBean? = null
    private var lastFetchTime = 0L
    private val shownFlagKey = StringDecoder.decode("")
    /**
     * Bound to the looper of the thread that first touches the object. The !! throws if that
     * thread has no Looper.
     */
    private val mainHandler = Handler(Looper.myLooper()!!)

    /**
     * Passes the gate only when ads are allowed and adConfig.showNewUserGift is not 0. A null
     * config compares as null == 0, which is false, so it does not block. If the shown flag is
     * already set, no dialog opens; otherwise the gift dialog opens on the top activity.
     */
    fun showFloatView(view: View) {
        if (AppStateManager.hasVipTypeOne()) {
            return
        }
        if (AdManager.canShowAd()) {
            val config = AdManager.adConfig
            if (config?.showNewUserGift == 0) {
                return
            }
        } else {
            return
        }
        floatView = view
        bindFloatView()
        if (isGiftShown()) {
            onScrollIdle()
            return
        }
        val activity = ActivityUtils.getTopActivity()
        showNewUserGiftDialog(activity, TriggerSource.NewUserHome)
    }


    /**
     * Does nothing unless showFloatView has stored a view, so call it after showFloatView.
     */
    fun addScrollListener(view: RecyclerView) {
        if (floatView == null) return
        view.addOnScrollListener(this)
    }

    private fun bindFloatView() {
        floatView?.findViewById<TextView?>(R.id.freeRewardsText)?.text = StringDecoder.decode("")
        floatView?.findViewById<ImageView?>(R.id.videoImageView)?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        floatView?.findViewById<ImageView?>(R.id.freeRewardsClose)?.setOnClickListener { onFloatCloseClicked(it) }
        floatView?.setOnClickListener { onFloatViewClicked(it) }
    }

    private fun onFloatViewClicked(view: View) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        val activity = ActivityUtils.getTopActivity()
        showNewUserGiftDialog(activity, TriggerSource.FloatView)
    }

    private fun onFloatCloseClicked(view: View) {
        dismissFloatView()
    }

    private fun hideFloatView() {
        floatView?.visibility = View.GONE
        floatView = null
    }

    /**
     * Posts to the view's own queue, so the hide runs on its UI thread. Once floatView is cleared,
     * addScrollListener and the fade-in become no-ops.
     */
    fun dismissFloatView() {
        floatView?.post { hideFloatView() }
    }

    /**
     * Works as a debounce. Settling to idle schedules onScrollSettled 1.5 s later, and any new
     * drag or fling cancels it. The null token removes every pending message on mainHandler, not
     * just this one.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mainHandler.postDelayed({ onScrollSettled() }, 1500)
        } else {
            fadeInFloatIfShown()
            mainHandler.removeCallbacksAndMessages(null)
        }

    }

    private fun onScrollSettled() {
        onScrollIdle()
    }

    fun onScrollIdle() {
    }

    fun fadeInFloatIfShown() {
        if (!isGiftShown())return
        floatView?.post { fadeInFloatView() }
    }

    private fun fadeInFloatView() {
        AnimationHelper.fadeIn(animView = floatView!!, durationMs = 200L)
    }

    /**
     * Both flags are false, so back and outside taps do not close the popup; only the dialog's own
     * controls can. The same holds for the next two popups.
     */
    fun showDoubleRewardDialog(activity: Activity) {
        XPopup.Builder(activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(NewUserDoubleRewardDialog(activity))
            .show()
    }

    fun showRewardDialog(activity: Activity, type: RewardType) {
        XPopup.Builder(activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(NewUserRewardDialog(activity, type))
            .show()
    }

    /**
     * closeCallBack defaults to a no-op and is handed to the dialog as its close hook.
     */
    fun showNewUserGiftDialog(
        activity: Activity,
        source: TriggerSource,
        closeCallBack: () -> Unit = {},
    ) {
        XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(NewUserGiftDialog(activity, source, {
                closeCallBack()
            })).show()
    }

    /**
     * Persists the flag in the default SPUtils store, so it survives restarts. Until it is set,
     * isGiftShown returns false.
     */
    fun markGiftShown() {
        SPUtils.getInstance().put(shownFlagKey, true)
    }

    fun isGiftShown(): Boolean = SPUtils.getInstance().getBoolean(shownFlagKey, false)

    fun getActivityUserCount(): Int {
       // Falls back to 5600 until refreshGiftUserInfo has stored a parsed result.
       return giftUserInfo?.activityUserCount ?: 5600
    }

    fun getActivityUserList(): ArrayList<UserInfo> {
        return giftUserInfo?.activityUserList ?: arrayListOf()
    }

    /**
     * The response body arrives as a string field inside the returned JSON and is parsed into
     * NewUserGiftBean. A null json clears giftBean. A failure keeps the previous bean unchanged.
     */
    private fun requestNewUserGift() {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""))
        jsonObject.put(StringDecoder.decode(""),0)
        ApiRequestSender().postRequest(jsonObject,object : ApiCallbacks.JsonCallback{
            override fun onSuccess(json: JSONObject?) {
                giftBean = json?.let {
                    GsonUtils.fromJson<NewUserGiftBean>(it.optString(StringDecoder.decode("SVBGVA==")), NewUserGiftBean::class.java)
                }
                AppStateManager.refreshBodyType()
            }

            override fun onFailure(json: JSONObject?) {
            }
        })
    }

    /**
     * 2为已完成
     */
    private fun isTaskCompleted(): Boolean {
        // Holds only while a bean is cached, so it is false before the first successful request.
        return giftBean != null && giftBean?.taskStatus == 2
    }

    /**
     * 获取剩余任务次数
     */
    fun getRemainingCount(): Int {
        // Returns -1 when nothing is cached yet. Example: needNum 3 and completeNum 1 give 2.
        if (giftBean == null) {
            return -1
        }
        return giftBean!!.needNum - giftBean!!.completeNum
    }

    fun refreshGiftUserInfo() {
        // Throttles requests to one per 10 s while info is cached. Example: a call 8 s after the
        // last success is skipped, and one at 11 s fetches. lastFetchTime changes only on success,
        // so a failed fetch may be retried at once.
        if (giftUserInfo == null || (System.currentTimeMillis() - lastFetchTime) > 10 * 1000) {
            ApiRequestSender().fetchGiftUserInfo(object : ApiCallbacks.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    lastFetchTime = System.currentTimeMillis()
                    giftUserInfo = json?.let {
                        GsonUtils.fromJson<GiftUserInfo>(
                            it.optString(StringDecoder.decode("SVBGVA==")),
                            GiftUserInfo::class.java
                        )
                    }
                }

                override fun onFailure(json: JSONObject?) {

                }
            })
        }
    }

    /**
     * Uses the same gate as showFloatView, and also returns false once the gift has been shown.
     */
    fun shouldShowFloatView(): Boolean {
        if (AppStateManager.hasVipTypeOne()) {
            return false
        }
        if (AdManager.canShowAd()) {
            val config = AdManager.adConfig
            if (config?.showNewUserGift == 0) {
                return false
            }
            return !isGiftShown()
        }
        return false
    }

    fun canShowNewUserGift(): Boolean {
        if (AppStateManager.hasVipTypeOne()) {
            return false
        }
        if (AdManager.canShowAd()) {
            val config = AdManager.adConfig
            if (config?.showNewUserGift == 0) {
                return false
            }
        } else {
            return false
        }
        // Beyond the shared gate, it requires getTypeCount for AllWallpaper to be exactly 1. Both
        // 0 and 2 or more return false.
        val typeCount = WallPaperModuleHelper.getTypeCount(WallpaperEnumType.AllWallpaper)
        return typeCount == 1
    }

    fun showRewardAd(
        activity: Activity,
        adId: String,
        adPlacement: String,
        view: View? = null,
        refreshAfterReward: Boolean = false,
        onResult: (Boolean) -> Unit
    ) {
        // The optional view stays visible while the ad loads or plays, and is hidden on failure or
        // on close.
        view?.visibility = View.VISIBLE
        AdSlot2.AdBuilder(adId, adPlacement, AdType.MOTIVATIONAL)
            .enableShowWhenLoaded() // 加载时直接显示
            .container(AdState2())
            .listener(object : AdListener2() {
                // Per-listener state, set by video completion or by close. It gates onResult in
                // rewarded().
                private var rewarded = false

                override fun onAdShown(adSlot: AdSlot2) {

                }

                override fun onVideoCompleted(adSlot: AdSlot2) {
                    rewarded = true
                }

                override fun onAdFailed(adSlot: AdSlot2) {
                    view?.visibility = View.GONE
                    ToastUtils.showLong(StringDecoder.decode(""))
                }

                override fun onAdClosed(adSlot: AdSlot2) {

                    // On this channel, closing the ad starts follow-up ads on whatever activity is
                    // on top at that moment, not on the one passed in.
                    if (AdManager.isSpecialChannel()){
                        val topActivity = ActivityUtils.getTopActivity()
                        AdSlot2.AdBuilder(AdTag.AD_22020)
                            .enableBypassLimit()
                            .enableShowWhenLoaded() // 加载时直接显示
                            .build()
                            .show(topActivity)
                        AdSlot2.AdBuilder(AdTag.AD_11006).build().show(topActivity) // preload: load now, not shown
                        AdSlot2.AdBuilder(AdTag.AD_20004)
                            .enableBypassLimit() // 越过限制，立刻加载
                            .enableShowWhenLoaded() // 加载时直接显示
                            .build()
                            .show(topActivity)
                    }


                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            action = StringDecoder.decode(""),
                            adPosition = adPlacement,
                            state = StringDecoder.decode("")
                        )
                    )
                    view?.visibility = View.GONE
                    // Closing the ad also counts as rewarded, so onResult can fire without a
                    // completed video.
                    rewarded = true
                    CustomToast(
                        context = activity,
                        layout = R.layout.toast_customize_ui_layout
                    ).show()
                    // The request is async, so giftBean may still hold the old task state when
                    // rewarded() reads it.
                    if (refreshAfterReward) {
                        requestNewUserGift()
                    }
                }

                override fun rewarded(adSlot: AdSlot2) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""), adPlacement,
                            StringDecoder.decode(""), StringDecoder.decode("")
                        )
                    )

                    // onResult reports whether the cached task counts as complete. It is never
                    // called if neither completion nor close has happened first.
                    if (rewarded) {
                        onResult(NewUserGiftManage.isTaskCompleted())
                    }
                }
            })
            .build()
            .show(activity)
    }
}
