/*
 * Binds each WidgetBean into a list row showing its name and preview image, and wires the row's
 * add button. A tap first sends analytics events, then either replaces the widget at
 * selectedPosition through WidgetManager and reports 300 to callback, or, when selectedPosition is
 * -1, adds a new widget by pinning it or by showing a setup tutorial. The theme and widgetInfo
 * properties are read only to decide which tracking events are sent and with what parameters.
 * Load-more paging comes from LoadMoreModule.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.RomUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

import com.lxj.xpopup.XPopup
import unnamed.Callback3
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.WidgetManager

/**
 * selectedPosition of -1 means no existing slot to replace, and any other value is passed to
 * replaceWidget as the slot index. callback gets 300 after a replace and is handed on to
 * requestPinWidget when pinning.
 */
class WidgetListAdapter(var selectedPosition: Int = -1,
                        var callback: Callback3<Int>? = null,
                        var theme: ThemeBean? = null,
                        var widgetInfo: WidgetInfoBean? = null) :
    BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list),
    LoadMoreModule {

    public override fun convert(holder: BaseViewHolder, info: WidgetBean) {
        // A null name falls back to the decoded text.
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName).text =
            info.name ?: KeyedTextHelper.decode("")
        // Glide is asked to load only when previewUrl is non-null.
        info.previewUrl?.let {
            Glide.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }
        // The listener captures this bind's info but reads selectedPosition, theme and widgetInfo
        // at tap time, so property changes made after binding take effect.
        holder.itemView.findViewById<TextView>(R.id.tvAddWidget).setOnClickListener {

            // This event is sent on every tap, with project_id set to the theme id or an empty
            // string.
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    project_id = theme?.id?.toString() ?: ""
                )
            )
            // The extra event is sent only when both theme and widgetInfo are null, and project_id
            // is columns*rows, e.g. colNum 4 and rowNum 2 give "4*2".
            if(theme==null&&widgetInfo==null)
                EventTracker.track(
                    KeyedTextHelper.decode(""),
                    EventTracker.buildParams(KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        project_id = "${info.colNum}*${info.rowNum}",
                       param1 =  info.code?:""))
            // The replace branch never reaches addWidget.
            if(selectedPosition!=-1){
                WidgetManager.replaceWidget(context,selectedPosition,info)
                callback?.call(300)
            }else{
                // This event is sent only on the add path when widgetInfo is set.
                if(widgetInfo!=null)
                    EventTracker.track(
                    KeyedTextHelper.decode(""),
                    EventTracker.buildParams(
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""),
                        param = widgetInfo?.subWidgets?.joinToString(KeyedTextHelper.decode("")){
                            // Sub-widgets with a null code still add an empty entry to the joined
                            // string.
                            it.widgetCode?:""
                        }?:"",
                        project_id = info.code?:"",
                        param1 = widgetInfo?.widgetCode?:""
                    )
                )
                addWidget(info)
            }

        }
    }

    // Pins the widget directly on API 26+ for supported ROMs, otherwise shows the setup tutorial
    private fun addWidget(theme: WidgetBean){
        // Every device below API 26, or on any other ROM, falls through to the tutorial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && (RomUtils.isHuawei() || RomUtils.isOppo()
                    || KeyedTextHelper.decode("") == RomUtils.getRomInfo().name)) {
            pinWidget(theme)
        } else {
            showTutorial()
        }
    }
    private fun pinWidget(theme: WidgetBean){
        // The adapter does not call callback itself on this path, it only passes it on.
        WidgetManager.requestPinWidget(context,theme,callback)
    }

    private fun showTutorial() {
        XPopup.Builder(context).asCustom(ThemeSetupTutorialDialog(context)).show()
    }

}
