/*
 * Lists saved widget configs for one category, using several layouts. getDefItemViewType returns a
 * layout id as the view type, and onCreateDefViewHolder inflates that id. This is why the
 * constructor passes layout 0. convert builds a live preview from
 * WidgetViewFactory.createEditProvider inside a WidgetScaleLayout. The editing flag decides
 * whether the delete and install controls show.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetViewFactory

class MyWidgetAdapter(private val category: String) :
    BaseQuickAdapter<WidgetConfigEntity, BaseViewHolder>(0) {

    private var editing = false

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // the view type is the layout id
        val holder = super.createBaseViewHolder(parent, viewType)
        return holder
    }

    /**
     * Only stores the flag; rows already shown keep their controls until the caller refreshes the
     * list.
     */
    fun setEditing(value: Boolean) {
        editing = value
    }

    /**
     * The item code is checked first, so a matching entry gets the "watch more" layout in any
     * category. Otherwise the category picks the middle, max or min layout, in that order.
     */
    override fun getDefItemViewType(position: Int): Int {
        val item = data.get(position)
        if (item.code == KeyedTextHelper.resolveText("")) return R.layout.widget2_item_my_watch_more_adapter
        if (category == KeyedTextHelper.resolveText("")) {
            return R.layout.widget2_item_my_middle_adapter
        }
        return if (category == KeyedTextHelper.resolveText("")) {
            R.layout.widget2_item_my_max_adapter
        } else{
            R.layout.widget2_item_my_min_adapter
        }
    }

    override fun convert(holder: BaseViewHolder, widget: WidgetConfigEntity) {
        // The "watch more" row has no name or preview to bind.
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) {
            //观看更多
            return
        }
        holder.itemView.findViewById<TextView>(com.telvalio.tcbz.R.id.tvName).text = widget.name
        val container = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        container.setCategory(widget.category)
        container.setForceInterceptTouchEvent(true)
        val provider = WidgetViewFactory.createEditProvider(widget)
        // A recycled holder may still hold the previous widget's preview, so the container is
        // emptied before the new view is added.
        container.removeAllViews()
        if (provider != null) {
            // The provider is bound to the container and prepared before its view is added.
            provider.bind(holder.itemView.context, container)
            provider.prepare(holder.itemView.context)
            container.addView(provider.view)
        } else {
            // When there is no provider, an empty View keeps the container in place.
            val view = View(context)
            container.addView(view)
        }
        val imgDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val tvInstallation = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        // While editing is true, both the delete icon and the install label are hidden.
        if (editing) {
            imgDelete.visibility = View.GONE
            tvInstallation.visibility = View.GONE
        } else {
            imgDelete.visibility = View.VISIBLE
            tvInstallation.visibility = View.VISIBLE
        }
    }

    fun isEditing() = editing

}
