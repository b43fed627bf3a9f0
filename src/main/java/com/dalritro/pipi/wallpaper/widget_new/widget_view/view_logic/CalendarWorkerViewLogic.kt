/*
 * Fills a calendar view with this week's weekday dates, an image and title layout for today, and
 * text colors. updateWeekView switches between the workday and weekend groups. On workdays it
 * writes the Monday to Friday dates from the Sunday-first week built by getWeekDates.
 * updateTitleLayout maps today to an index from 1 to 6, which picks the background image, the
 * title margins and the title text. updateTextColor reads the TextView list that collectTextViews
 * fills, so collectTextViews has to run on the same view first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.ColorApplier
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class CalendarWorkerViewLogic {

    /**
     * Shared by collectTextViews, which refills it, and updateTextColor, which reads it; it stays
     * empty until collectTextViews runs.
     */
    private val textViews = ArrayList<TextView>()

    /**
     * Indexed by dayBri - 1 in updateTitleLayout, where dayBri runs from 1 to 6, so the list must
     * keep six entries: Monday to Friday in order, then the entry used on Saturday and Sunday.
     */
    private val dayLabels = listOf(
        KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""),
        KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""),
        KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")
    )

    /**
     * Lightens a color for the date cells: for example, saturation 0.5 and brightness 0.6 become
     * 0.3 and 0.8. HSVToColor returns an opaque color, so any alpha in colorKey is lost.
     */
    private fun adjustColor(colorKey: Int): Int {
        // colorKey 로부터 HSV 획득
        val hsv = FloatArray(3)
        Color.colorToHSV(colorKey, hsv)

        // 채도와 밝기 조정: 채도는 0.2 감소, 밝기는 0.2 증가
        hsv[1] = hsv[1] - 0.2f  // 채도 감소
        hsv[2] = hsv[2] + 0.2f  // 밝기 증가

        // 조정된 HSV를 다시 Color로 변환
        return Color.HSVToColor(hsv)
    }

    /**
     * Returns seven entries, Sunday first, for the week that contains today. firstDayOfWeek is set
     * before DAY_OF_WEEK so that the jump to Sunday stays inside the current Sunday-to-Saturday
     * week. MONTH is zero-based, hence the + 1.
     */
    private fun getWeekDates(): List<String> {
        val list = ArrayList<String>()
        // Calendar 인스턴스 생성
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY  // 주의 시작일을 일요일로 설정
        // 일요일로 설정
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        repeat(7) {
            list.add("${calendar.get(Calendar.MONTH) + 1}" + "" + calendar.get(Calendar.DAY_OF_MONTH) + "")
            // Adding to DAY_OF_MONTH rolls over month and year ends, so a week that spans a month
            // end still lists consecutive dates.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return list
    }

    @SuppressLint("DiscouragedApi", "ResourceType")
    fun updateWeekView(context: Context, view: View) {

        val currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

        val clWorkDay = view.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val clWeekends = view.findViewById<ConstraintLayout>(R.id.clWeekends)

        // 处理一周样式
        if (currentDayOfWeek == Calendar.SATURDAY || currentDayOfWeek == Calendar.SUNDAY) {
            // On Saturday and Sunday only the weekend group is shown; the date cells and the
            // countdown below are filled only on weekdays.
            clWorkDay.visibility = View.GONE
            clWeekends.visibility = View.VISIBLE
        } else {

            clWorkDay.visibility = View.VISIBLE
            clWeekends.visibility = View.GONE


            val dates = getWeekDates()

            // 如果视图存在，为每个 TextView 设置对应的日期
            for (i in 1..5) {
                // Cells numbered 1 to 5 take dates[1] to dates[5], that is Monday to Friday, since
                // index 0 from getWeekDates is Sunday. getIdentifier returns 0 when no such
                // resource exists, so missing cells are skipped.
                val viewId = context.resources.getIdentifier(KeyedTextHelper.resolveText("") + i, KeyedTextHelper.resolveText(""), context.packageName)
                if (viewId != 0) {
                    view.findViewById<TextView>(viewId)?.let { textView ->
                        textView.text = dates[i]
                    }
                }
            }

            // 处理图片资源
            val dayBri = when (currentDayOfWeek) {
                // Weekend days never reach this branch, so the else value is only a fallback.
                Calendar.MONDAY -> 1
                Calendar.TUESDAY -> 2
                Calendar.WEDNESDAY -> 3
                Calendar.THURSDAY -> 4
                Calendar.FRIDAY -> 5
                else -> 1 // 默认情况
            }

            val imageId = context.resources.getIdentifier(KeyedTextHelper.resolveText("") + dayBri, KeyedTextHelper.resolveText(""), context.packageName)
            // Optional: set the determined image resource if there is an ImageView to display it
             view.findViewById<ImageView>(R.id.ivImage)?.setImageResource(imageId)

            // Days left until Friday: Monday gives 5 - 1 = 4, and Friday gives 0, which selects
            // the separate text below.
            val text = 5 - dayBri
            view.findViewById<TextView>(R.id.tvUntilFriday)?.also {
                if (text == 0) {
                    it.text = KeyedTextHelper.resolveText("")
                } else {
                    it.text = KeyedTextHelper.resolveText("") + text + ""
                }
            }
        }
    }

    /**
     * Expects collectTextViews to have run on this view; otherwise textViews is empty and only the
     * five date cells of the 42 type get colored.
     */
    fun updateTextColor(view: View, gn: WidgetConfigEntity, backgroundColor: ColorBean, textColor: ColorBean) {
        if (gn.code == WidgetType.Calendar_Worker_22.code) {
            textViews.forEach { tv ->
                ColorApplier.applyColor(tv, backgroundColor) {
                    tv.setTextColor(textColor.color)
                }
            }
        } else if (gn.code == WidgetType.Calendar_Worker_42.code) {
            // Resource ids of the five date cells, resolved the same way as in updateWeekView; ids
            // that are not found come back as 0.
            val list = (1..5).map {
                view.context.resources.getIdentifier(KeyedTextHelper.resolveText("") + it, KeyedTextHelper.resolveText(""), view.context.packageName)
            }
            // Every collected view except the date cells gets the given colors; the date cells are
            // colored below with a lightened background.
            textViews.filter { !list.contains(it.id) }.forEach { tv ->
                ColorApplier.applyColor(tv, backgroundColor) {
                    tv.setTextColor(textColor.color)
                }
            }
            // Keeps the disable flag and only lightens the color through adjustColor.
            val newBackgroundColor = ColorBean(adjustColor(backgroundColor.color), backgroundColor.disable)
            list.forEach {
                view.findViewById<TextView>(it)?.also { tv ->
                    ColorApplier.applyColor(tv, newBackgroundColor) {
                        tv.setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                    }
                }
            }
        }
    }

    fun collectTextViews(view: View) {
        // Clearing first keeps repeated calls from adding the same views twice.
        textViews.clear()
        WidgetUtils.collectTextViews(view, textViews)
    }

    /**
     * Unlike updateWeekView, Saturday and Sunday map to 6 here, which gives them their own image,
     * margins and label.
     */
    @SuppressLint("DiscouragedApi")
    fun updateTitleLayout(context: Context, view: View) {

        val currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

        val dayBri = when (currentDayOfWeek) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6 // 默认情况
        }

        val imageId = context.resources.getIdentifier(KeyedTextHelper.resolveText("") + dayBri, KeyedTextHelper.resolveText(""), context.packageName)
        // Optional: set the determined image resource if there is an ImageView to display it
        view.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(imageId)

        // 处理站标题
        view.findViewById<ConstraintLayout>(R.id.clRootView)?.also { clRootView ->
            view.findViewById<TextView>(com.telvalio.tcbz.R.id.tvTitle)?.also { tvTitle ->
                val constraintSet = ConstraintSet()
                // Cloning copies the layout's current constraints, so only the title margins set
                // below change when they are applied.
                constraintSet.clone(clRootView)
                // Margins are in start, top, end, bottom order. Monday and Tuesday each have their
                // own set, Wednesday to Friday share one, and the weekend uses the else set.
                val marinArray = when (dayBri) {
                    1 -> intArrayOf(
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_70),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_59),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_26),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_70)
                    )  // 星期一
                    2 -> intArrayOf(
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_81),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_76),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_9),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_44)
                    )  // 星期二
                    3, 4, 5 -> intArrayOf(
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_14),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_75),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_76),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_45)
                    )  // 星期三、四、五
                    else -> intArrayOf(
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_39),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_63),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_57),
                        context.getDimensionPixelSize2(R.dimen.pipi_dp_66)
                    )  // 默认值
                }
                constraintSet.setMargin(com.telvalio.tcbz.R.id.tvTitle, ConstraintSet.START, marinArray[0])
                constraintSet.setMargin(com.telvalio.tcbz.R.id.tvTitle, ConstraintSet.TOP, marinArray[1])
                constraintSet.setMargin(com.telvalio.tcbz.R.id.tvTitle, ConstraintSet.END, marinArray[2])
                constraintSet.setMargin(com.telvalio.tcbz.R.id.tvTitle, ConstraintSet.BOTTOM, marinArray[3])
                // applyTo writes the changed constraints back to clRootView; without it the
                // margins above have no effect.
                constraintSet.applyTo(clRootView)
                // For example, Wednesday gives dayBri 3 and so dayLabels[2].
                tvTitle.text = dayLabels[dayBri - 1]
                tvTitle.requestLayout()
            }
        }
    }
}
