package unnamed

import com.nlf.calendar.LunarMonth
import com.nlf.calendar.Solar
import com.nlf.calendar.util.LunarUtil

/** The Chinese lunar date for the calendar and clock widgets, over the lunar calendar library. */
object LunarCalendar {

    /** Lunar [year, month, day, 1 if the month is a leap month else 0] of a solar date. */
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        val lunar = Solar.fromYmd(year, month, day).lunar
        val leap = lunar.month < 0
        return intArrayOf(lunar.year, Math.abs(lunar.month), lunar.day, if (leap) 1 else 0)
    }

    /** Days in a (non-leap) lunar month. */
    fun lunarMonthDays(year: Int, month: Int): Int = LunarMonth.fromYm(year, month)?.dayCount ?: 30

    fun monthName(month: Int, leap: Boolean): String =
        (if (leap) "闰" else "") + LunarUtil.MONTH[Math.abs(month)] + "月"

    fun dayName(day: Int): String = LunarUtil.DAY[day]

    fun lunarDayName(day: Int): String = dayName(day)

    /** A month or day number as two digits. */
    fun formatNumber(number: Int): String = String.format("%02d", number)

    fun getLunarDateString(number: Int): String = formatNumber(number)
}
