/*
 * A process-wide snapshot of the local date and time. It is filled on first access and changes
 * only when refresh() is called, so the values go stale between calls.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 当前的日期和时间：refresh() 重新读取，供日期类小组件和首页广告的每日记录使用
 */
object CalendarInfo {
    /**
     * The year is kept as a string; the other parts are ints.
     */
    var year = ""
        private set
    var month = 0
        private set
    var day = 0
        private set
    val dayOfMonth: Int
        get() = day
    var hour = 0
        private set
    var minute = 0
        private set
    var second = 0
        private set
    var dayText = ""
        private set
    var weekText = ""
        private set
    /** Calendar.DAY_OF_WEEK: 1 = Sunday .. 7 = Saturday */
    var weekDay = 1
        private set

    init {
        // Makes sure the first read already sees filled values.
        refresh()
    }

    fun refresh() {
        // All fields are read from one Calendar instance, so they describe the same moment.
        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR).toString()
        // Calendar.MONTH counts from 0, so adding 1 makes January 1 and December 12.
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
        // HOUR_OF_DAY gives 0 to 23, so 3 pm is 15.
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        second = calendar.get(Calendar.SECOND)
        dayText = day.toString()
        weekDay = calendar.get(Calendar.DAY_OF_WEEK)
        // The weekday name follows the default locale, for example Monday under English.
        weekText = SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.time)
    }
}
