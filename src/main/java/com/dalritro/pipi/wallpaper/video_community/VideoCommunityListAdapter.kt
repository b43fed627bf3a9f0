/*
 * Binds VideoCommunityBean items by loading each thumbUrl into imgCover with Glide. It gives
 * RecyclerHolder its item ids and RecyclerView, and the aliased LoadMoreModule supplies the
 * activity's loadMoreModule.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.chad.library.adapter.base.module.LoadMoreModule as AdapterHelper
import com.bumptech.glide.Glide
import unnamed.RecyclerHolder

class VideoCommunityListAdapter :
    BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list),
    RecyclerHolder,
    AdapterHelper {

    override fun getVideoIdAt(position: Int): String {
        // An out-of-range position or a null videoId both return "".
        return if (position < data.size) data[position].videoId ?: "" else ""
    }

    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        Glide.with(context)
            .load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }

    override fun getHostRecyclerView(): RecyclerView {
        return recyclerView
    }
}
