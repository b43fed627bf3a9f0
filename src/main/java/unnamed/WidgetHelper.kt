/*
 * Gives today's day of the year, counting from 1, and this year's day count, which is 365 or 366.
 */
package unnamed

import java.util.Calendar

/** 超级小组件的年度进度：今天是今年的第几天、今年一共多少天 */
class WidgetHelper {
    fun getCurrentValue(): Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    fun getTotalValue(): Int = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR)
}
