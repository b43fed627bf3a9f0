/*
 * Shows a detail view that inflates two layouts into itself and then puts the number from
 * MyAppWidgetHelper.getRemainingLunarDays() into the tvLeftDay text view.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 羊了个羊桌面小组件详情页
 */
class YangyangyangDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = -1
) : SuperWidgetDetailView(context, attr, defStyle) {

    override fun loadContent() {

        inflateLayout(R.layout.view_super_widget_yangyangyang_46_1)

        inflateLayout(R.layout.layout_super_widget_yangyangyang_46_1)

        // The lookup has to come after both inflations, because tvLeftDay only exists once a
        // layout has added it to this view.
        val tvLeftDay = findViewById<TextView>(R.id.tvLeftDay)
        val remainingLunarDays = MyAppWidgetHelper.getRemainingLunarDays()
        // The count is shown as a bare number, with no unit or padding added.
        val textInfo = remainingLunarDays.toString()
        tvLeftDay.text = textInfo
    }
}
