/*
 * Counts impressions per calendar day in SharedPreferences under two keys: the stored day and the
 * count. A count stored under another day reads as zero, so the tally starts over on a new day.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 插屏、全屏广告的防刷计数：记下当天的展示次数，达到当天上限后不再展示。
 */
object AdStatsTracker {
    private const val KEY_DAY = "p11_ad_impression_day"
    private const val KEY_COUNT = "p11_ad_impression_count"
    private const val DAILY_LIMIT = 30

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    private fun todayCount(): Int {
        val sp = SPUtils.getInstance()
        return if (sp.getString(KEY_DAY) == today()) sp.getInt(KEY_COUNT, 0) else 0
    }

    fun recordImpression() {
        val count = todayCount() + 1
        SPUtils.getInstance().put(KEY_DAY, today())
        SPUtils.getInstance().put(KEY_COUNT, count)
    }

    /**
     * With a limit of 30, this returns false after 29 recorded impressions and true after the
     * 30th.
     */
    fun hasReachedLimit(): Boolean = todayCount() >= DAILY_LIMIT
}
