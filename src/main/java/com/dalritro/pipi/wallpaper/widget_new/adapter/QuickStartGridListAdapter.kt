/*
 * Lays out quick-start app icons in square cells whose side comes from
 * QuickStartWidgetHelper.getWidgetSize for the current hostContext, widget and size. Padding,
 * corner radius and selection are kept as fields and read in convert. The setters do not notify,
 * so changes show on the next bind. Each icon is taken from the first source the bean provides:
 * file path, bitmap, resource id, then the app's own icon.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class QuickStartGridListAdapter(context: Context, widget: WidgetConfigEntity) :
    BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(R.layout.item_widget_quick_start_grid_list) {

    private var widget = widget
    private var hostContext = context
    /**
     * Starts from the widget's app type code. setWidget does not recompute it, so setSize must be
     * called when it should change.
     */
    private var size = QuickStartWidgetHelper.getAppTypeCode(widget)
    private var cornerRadiusUnit = 0
    /**
     * Used as pixels on all four sides of each cell.
     */
    private var padding = 20
    private var selectionEnabled = false
    private var selectedPosition = 0

    fun setWidget(widget: WidgetConfigEntity) {
        this.widget = widget
    }

    fun isSelectionEnabled() = selectionEnabled
    fun getSelectedPosition() = selectedPosition
    fun getSize() = size

    override fun convert(holder: BaseViewHolder, bean: QuickStartAppBean) {
        // Worked out again on every bind, so changes to hostContext, widget or size apply to rows
        // drawn afterwards.
        val widgetSize = QuickStartWidgetHelper.getWidgetSize(hostContext, widget, size)
        val layoutParams =
            holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams
        val rootLayoutParams = layoutParams as RelativeLayout.LayoutParams
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
            .setPadding(padding, padding, padding, padding)
        // Width and height are both set to widgetSize, which keeps every cell square.
        rootLayoutParams.height = widgetSize
        rootLayoutParams.width = widgetSize
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView)
            .setLayoutParams(rootLayoutParams)
        val imgView: ImageView = holder.itemView.findViewById(R.id.imgIcon)
        loadIcon(imgView, bean)
        // With selection off, every cell is drawn unselected whatever selectedPosition holds.
        if (selectionEnabled) {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView)
                .setSelected(holder.layoutPosition == selectedPosition)
        } else {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(false)
        }
        // The radius is five times the unit; a unit of 3 gives a radius of 15.
        holder.itemView.findViewById<CornerLayout>(R.id.cornerView)
            .setRadius(cornerRadiusUnit * 5)
    }

    private fun loadIcon(view: ImageView, bean: QuickStartAppBean) {
        if (TextUtils.isEmpty(bean.fileUrl).not()) {
            //文件地址
            WidgetUtils.setImageFromPath(bean.fileUrl, view)
            return
        }
        if (bean.bitmap != null) {
            view.setImageBitmap(bean.bitmap)
            return
        }
        // A resId of 0 means the bean carries no local drawable.
        if (bean.resId != 0) {
            //本地资源
            view.setImageResource(bean.resId)
            return
        }
        // This uses the adapter's own context, not hostContext.
        val bitmap = WidgetUtils.loadAppIcon(context, bean)
        if (bitmap != null) {
            view.setImageBitmap(bitmap)
            return
        }
    }

    fun setHostContext(context: Context) {
        this.hostContext = context
    }

    fun getCornerRadius() = cornerRadiusUnit

    fun getPadding() = padding
    fun setCornerRadius(cornerRadiusUnit: Int) {
        this.cornerRadiusUnit = cornerRadiusUnit
    }

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun setSize(size: Int) {
        this.size = size
    }

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getWidget() = this.widget

    fun getHostContext(): Context {
        return hostContext
    }

}
