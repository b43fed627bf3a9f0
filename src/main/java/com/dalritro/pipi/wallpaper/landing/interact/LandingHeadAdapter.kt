/*
 * Renders LandingBean rows: Glide loads each previewImage into the preview view and picks a label
 * image from vipFeatures. LoadMoreModule, imported under another name, adds the base adapter's
 * load-more support.
 */
package com.dalritro.pipi.wallpaper.landing.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.chad.library.adapter.base.module.LoadMoreModule as AdapterHelper
import com.bumptech.glide.Glide

class LandingHeadAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_head_list),
    AdapterHelper {

    override fun convert(holder: BaseViewHolder, bean: LandingBean) {
        Glide.with(context).load(bean.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.landingHeadPreviewImage))

        // Only 1 shows the VIP tag; any other value shows bg_landing in the same label view.
        if (bean.vipFeatures == 1) {
            Glide
                .with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        } else {
            Glide
                .with(context)
                .load(R.mipmap.bg_landing)
                .into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }
    }
}
