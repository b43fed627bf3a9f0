/*
 * Binds magic head list rows and supports load-more paging. Each preview image comes from a cached
 * media file named by the item id when that file exists, and from the item's remote previewImage
 * otherwise. A label image is chosen by the item's vipFeatures value.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

import java.io.File

import com.chad.library.adapter.base.module.LoadMoreModule as AdapterModuleProvider
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper

class MagicHeadAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_head_list),
    AdapterModuleProvider {
    /**
     * Media cache directory that is joined directly to the item id, with no separator inserted.
     */
    private var headImageDir = WallPaperModuleHelper.getAppCacheMediaPath()

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // The path is the directory, then the id, then whatever resolveText returns, as one
        // string.
        StringBuffer(headImageDir).apply {
            append(item.id)
            append(KeyedTextHelper.resolveText(""))
        }.let {
            File(it.toString()).also { fp ->
                if (fp.exists()) {
                    Glide.with(context).load(fp).into(holder.itemView.findViewById(R.id.magicHeadPreviewImage))
                } else {
                    Glide.with(context).load(item.previewImage)
                        .into(holder.itemView.findViewById(R.id.magicHeadPreviewImage))
                }
            }
        }

        // Only 1 shows the VIP tag; any other value shows bg_magic. Because both branches load an
        // image, a recycled row never keeps the previous item's label.
        if (item.vipFeatures == 1) {
            Glide.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        } else {
            Glide.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        }
    }
}
