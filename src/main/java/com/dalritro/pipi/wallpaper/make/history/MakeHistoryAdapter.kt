/*
 * Adapter for a paged list of WallPaperBean previews, with load-more support from LoadMoreModule.
 * For each row, convert paints the preview ImageView with a placeholder colour chosen by position,
 * then asks Glide to load the item's reSizeImg into that same view. The colour therefore shows
 * behind the image or until it arrives.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import com.chad.library.adapter.base.module.LoadMoreModule

class MakeHistoryAdapter() :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list) , LoadMoreModule{

    // Placeholder background colour, cycling through four colours by list position
    private fun getPreviewBackgroundColor(position: Int): Int {
        // For a non-negative position, position % 4 only yields 0 to 3, so the else branch is
        // reached only for a negative position, e.g. -1 % 4 = -1.
        return when(position % 4) {
            0 -> {
                Color.parseColor(KeyedTextHelper.resolveText(""))
            }
            1 -> {
                Color.parseColor(KeyedTextHelper.resolveText(""))
            }
            2 -> {
                Color.parseColor(KeyedTextHelper.resolveText(""))
            }
            3 -> {
                Color.parseColor(KeyedTextHelper.resolveText(""))
            }
            else -> {
                Color.parseColor(KeyedTextHelper.resolveText(""))
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Uses layoutPosition, so row 5 gets the colour for 5 % 4 = 1, and the colours repeat
        // every four rows.
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage).setBackgroundColor(
            getPreviewBackgroundColor(holder.layoutPosition)
        )
        Glide.with(context).load(item.reSizeImg).into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }
}
