/*
 * Counts how many times a popup was shown today, per preference key. Each key holds one
 * DailyPopRecord as JSON in SPUtils. The record's date is a formatted string, so "today" means the
 * stored string equals today's formatted date. getTodayPopCount only reads the record, and
 * incrementPopCount reads, updates and writes it back.
 */
package unnamed

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PopCountStore {
    @JvmField
    val RESOLVED_TEXT = KeyedTextHelper.resolveText("")

    fun getTodayPopCount(key: String): Int {
        val lastTimeString = SPUtils.getInstance().getString(key)
        // A missing or empty stored value means nothing has been recorded, so the count is 0.
        if (TextUtils.isEmpty(lastTimeString)) {
            return 0
        }
        val dailyPopRecord = GsonUtils.fromJson(
            lastTimeString,
            DailyPopRecord::class.java)
        // The date is kept as text in this pattern, so the day check is plain string equality.
        val format = SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.CHINA)
        val date = Date()
        val dateStr = format.format(date)
        val msg = KeyedTextHelper.resolveText("") + dailyPopRecord + KeyedTextHelper.resolveText("") + dateStr
        Tag.shared.infoTag(msg)
        // A record from an earlier date gives 0 but is left in storage; the next increment resets
        // it.
        return if (dailyPopRecord.date == dateStr) dailyPopRecord.popCount else 0
    }

    fun incrementPopCount(key: String) {
        val lastTimeString = SPUtils.getInstance().getString(key)
        val format = SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.CHINA)
        val date = Date()
        val dateStr = format.format(date)
        var dailyPopRecord: DailyPopRecord? = null
        if (TextUtils.isEmpty(lastTimeString)) {
            // This is the first record for the key, starting at 1.
            dailyPopRecord = DailyPopRecord(dateStr, 1)
        } else {
            val dailyPopRecord1 = GsonUtils.fromJson(
                lastTimeString,
                DailyPopRecord::class.java)
            if (null != dailyPopRecord1) {
                val e = KeyedTextHelper.resolveText("") + dailyPopRecord1 + KeyedTextHelper.resolveText("") + dateStr
                Tag.shared.infoTag(e)
                // On the same day the count goes up, so {date=D, popCount=2} becomes 3. A new day
                // resets the date and sets the count to 1.
                if (dailyPopRecord1.date == dateStr) {
                    dailyPopRecord1.popCount += 1
                } else {
                    dailyPopRecord1.date = dateStr
                    dailyPopRecord1.popCount = 1
                }
                dailyPopRecord = dailyPopRecord1
            }
            // This covers the case where fromJson returned null, so the stored value is replaced
            // by a fresh record.
            if (dailyPopRecord == null) {
                dailyPopRecord = DailyPopRecord(dateStr, 1)
            }

        }
        // The record is written back on every call, including the first.
        val json1 = GsonUtils.toJson(dailyPopRecord)
        SPUtils.getInstance().put(key, json1)
    }


    // 弹窗显示信息
   data class DailyPopRecord(
        var date: String = "",
        var popCount: Int = 0
    )


}
