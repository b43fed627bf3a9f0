/*
 * Adapts a WallPaperBean list for the text-password lock screen into a multi-type RecyclerView
 * list that also supports load-more paging through LoadMoreModule, and each row shows only the
 * wallpaper image as a preview via Glide.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 文字口令锁屏数据adapter
 */
class TextLockMainAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(), LoadMoreModule {

    init {
        // Only item type 0 is mapped to a layout here, so every row uses item_text_lock_main_list.
        addItemType(0, R.layout.item_text_lock_main_list)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        Glide.with(context)
            .load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewMinImage))
    }
}
