/*
 * Shows a detail view that inflates two layouts into itself and then passes itself to
 * StatsViewBinder.bindStatsView.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet

import com.dalritro.pipi.wallpaper.R

import unnamed.StatsViewBinder

class iOSQuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = -1
) : SuperWidgetDetailView(context, attr, defStyle) {

    override fun loadContent() {

        val viewBinder = StatsViewBinder()

        inflateLayout(R.layout.view_super_widget_ios_quaiobject_46_1)

        inflateLayout(R.layout.layout_super_widget_ios_quaiobject_46_1)

        // Binding has to follow both inflations, or the binder would not find the views those
        // layouts add.
        viewBinder.bindStatsView(this)
    }
}
