/*
 * Binds GravityBean rows by their type value. Type 0 is a plain wallpaper cell, and types 1 and 2
 * use a layout that also holds an ad container. Ad rows first bind the same image, badge and debug
 * views as plain rows, then load an ad whose tag depends on the type.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdSlot2
import unnamed.AdViewFactory
import com.chad.library.adapter.base.module.LoadMoreModule as AdapterHelper
import unnamed.DebugInfoBinder
import com.bumptech.glide.Glide

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(), AdapterHelper {
    /**
     * Requires the adapter's context to be an Activity, because showing an ad takes one. It is
     * resolved on the first ad bind.
     */
    private val activity by lazy { this.context as Activity }

    /**
     * Types 1 and 2 share a layout and differ only in the ad tag that bindAdItem picks.
     */
    init {
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    private fun bindItem(holder: BaseViewHolder, item: GravityBean) {
        val imgPreview = holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage)
        Glide.with(context).load(item.previewImage).into(imgPreview)
        val ivTag = holder.itemView.findViewById<ImageView>(R.id.imgTag)
        // A vipFeatures value of 1 shows the VIP badge, and any other value shows the 3D badge.
        Glide.with(context).load(
            if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag
            else R.mipmap.bg_3d
        ).into(ivTag)

        DebugInfoBinder.bindDebugInfo(
            holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot),
            item
        )
    }

    private fun bindAdItem(type: Int, holder: BaseViewHolder, item: GravityBean) {
        bindItem(holder, item)
        // Clears any ad view left from an earlier row that this recycled holder showed.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        val tag = when (type) {
            1 -> AdTag.AD_33028
            2 -> AdTag.AD_33021
            else -> {
                null
            }
        }
        if (tag != null) {
            // The holder's layout position is passed as the ad's tag, and the ad shows as soon as
            // it loads.
            AdSlot2.AdBuilder(tag)
                .tag(holder.layoutPosition)
                .container(
                    AdViewFactory.createContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd))
                )
                .enableShowWhenLoaded()
                .build()
                .show(activity)
        }
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // A type value other than 0, 1 or 2 is not bound here.
        when (item.type) {
            0 -> {
                bindItem(holder, item)
            }

            1 -> {
                bindAdItem(1, holder, item)
            }

            2 -> {
                bindAdItem(2, holder, item)
            }
        }
    }
}
