/*
 * Binds widget list rows of three item types. Type 0 shows a cover image and a name. Types 1 and 2
 * share one ad layout and load an ad into the row's frame, differing only in the ad slot they
 * request.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AdSlot2
import unnamed.AdViewFactory
import com.bumptech.glide.Glide

class SuperWidgetListAdapter:BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>(){
    init {
        addItemType(0,R.layout.item_super_widget_list)
        addItemType(1,R.layout.item_super_widget_list_for_ad)
        addItemType(2,R.layout.item_super_widget_list_for_ad)
    }
    override fun convert(holder: BaseViewHolder, data: WidgetInfoBean) {
        when(data.itemType){
            1,2 -> {
                val zLayoutAdContainer = holder.getView<FrameLayout>(
                    com.telvalio.tcbz.R.id.flAd)
                // Clearing the frame keeps a recycled holder from showing a previous row's ad
                // under the new one.
                zLayoutAdContainer.removeAllViews()

                // The ad is shown through an Activity, so when the row's context is not one the
                // row is left with an empty frame.
                val activity = holder.itemView.context as? Activity ?:return
                val config = AdSlot2.AdBuilder(
                    adCoordinate = if (data.itemType == 1) AdTag.AD_33029 else AdTag.AD_33022
                ).also {
                    // The ad is tagged with the row's layout position; type 1 requests AD_33029
                    // and type 2 requests AD_33022.
                    it.tag(holder.layoutPosition)
                    it.container(AdViewFactory.create(zLayoutAdContainer))
                    it.enableShowWhenLoaded()
                }.build()
                config.show(activity)
            }
            else -> {
                val coverView = holder.getView<ImageView>(com.telvalio.tcbz.R.id.imgCover)
                // A null thumbnail URL or name becomes an empty string before it is loaded or
                // displayed.
                Glide.with(context).load(data.widgetThumbUrl ?: "").into(coverView)
                holder.getView<TextView>(com.telvalio.tcbz.R.id.tvName).text = data.widgetName ?: ""
            }
        }
    }
}
