/*
 * Binds a student-calendar widget view to today's weekday. It picks a background drawable from the
 * weekday, the widget size code and the isBoy flag, and fills either a title or four text and
 * pinyin pairs from fixed tables. collectTextViews must run before updateTextColor, because the
 * color pass only walks the list that the collect step filled. setBackgroundImage and bindTexts
 * each read the clock on their own and use different index bases: 1..6 for drawable names and 0..5
 * for table rows.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.ColorApplier
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class CalendarStudentViewLogic {
    /**
     * Cleared on each collectTextViews call, so TextViews from an earlier layout are not
     * recolored.
     */
    private val textViews = mutableListOf<TextView>()
    fun collectTextViews(v: View) { textViews.clear(); WidgetUtils.collectTextViews(v, textViews) }
    fun updateTextColor(v: View, tc: ColorBean, dc: ColorBean) {
        for (tv in textViews)
            // Each TextView goes to ColorApplier with tc. The lambda that sets dc's color is
            // handed over too, and ColorApplier decides when it runs.
            ColorApplier.applyColor(tv, tc) { tv.setTextColor(dc.color) }
    }

    /**
     * Six entries, one for each bindTexts index: Monday through Friday, then one shared weekend
     * entry.
     */
    private val titles = listOf(
        KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""),
        KeyedTextHelper.resolveText("")
    )

    /**
     * Six rows of four. The row is the weekday index, and column k goes to tvText(k+1).
     */
    private val texts = listOf(
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
    )

    /**
     * Has the same shape and indexing as texts, so pinyins[idx][k] fills tvPinyin(k+1) in step
     * with texts[idx][k].
     */
    private val pinyins = listOf(
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
        listOf(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")),
    )

    fun setBackgroundImage(ctx: Context, v: View, c: StudentCalendarConfig, e: WidgetConfigEntity) {
        // Uses the device's default time zone and locale, so the weekday follows local time.
        val cal = Calendar.getInstance()
        val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
        // Monday..Friday map to 1..5, the weekend to 6
        val idx = when (dayOfWeek) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6
        }

        // Four name prefixes: two boy variants chosen by size code, then the 42 code, then every
        // other code through else. The weekday index is appended, so Wednesday adds the suffix 3.
        val widgetName = when {
            c.isBoy && e.code == WidgetType.Calender_Student_42.code -> KeyedTextHelper.resolveText("") + idx
            c.isBoy && e.code == WidgetType.Calender_Student_22.code -> KeyedTextHelper.resolveText("") + idx
            e.code == WidgetType.Calender_Student_42.code -> KeyedTextHelper.resolveText("") + idx
            else -> KeyedTextHelper.resolveText("") + idx
        }

        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        val drawableId = ctx.resources.getIdentifier(widgetName, KeyedTextHelper.resolveText(""), ctx.packageName)
        // The safe call skips the update when the layout has no ivViewBg.
        v.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(drawableId)
    }

    fun bindTexts(v: View, e: WidgetConfigEntity) {
        val cal = Calendar.getInstance()
        val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
        // Monday..Friday map to 0..4, the weekend to 5
        val idx = when (dayOfWeek) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            else -> 5
        }
        // Widget codes other than 22 and 42 leave every text unchanged.
        if (e.code == WidgetType.Calender_Student_22.code) {
            v.findViewById<TextView>(com.telvalio.tcbz.R.id.tvTitle)?.text = titles[idx]
        }else if (e.code == WidgetType.Calender_Student_42.code) {
            // For example, Friday gives idx 4, so tvText1..tvText4 receive texts[4][0] through
            // texts[4][3].
            v.findViewById<TextView>(R.id.tvText1)?.text = texts[idx][0]
            v.findViewById<TextView>(R.id.tvText2)?.text = texts[idx][1]
            v.findViewById<TextView>(R.id.tvText3)?.text = texts[idx][2]
            v.findViewById<TextView>(R.id.tvText4)?.text = texts[idx][3]

            v.findViewById<TextView>(R.id.tvPinyin1)?.text = pinyins[idx][0]
            v.findViewById<TextView>(R.id.tvPinyin2)?.text = pinyins[idx][1]
            v.findViewById<TextView>(R.id.tvPinyin3)?.text = pinyins[idx][2]
            v.findViewById<TextView>(R.id.tvPinyin4)?.text = pinyins[idx][3]
        }
    }
}
