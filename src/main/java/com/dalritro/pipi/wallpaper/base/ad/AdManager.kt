/*
 * A singleton that holds ad state from the server and decides whether ads may be shown.
 * fetchAdConfig reads an open-state flag, sets adEnabled and posts an AdOpenStateEvent on
 * EventBus; startRefreshTimer arms a main-looper handler that repeats that fetch every
 * refreshInterval. requestAd loads PlatformInfo, which isSpecialChannel later matches against the
 * current channel. consumeChance keeps a dated per-day counter as JSON in SPUtils, and showAdView
 * lays an inflated ad layout over the top activity.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdChannelHolder
import unnamed.AdOpenStateEvent
import unnamed.AdSlot2
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.AppStateManager
import unnamed.KeyedTextHelper

/**
 * 广告管理器
 */
object AdManager {
  
  /**
   * Used as the message code for the periodic refresh messages.
   */
  const val MSG_REFRESH = 4096
  
  /** 广告配置 */
  @get:JvmName("innerAdConfig")
  var adConfig: InnerAdConfigBean? = null

  /** The app's ad config from the server, read so by some callers. */
  fun getAdConfig(): InnerAdConfigBean? = adConfig
  
  /** 广告策略 */
  var adStrategy: AdSlot2? = null
  
  /** 平台信息 */
  var platformInfo: PlatformInfo? = null
  
  /** 刷新间隔时间 */
  var refreshInterval: Long = 60 * 60 * 1000L
  
  /**
   * Each delivered message runs fetchAdConfig and posts the next delayed message, so once started
   * the fetch repeats on the main thread; refreshInterval is read at each re-post, so a changed
   * value applies from the next cycle.
   */
  private val refreshHandler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      fetchAdConfig()
      removeCallbacksAndMessages(MSG_REFRESH)
      sendEmptyMessageDelayed(MSG_REFRESH, refreshInterval)
    }
  }
  /**
   * Starts true, so ads count as enabled until a server response reports state 0.
   */
  var adEnabled = true
  
  
  /**
   * 获取广告配置
   */
  fun fetchAdConfig() {
    ApiRequestSender().sendAdConfigRequest(object : ApiCallbacks.JsonCallback {
      override fun onSuccess(data: JSONObject?) {
        val baseInfo = data?.optString(KeyedTextHelper.resolveText(""))
        val adInfo = if (baseInfo != null) {
          GsonUtils.fromJson(baseInfo, AdBean::class.java)
        } else null
        
        // An absent body, an unparsed bean or a missing field all default to 1, which enables ads.
        val adOpenState = adInfo?.adOpenState ?: 1
        Tag.logInfo(KeyedTextHelper.resolveText("") + adOpenState)
        
        // Any value other than 1 or 0 leaves adEnabled unchanged and posts no event.
        when (adOpenState) {
          1 -> {
            enableAd()
            EventBus.getDefault().post(AdOpenStateEvent(true))
          }
          
          0 -> {
            disableAd()
            EventBus.getDefault().post(AdOpenStateEvent(false))
          }
        }
      }
      
      // A failed request leaves adEnabled as it was.
      override fun onFailure(data: JSONObject?) {
        Tag.logInfo(KeyedTextHelper.resolveText(""))
      }
    })
  }
  
  /**
   * 禁用广告
   */
  fun disableAd() {
    adEnabled = false
  }
  
  /**
   * 启用广告
   */
  fun enableAd() {
    adEnabled = true
  }
  
  /**
   * 始终允许展示广告
   */
  fun isAllowed(): Boolean {
    return true
  }
  
  
  /**
   * 是否能展示广告
   */
  fun canShowAd(): Boolean {
    // Since isAllowed returns true, this result is just adEnabled.
    return adEnabled && isAllowed()
  }

  /** Whether an ad may be offered (an unlock by ad needs one). */
  fun hasAdAvailable(): Boolean = canShowAd()
  
  
  /**
   * 消耗每日机会，同一天内只会成功一次
   */
  fun consumeChance(): Boolean {
    var result = false
    val userInfo = AppStateManager.getUserInfo()
    if (userInfo != null) {
      Tag.logIfEnabled(KeyedTextHelper.resolveText("") + userInfo.firstDay + " ")
      // Users whose firstDay is true never consume a chance and always get false.
      if (!userInfo.firstDay) {
        val cacheString = SPUtils.getInstance().getString(KeyedTextHelper.resolveText(""))
        // With no stored record, the first call stores 2 under today's date and succeeds.
        if (!TextUtils.isEmpty(cacheString)) {
          val chanceRecord = GsonUtils.fromJson(cacheString, DailyChance::class.java)
          // A record already dated today returns false without touching the stored count, so only
          // one call per day can succeed.
          if (chanceRecord.curDate == getToday()) {
            Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
            return false
          }
          val chanceNum = chanceRecord.chanceNum
          Tag.logIfEnabled(KeyedTextHelper.resolveText("") + chanceNum)
          // Example: yesterday's record holds 2, so the result is true and 1 is saved for today;
          // the next day 1 gives true and saves 0; after that 0 gives false and saves 0 again.
          result = chanceNum > 0
          saveChance(if (chanceNum - 1 > 0) chanceNum - 1 else 0)
        } else {
          Tag.logIfEnabled(KeyedTextHelper.resolveText(""))
          saveChance(2)
          result = true
        }
      }
    }
    return result
  }
  
  /**
   * Always stamps the record with today's date, which is what makes a later same-day call hit the
   * early return.
   */
  private fun saveChance(chanceNum: Int) {
    val chance = DailyChance()
    chance.chanceNum = chanceNum
    chance.curDate = getToday()
    SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), GsonUtils.toJson(chance))
  }
  
  private fun getToday(): String {
    // Days are compared as formatted strings, so two calls count as the same day exactly when this
    // format yields equal text; the locale is fixed rather than taken from the device.
    val simpleDateFormat = SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.CHINA)
    return simpleDateFormat.format(Date())
  }
  
  
  /**
   * VIP 入口点击
   */
  private fun onAdVipClick(v: View?) {
  }
  
  /**
   * 展示广告View
   */
  fun showAdView() {
    // Without a top activity nothing is shown.
    val activity = ActivityUtils.getTopActivity() ?: return
    val contentView = activity.window.decorView as ViewGroup
    val progressRootView = contentView.findViewById<ViewGroup?>(R.id.clProgressRoot)
    // A progress overlay found in the decor view is removed before the ad layout goes on top.
    if (progressRootView != null) contentView.removeView(progressRootView)
    val advertView = LayoutInflater.from(activity).inflate(R.layout.layout_ad_view, null)
    val vipDetailClickView = advertView.findViewById<ConstraintLayout>(R.id.adVipEntry)
    vipDetailClickView.setOnClickListener { onAdVipClick(it) }
    // Added as the decor view's last child, so it draws above the activity content.
    contentView.addView(advertView)
  }
  
  /**
   * 请求平台信息，结束后回调
   */
  fun requestAd(callback: () -> Unit) {
    // The callback runs on both success and failure, so callers always continue; on failure
    // platformInfo keeps its previous value.
    ApiRequestSender().sendAdRequest(object : ApiCallbacks.JsonCallback {
      override fun onSuccess(data: JSONObject?) {
        Tag.logIfEnabled(KeyedTextHelper.resolveText("") + data?.toString())
        val baseInfo = data?.optString(KeyedTextHelper.resolveText(""))
        platformInfo = if (baseInfo != null) {
          GsonUtils.fromJson(baseInfo, PlatformInfo::class.java)
        } else null
        
        callback.invoke()
      }
      
      override fun onFailure(data: JSONObject?) {
        callback.invoke()
      }
    })
  }
  
  /**
   * 启动刷新定时器
   */
  fun startRefreshTimer() {
    // Call once to start the loop; the first fetch happens after refreshInterval, not immediately.
    refreshHandler.removeCallbacksAndMessages(MSG_REFRESH)
    refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, refreshInterval)
    Tag.logInfo(KeyedTextHelper.resolveText("") + refreshInterval + KeyedTextHelper.resolveText(""))
  }
  
  /**
   * 判断是否为特定渠道
   */
  fun isSpecialChannel(): Boolean {
    val channel = AdChannelHolder.channel
    val specialChannels = platformInfo?.specialChannelPromotionPlatform
    
    // A missing or empty channel or list gives false.
    if (channel == null || specialChannels == null) {
      return false
    }
    
    if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(specialChannels)) {
      return false
    }
    
    val channels = specialChannels.split(KeyedTextHelper.resolveText(""))
    // An entry must equal the channel exactly after the split, with no trimming or case folding.
    val index = channels.indexOfFirst { it == channel }
    return index >= 0
  }
  
  /**
   * 每日机会数据类
   */
  data class DailyChance(
    var chanceNum: Int = 0,
    var curDate: String = ""
  )
  
  /**
   * 平台信息
   */
  @Keep
  data class PlatformInfo(
    var specialChannelPromotionPlatform: String
  )
}
