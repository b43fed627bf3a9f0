/*
 * Binds AppInfoBean items into icon rows like DownLoadIconListAdapter, but only beans with
 * enable2Set can be selected. Settable rows show the check image, are fully opaque and toggle the
 * bean's select flag on tap; other rows hide the check image, become non-clickable and are dimmed.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper

class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        Tag.infoTag(Tag.shared, KeyedTextHelper.decode("") + bean.url)
        bean.url?.let { url ->
            Glide.with(context)
                .load(url)
                .into(holder.itemView.findViewById(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = bean.label
        val rootView = holder.itemView
        // A row view may be rebound to either kind of bean, so each branch sets visibility,
        // clickability and alpha itself.
        if (bean.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            updateSelectIcon(holder, bean)
            //单击select切换
            rootView.setOnClickListener { view: View ->
                val select: Boolean = bean.select
                val imgSelect = holder.itemView.findViewById<ImageView>(
                    R.id.imgSelect
                )
                // Picks the image for the new state before flipping the flag: select true moves to
                // the 'no' image and becomes false.
                imgSelect.setBackgroundResource(if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
                bean.select = !select
            }
            rootView.isClickable = true
            rootView.alpha = 1f
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            rootView.isClickable = false
            // An alpha of 0.4 marks the row as not settable.
            rootView.alpha = 0.4f
        }
    }

    private fun updateSelectIcon(holder: BaseViewHolder, bean: AppInfoBean) {
        val imgSelect = holder.itemView.findViewById<ImageView>(R.id.imgSelect)
        imgSelect.setBackgroundResource(if (bean.select)R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }
}
