/*
 * Binds each AppInfoBean to a grid cell showing its icon from url and its label. The user can
 * toggle selection only when enable2Set is true. Selection is stored in the item's select field,
 * which the fragment reads when installing. A tap updates the flag and the mark directly, without
 * asking the adapter to rebind.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper

class IconListAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.infoTag(KeyedTextHelper.resolveText("") + item.url)
        item.url?.let {
            Glide.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = item.label
        val rootView = holder.itemView
        // Settable items show the select mark and take taps. Other items hide the mark, are not
        // clickable and are dimmed to 40% opacity.
        if (item.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = android.view.View.VISIBLE
            updateSelectImage(holder, item)
            rootView.setOnClickListener {
                onItemClick(item, holder, it)
            }
            rootView.isClickable = true
            rootView.alpha = 1.0f
        }
        else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = android.view.View.GONE
            rootView.isClickable = false
            rootView.alpha = 0.4f
        }
    }

    private fun updateSelectImage(holder: BaseViewHolder, item: AppInfoBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(if (item.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }

    /**
     * Reads the old value first so the mark and the flag flip together: a selected item shows the
     * unselected mark and becomes unselected.
     */
    private fun onItemClick(item: AppInfoBean, holder: BaseViewHolder, view: View) {
        val select = item.select
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
        item.select = !select
    }
}
