/*
 * Decides, each time the main activity starts, whether to show an ad, using two values persisted
 * through SpHelper: a per-day duration saved on every start and destroy, and the time the last ad
 * loaded. The constructor registers the instance as a lifecycle observer, so onStart saves the
 * duration and then calls tryShowAd, which applies the skip flag, VIP, finishing, duration and
 * interval checks in turn. The companion's lastActiveTime and skipNextAd are shared across all
 * instances.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.AppStateManager
import unnamed.CalendarInfo
import unnamed.SpHelper
import unnamed.StringDecoder

/**
 * 首页广告管理
 */
class MainActivityAdManage(
    var activity: MainActivity
) : LifecycleObserver {
    init {
        // Registering in init makes onStart and onDestroy fire for the activity's lifecycle
        // without the caller wiring anything.
        activity.lifecycle.addObserver(this)
    }

    /**
     * 提供访问私有变量的方法
     */
    companion object {
        //最后的活动时间
        private var lastActiveTime: Long = 0

        // 为 false 时跳过下一次广告展示
        private var skipNextAd = true

        /**
         * Sets the baseline from which the next saved todayTime duration is measured.
         */
        fun updateLastActiveTime() {
            lastActiveTime = System.currentTimeMillis()
        }

        /**
         * Passing false makes the next tryShowAd consume the flag and return without showing
         * anything.
         */
        fun setSkipNextAd(skip: Boolean) {
            skipNextAd = skip
        }

        fun getSkipNextAd(): Boolean {
            return skipNextAd
        }

        fun resetSkipNextAd() {
            skipNextAd = true
        }
    }

    /**
     * 获取最后记录的相关时间（单位：毫秒）
     */
    private fun getLastTime(
        type: TimeType
    ): Long {
        // adStartTime is stored under its own fixed name, while any other type reads the key built
        // from the current day and month.
        return if (TimeType.adStartTime == type) {
            SpHelper.getSp().getLong(type.typeName, 0L)
        } else {
            SpHelper.getSp().getLong(timeKey(), 0L)
        }
    }

    /**
     * 用以获取时间的Key
     */
    private fun timeKey(): String {
        CalendarInfo.refresh() // 手动刷新日历
        return "${TimeType.todayTime}_${CalendarInfo.day}_${CalendarInfo.month}"
    }

    /**
     * 记录相关时间
     */
    private fun saveTime(type: TimeType) {
        if (type == TimeType.todayTime) {
            // Stores the time elapsed since lastActiveTime, then moves the baseline to now; while
            // lastActiveTime is still 0 the stored value is the whole current epoch time, which
            // passes any duration check.
            val todayActiveDuration =
                System.currentTimeMillis() - lastActiveTime
            SpHelper.getSp().put(timeKey(), todayActiveDuration)
            lastActiveTime = System.currentTimeMillis()
        } else {
            SpHelper.getSp().put(type.typeName, System.currentTimeMillis())
        }
    }

    /**
     * 尝试展示一个广告
     */
    private fun tryShowAd() {
        Tag.logWithTag(StringDecoder.decode(""))
        // This check comes first, so a skipped start resets the flag even for VIP users or a
        // finishing activity.
        if (!skipNextAd) {
            skipNextAd = true // 重置跳过标志
            return
        }
        if (AppStateManager.hasVipTypeOne()) return
        if (activity.isFinishing) return
        val adConfig: InnerAdConfigBean? = AdManager.adConfig
        val inactiveDuration = getLastTime(TimeType.todayTime)
        // 记录的是当前时间 - 最后活动时间；它 >= 用户活动间隔，则显示广告
        val minute = (adConfig?.let {
            if (AdManager.isSpecialChannel()) {
                it.specialUserActiveDuration
            } else {
                it.userActiveDuration
            }
        }) ?: 30
        // minute is multiplied by 1000 and compared with milliseconds; with no config the default
        // 30 gives 30000 ms.
        if (inactiveDuration < minute * 1000) {
            return // 用户活动时长未达到显示条件
        }
        val lastAdStartTime = getLastTime(TimeType.adStartTime) // 获取最后一次广告开始时间
        val second = (adConfig?.let {
            if (AdManager.isSpecialChannel()) {
                it.specialMainActivtyAdInterval
            } else {
                it.mainActivtyAdInterval
            }
        }) ?: 30
        // A zero timestamp means no ad has loaded yet, so the interval is ignored; otherwise, with
        // the default 30, an ad loaded 20000 ms ago blocks this one.
        if (System.currentTimeMillis() - lastAdStartTime < second * 1000 && lastAdStartTime != 0L) {
            return // 广告间隔时长未达到显示条件
        }
        // 在这里执行展示广告的逻辑
        val slot = AdSlot2.AdBuilder(AdTag.AD_22016)
            .enableBypassLimit()
            .enableShowWhenLoaded()
            .container(AdState2())
            .listener(object : AdListener2() {
                // The interval is counted from when the ad loads, so a slot that never loads
                // leaves the previous timestamp in place.
                override fun onAdLoaded(ad: AdSlot2) {
                    // 记录广告开始时间
                    saveTime(TimeType.adStartTime)
                }
            }).build()
        slot.show(activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.logIfEnabled(StringDecoder.decode(""))
        saveTime(TimeType.todayTime)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        Tag.logIfEnabled(StringDecoder.decode(""))
        // Saving before tryShowAd makes the duration it reads equal to the time since the previous
        // save or updateLastActiveTime call.
        saveTime(TimeType.todayTime)
        tryShowAd()
    }
}
