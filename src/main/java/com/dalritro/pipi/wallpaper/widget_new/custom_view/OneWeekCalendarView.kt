/*
 * Shows a one-week row of day numbers under seven title views, marks today's number in its own
 * color and moves an arrow image under that day's title. The init block inflates the layout,
 * applies any XML colors, sizes and arrow, and then calls updateCalendarDays, which reads the
 * numbers from WidgetUtils.getWeekDayNumbers. The setters change the day views directly and can be
 * called again later. Views are looked up through a small per-instance cache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import unnamed.KeyedTextHelper
import unnamed.WidgetUtils
import java.util.Calendar

/**
 * 功能描述： 一周日历
 */
class OneWeekCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Day-number color, kept so that updateCalendarDays can reset all seven days before it
     * highlights today.
     */
    private var weekDayTextColor=Color.BLACK
    /**
     * Highlight color for the day matching today's date; if the XML gives none, it falls back to
     * the day color.
     */
    private var todayTextColor=Color.BLACK
    /**
     * Maps a view id to the view found for it; only ids that were actually found are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * With no attrs, the XML-driven styling is skipped and only the day numbers are filled in.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_calendar_one_week, this)
        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.OneWeekCalendarView)
            val weekDayTitleTextColor = a.getColor(R.styleable.OneWeekCalendarView_week_day_title_text_color, Color.BLACK)
            weekDayTextColor=a.getColor(R.styleable.OneWeekCalendarView_week_day_text_color, Color.BLACK)
            todayTextColor=a.getColor(R.styleable.OneWeekCalendarView_today_text_color,weekDayTextColor)

            val weekDayTextSize = a.getDimensionPixelSize(R.styleable.OneWeekCalendarView_week_day_text_size, context.getDimensionPixelSize2(R.dimen.pipi_dp_11))
            val weekDayTitleTextSize = a.getDimensionPixelSize(R.styleable.OneWeekCalendarView_week_day_title_text_size, context.getDimensionPixelSize2(R.dimen.pipi_dp_12))
           val  arrowId = a.getResourceId(R.styleable.OneWeekCalendarView_arrow, R.mipmap.bg_super_widget_marquee_46_1_arrow)
           val  arrowWidth = a.getDimensionPixelSize(R.styleable.OneWeekCalendarView_arrow_width,context.getDimensionPixelSize2(R.dimen.pipi_dp_30))
          val   arrowHeight = a.getDimensionPixelSize(R.styleable.OneWeekCalendarView_arrow_height, context.getDimensionPixelSize2(R.dimen.pipi_dp_22))
            // Assigning layoutParams back after changing width and height makes the view lay out
            // again at the new arrow size.
            findCachedViewById<ImageView>(R.id.ivArrow)!!.let { view ->
                val params=view.layoutParams
                params.width=arrowWidth
                params.height=arrowHeight
                view.layoutParams=params
            }
            //更新文本颜色
            setWeekDayTextColor(weekDayTextColor)
            //更新标题文字颜色
            setWeekDayTitleTextColor(weekDayTitleTextColor)
            //更新文本大小
            setWeekDayTextSize(weekDayTextSize)
            //更新标题文字大小
            setWeekDayTitleTextSize(weekDayTitleTextSize)
            //更新箭头
            setArrow(arrowId)
            // The TypedArray is recycled only after every attribute has been read.
            a.recycle()
        }
        // Runs last, so today's color overrides the day color that was applied just above.
        updateCalendarDays()
    }

    fun setArrow(resId:Int){
        findCachedViewById<ImageView>(R.id.ivArrow)!!.setImageResource(resId)
    }

    /**
     * Applies one color to all seven day-number views; updateCalendarDays calls this first to
     * clear an earlier highlight.
     */
    fun setWeekDayTextColor(@ColorInt color: Int) {
        findCachedViewById<TextView>(R.id.tvMonday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvTuesday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvWednesday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvThursday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvFirday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvSaturday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvSunday)!!.setTextColor(color)
    }

    /**
     * The size is taken in pixels, matching the getDimensionPixelSize values passed in from init.
     */
    fun setWeekDayTextSize(textSize: Int) {
        findCachedViewById<TextView>(R.id.tvMonday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        findCachedViewById<TextView>(R.id.tvTuesday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        findCachedViewById<TextView>(R.id.tvWednesday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        findCachedViewById<TextView>(R.id.tvThursday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        findCachedViewById<TextView>(R.id.tvFirday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        findCachedViewById<TextView>(R.id.tvSaturday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        findCachedViewById<TextView>(R.id.tvSunday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    /**
     * Title views are found by resource name at runtime: the name is KeyedTextHelper's resolved
     * text followed by the day number 1 to 7, looked up in this package.
     */
    fun setWeekDayTitleTextColor(@ColorInt color: Int){
        (1..7).forEach { day ->
            val tvRes = context.resources.getIdentifier(KeyedTextHelper.resolveText("") + day, KeyedTextHelper.resolveText(""), context.packageName)
            findViewById<TextView>(tvRes).setTextColor(color)
        }
    }

    fun setWeekDayTitleTextSize(titleTextSize: Int){
        (1..7).forEach { day ->
            val tvRes = context.resources.getIdentifier(KeyedTextHelper.resolveText("") + day, KeyedTextHelper.resolveText(""), context.packageName)
            findViewById<TextView>(tvRes).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        }
    }

    /**
     * Fills each day view with its number from WidgetUtils and highlights the day whose number
     * equals today's day of the month; the arrow is attached to that day's title view.
     */
    fun updateCalendarDays() {
        val todayDate = Calendar.getInstance()
        val day = todayDate.get(Calendar.DAY_OF_MONTH).toString()//今日的日期
        val monthDays = WidgetUtils.getWeekDayNumbers()
        // Resets every day to the normal color so that a day highlighted in an earlier call does
        // not stay highlighted.
        setWeekDayTextColor(weekDayTextColor)
        monthDays.forEachIndexed { index, i ->
            val tvRes = when (index) {
                1 -> R.id.tvMonday // 周一
                2 -> R.id.tvTuesday // 周二
                3 -> R.id.tvWednesday // 周三
                4 -> R.id.tvThursday // 周四
                5 -> R.id.tvFirday // 周五
                6 -> R.id.tvSaturday // 周六
                else -> R.id.tvSunday // 周日
            }
            with(findViewById<TextView>(tvRes)) {
                text = i.toString()
                // This is a string match on the day of the month only, so if two entries equal
                // today's number, the later one gets the arrow last.
                if (i.toString()==day){
                    setTextColor(todayTextColor)
                   // The title id uses index + 1, so index 3 pairs with title number 4 and index 0
                   // with title number 1.
                   val textViewResId = context.resources.getIdentifier(KeyedTextHelper.resolveText("") + (index + 1), KeyedTextHelper.resolveText(""), context.packageName)
                    // Clones the current constraints of cl1, centers the arrow horizontally on the
                    // title and places it below the title, then applies the set back to cl1.
                    ConstraintSet().apply {
                        val constraintLayout=this@OneWeekCalendarView.findViewById<ConstraintLayout>(R.id.cl1)
                        clone(constraintLayout)
                        connect(R.id.ivArrow, ConstraintSet.START, textViewResId, ConstraintSet.START)
                        connect(R.id.ivArrow, ConstraintSet.END, textViewResId, ConstraintSet.END)
                        connect(R.id.ivArrow, ConstraintSet.TOP, textViewResId, ConstraintSet.BOTTOM)
                        applyTo(constraintLayout)
                    }
                }
            }
        }
    }

    /**
     * 优化findViewById调用，使用缓存
     */
    private fun <T : View> findCachedViewById(id: Int): T? {
        // Calling return null inside getOrPut leaves the whole function without storing anything,
        // so a missing id is looked up again on the next call.
        return viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T
    }

    /**
     * 清理视图缓存（用于复用时）
     */
    private fun clearViewCache() {
        viewCache.clear()
    }
}
