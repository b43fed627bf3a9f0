/*
 * Binds element list rows, loading each icon from a local cache file when it exists and from the
 * item's remote URL otherwise. One row is highlighted by a single stored index.
 * setSelectedPosition redraws every row. setSelectedPositionSilently only stores the index, so
 * rows show the new selection only when they are next bound.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import java.io.File

import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper

class ElementAdapter: BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {
    /**
     * Directory prefix that is joined to materialNo with no separator inserted between them.
     */
    private var elementImageDir = WallPaperModuleHelper.getAppCacheChildPath()
    /**
     * Starts at 0, so the first row is highlighted before any selection is made; it is not checked
     * against the item count.
     */
    private var selectedPosition = 0

    fun getSelectedPosition() = selectedPosition

    /**
     * Rebinding all rows is what clears the highlight from the previously selected row.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * 静默模式设置选中
     */
    fun setSelectedPositionSilently(position: Int) {
        // No notify call, so rows already on screen keep their old highlight until they are
        // rebound.
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: ElementBean) {
        // For a directory "/cache/" and materialNo "12", the path is "/cache/12" followed by
        // whatever resolveText returns.
        StringBuffer(elementImageDir).apply {
            append(item.materialNo)
            append(KeyedTextHelper.resolveText(""))
        }.let {
            File(it.toString()).also { fp ->
                if (fp.exists()) {
                    Glide.with(context).load(fp).into(holder.itemView.findViewById(R.id.elementIcon))
                } else {
                    Glide.with(context).load(item.imgUrl)
                        .into(holder.itemView.findViewById(R.id.elementIcon))
                }
            }
        }
        // Both branches set visibility and background explicitly, so a recycled view never keeps a
        // previous row's selection state.
        val position = holder.layoutPosition
        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.let {
                it.visibility = View.VISIBLE
            }
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.let {
                it.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.let {
                it.visibility = View.GONE
            }
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.let {
                it.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
            }
        }
    }
}
