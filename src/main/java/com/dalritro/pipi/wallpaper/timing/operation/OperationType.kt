package com.dalritro.pipi.wallpaper.timing.operation

/**
 * The scheduled operation notifications: [id] travels in the alarm's intent, [requestCode] keeps
 * one PendingIntent per type, [interval] is the delay (ms) until the next run.
 */
enum class OperationType(val id: Int, val requestCode: Int, val interval: Long) {
    brandNewWallpapers(1, 21001, 24 * 60 * 60 * 1000L),
    dailyRecommendation(2, 21002, 24 * 60 * 60 * 1000L),
    timeWidgets(3, 21003, 60 * 60 * 1000L),
    iconTimeWidgets(4, 21004, 60 * 60 * 1000L),
}
