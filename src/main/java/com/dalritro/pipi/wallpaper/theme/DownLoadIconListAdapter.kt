/*
 * Binds AppInfoBean items into rows of the icon list layout, loading each icon from its url with
 * Glide and showing its label. A tap on a row flips the bean's select flag and swaps the check
 * image, so the selection is stored in the bean.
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

class DownLoadIconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        Tag.infoTag(Tag.shared, KeyedTextHelper.decode("") + bean.url)
        // A null url skips the Glide load for this row.
        bean.url?.let { url ->
            Glide.with(context)
                .load(url)
                .into(holder.itemView.findViewById(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = bean.label
        // Draws the check image from the stored flag first, so a recycled row shows this bean's
        // state and not the previous one's.
        updateSelectIcon(holder, bean)

        //单击select切换
        val listener: View.OnClickListener = View.OnClickListener {
            // Reads the old value: true shows the 'no' image and stores false, false shows 'yes'
            // and stores true, which matches what updateSelectIcon draws.
            val select = bean.select
            val imgSelect =
                holder.itemView.findViewById<ImageView>(R.id.imgSelect)
             imgSelect.setBackgroundResource(if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
                 bean.select = !select
        }
        holder.itemView.setOnClickListener(listener)
    }

    private fun updateSelectIcon(holder: BaseViewHolder, bean: AppInfoBean) {
        val imgSelect = holder.itemView.findViewById<ImageView>(R.id.imgSelect)
        imgSelect.setBackgroundResource(if (bean.select)R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }
}
