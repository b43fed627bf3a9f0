/*
 * Feeds the member carousel by inflating one item layout per page, setting the user name and
 * loading the avatar through Glide with a placeholder icon. Callers can append entries to the list
 * given at construction.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R

import com.bumptech.glide.Glide

class VipBannerAdapter(
    var context: Context,
    var data: ArrayList<OpenVipBannerItemBean>?
) : BannerAdapter<OpenVipBannerItemBean, VipBannerHolder?>(data) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_open_vip_banner, parent, false)
        return VipBannerHolder(view)
    }

    override fun onBindView(
        holder: VipBannerHolder?,
        data: OpenVipBannerItemBean?,
        position: Int,
        size: Int
    ) {
        holder?.authorName?.text = data?.userName
        holder?.authorPhoto?.let {
            Glide.with(context).load(data?.userHeadUrl)
                .placeholder(R.mipmap.icon).into(it)
        }
    }

    fun addData(data: ArrayList<OpenVipBannerItemBean>) {
        // Appends to the list this adapter was built with and does nothing if that list is null.
        // No change notification is sent here.
        this.data?.addAll(data)
    }
}
