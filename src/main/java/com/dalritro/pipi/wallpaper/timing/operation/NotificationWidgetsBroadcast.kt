/*
 * Receives a broadcast whose integer extra picks one of four operation slots by OperationType id,
 * then logs the click and starts the matching OperationScheduler fetch.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.KeyedTextHelper
import unnamed.OperationScheduler

class NotificationWidgetsBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1, and the receiver then does nothing unless some compared id
        // equals -1.
        val tagName = intent.getIntExtra(KeyedTextHelper.resolveText(""), -1)
        // Ids are checked in order, the first match wins, and any unmatched value is ignored.
        if (tagName == OperationType.brandNewWallpapers.id) {
            //新品壁纸点击
            Tag.shared.logInfo(KeyedTextHelper.resolveText(""))
            OperationScheduler.fetchBrandNewWallpapers()
        } else if (tagName == OperationType.dailyRecommendation.id) {
            //每日推荐点击
            Tag.shared.logInfo(KeyedTextHelper.resolveText(""))
            OperationScheduler.fetchDailyRecommendation()
        } else if (tagName == OperationType.timeWidgets.id) {
            //时间挂件
            Tag.shared.logInfo(KeyedTextHelper.resolveText(""))
            OperationScheduler.fetchTimeWidgets()
        } else if (tagName == OperationType.iconTimeWidgets.id) {
            //图标时间挂件
            Tag.shared.logInfo(KeyedTextHelper.resolveText(""))
            OperationScheduler.fetchIconTimeWidgets()
        }
    }
}
