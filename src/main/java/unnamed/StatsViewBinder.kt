/*
 * Fills a stats layout in three independent steps, each finding its views by id under the given
 * root. They show today's step count, the days left in the month with a progress bar, and the
 * current date.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import java.util.Calendar

class StatsViewBinder {
    
    fun bindStatsView(root: View) {
        bindStepCount(root)
        bindMonthDays(root)
        bindDate(root)
    }
    
    private fun bindStepCount(root: View) {
        val tvTodayStep = root.findViewById<TextView>(R.id.tvTodayStep)
        tvTodayStep.text = StepCounter.getTodayStep().toString()
    }
    
    private fun bindMonthDays(root: View) {
        val tvMonthLast = root.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = root.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        tvMonthLast.text = KeyedTextHelper.resolveText("") + WidgetUtils.getRemainingDaysInMonth() + ""
        pbMonthLast.setProgress(WidgetUtils.getMonthProgress())
    }
    
    private fun bindDate(root: View) {
        val tvDate = root.findViewById<TextView>(R.id.tvDate)
        // Calendar.MONTH is zero-based, so adding 1 turns January into 1 before it is formatted.
        val monthValue = TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1
        val dayValue = TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH)
        tvDate.text = WidgetUtils.getMonthName(monthValue) +
             KeyedTextHelper.resolveText("") +
             WidgetUtils.getMonthName(dayValue) + ""
    }
}
