/*
 * Shows a list of BaseWidgetView previews. Each item's category picks one of three item layouts,
 * and that layout id is also the view type that onCreateDefViewHolder inflates. convert sets card
 * margins so the first and last cards can sit centred, binds the item to the layout's
 * WidgetScaleLayout, moves the item's widget view into it, and links the container's visibility
 * callback to item.onVisible.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.BaseWidgetView
import unnamed.KeyedTextHelper

/**
 * The layout id 0 given to the base class goes unused, because onCreateDefViewHolder inflates the
 * viewType that getDefItemViewType returns.
 */
class WidgetDetailListAdapter :
    BaseQuickAdapter<BaseWidgetView, BaseViewHolder>(0) {
    private fun setCardMargins(
        holder: BaseViewHolder,
        view: CardView,
        item: BaseWidgetView,
    ) {
        // Without margin layout params the card keeps its current margins.
        val marginLayoutParams =
            view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val cardMargin = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20)
        // Branches are checked in order, so with a single item position 0 wins: its left edge gets
        // the centring margin and its right edge the fixed 20dp.
        when (holder.layoutPosition) {
            0 -> {
                marginLayoutParams.setMargins(getSideMargin(item), 0, cardMargin, 0)
            }

            data.size - 1 -> {
                marginLayoutParams.setMargins(cardMargin, 0, getSideMargin(item), 0)
            }

            else -> {
                marginLayoutParams.setMargins(cardMargin, 0, cardMargin, 0)
            }
        }
        view.layoutParams = marginLayoutParams
    }

    /**
     * Half the width left beside a card of the category's size; for example, a 1080px screen and
     * an 822px card give (1080 - 822) / 2 = 129px.
     */
    private fun getSideMargin(item: BaseWidgetView): Int {
        val currentMarginHalf = when (item.execItem.category) {
            KeyedTextHelper.resolveText("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274))
            }

            KeyedTextHelper.resolveText("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276))
            }

            else -> (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130))
        }
        return currentMarginHalf / 2
    }

    override fun onCreateDefViewHolder(group: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(group, viewType)
    }

    override fun getDefItemViewType(position: Int): Int {
        val value = when (this.data[position].execItem.category) {
            KeyedTextHelper.resolveText("") -> {
                R.layout.item_widget_detail_list_42
            }

            KeyedTextHelper.resolveText("") -> {
                R.layout.item_widget_detail_list_44
            }

            else -> R.layout.item_widget_detail_list_22
        }
        return value
    }

    override fun convert(holder: BaseViewHolder, item: BaseWidgetView) {
        val view: CardView = holder.itemView.findViewById(R.id.cdRootView)
        setCardMargins(holder, view, item)
        val container: WidgetScaleLayout = holder.itemView.findViewById(dev.utils.R.id.container)
        item.bind(context, container)
        item.attachContext(context)
        val widgetView = item.widgetView

        container.setCategory(item.execItem.category)
        container.removeAllViews()
        // A view can have only one parent, and addView throws if the widget view is still
        // attached, so its old parent is emptied first.
        if (widgetView.parent is ViewGroup) {
            (widgetView.parent as ViewGroup).removeAllViews()
        }
        container.addView(widgetView)
        container.onWindowVisibilityChangedListener = object :
            WidgetScaleLayout.OnWindowVisibilityChangedListener {
            // Any visibility change, whatever its value, calls onVisible.
            override fun onWindowVisibilityChanged(visibility: Int) {
                item.onVisible()
            }
        }
    }
}
