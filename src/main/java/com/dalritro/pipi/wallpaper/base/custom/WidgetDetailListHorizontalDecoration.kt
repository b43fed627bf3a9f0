/*
 * Spaces the items of a horizontal RecyclerView by writing margins into each item's layout params.
 * The first item gets a leading gap and the last item a trailing gap, each computed from the
 * screen width. When an item's width equals the matching dimension, this puts it at the screen's
 * center. Inner items get a fixed 20 dp on both sides.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class WidgetDetailListHorizontalDecoration(
    var context: Context,
    startPo : WidgetConfigEntity,
    endPo : WidgetConfigEntity
) : RecyclerView.ItemDecoration() {

    /**
     * Lazy, so resources are read only when the first or last item is laid out.
     */
    private val startDistance: Int by lazy {
        calculateDistance(startPo)
    }
    private val endDistance: Int by lazy {
        calculateDistance(endPo)
    }

    private var itemSpacing = ConvertUtils.dp2px(20f)

    /**
     * Example: on a 1080 px screen where pipi_dp_140 resolves to 420 px, the gap is 540 - 210 =
     * 330 px.
     */
    private fun calculateDistance(po: WidgetConfigEntity): Int {
        return when (po.getCategory()) {
            // Two categories matched through StringDecoder.resolveText use pipi_dp_305, and every
            // other category uses pipi_dp_140.
            StringDecoder.resolveText("") , StringDecoder.resolveText("") -> {
                ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2
            }
            else -> {
                ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140) / 2
            }
        }
    }

    //1、startDistance：第一个Item距离左边
    //2、itemSpacing：每个Item左右两侧的间距
    //3、endDistance：最后一个Item距离右边


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val itemCount = parent.adapter!!.itemCount
        // With a single item, position 0 matches first, so that item gets the start gap but no end
        // gap.
        when (childAdapterPosition) {
            0 -> {//第一个Item距离左边
                layoutParams.setMargins(startDistance, 0, +itemSpacing, 0)
            }
            itemCount - 1 -> {
                layoutParams.setMargins(itemSpacing, 0, endDistance, 0)
            }
            else -> {
                layoutParams.setMargins(itemSpacing, 0, itemSpacing, 0)
            }
        }
        // Reassigning the params applies the margins, and outRect stays zero.
        view.layoutParams = layoutParams
        super.getItemOffsets(outRect, view, parent, state)
    }
}
