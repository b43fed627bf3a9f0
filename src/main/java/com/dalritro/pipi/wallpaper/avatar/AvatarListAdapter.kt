/*
 * Binds AvatarBean items to card rows. Each card's corner radius depends on radiusMode, and its
 * image is the item's previewImage, loaded as a bitmap by Glide over a grey placeholder.
 * LoadMoreModule adds the library's load-more support.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class AvatarListAdapter : BaseQuickAdapter<AvatarBean, BaseViewHolder>(
    R.layout.item_list_avatar_personalized
), LoadMoreModule {

    /**
     * Mode 0 uses the pipi_dp_12 dimension and any other value uses pipi_dp_178. Setting it
     * rebinds every visible row.
     */
    var radiusMode = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        holder.itemView.findViewById<CardView>(R.id.cdAvatar).radius = when (radiusMode) {
            0 -> context.getDimensionPixelSize2(R.dimen.pipi_dp_12)
            else -> context.getDimensionPixelSize2(R.dimen.pipi_dp_178)
        }.toFloat()
        // A null previewImage is replaced by an empty string before loading, while the textGray
        // colour serves as the placeholder.
        Glide.with(context).asBitmap()
            .load(item.previewImage ?: "")
            .placeholder(R.color.textGray)
            .into((holder.itemView.findViewById<ImageView>(R.id.ivAvatar)))
    }
}
