/*
 * Each time carries typeName, a fixed key string that names it.
 */
package com.dalritro.pipi.wallpaper.main.ad

/**
 * 首页广告记录的时间：当天的活跃时长、最后一次广告开始的时间
 */
enum class TimeType(val typeName: String) {
    todayTime("main_ad_today_time"),
    adStartTime("main_ad_start_time")
}
