/*
 * Shows element group icons with one row marked as selected. Each row loads imgUrl with Glide,
 * then shows the confirm mark and bg_ff000000_c8_s1 background when its layout position equals
 * selectedPosition, otherwise hides the mark and uses bg_b3ffffff_c8.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.bumptech.glide.Glide

class ElementGroupAdapter : BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_element_list) {

    /**
     * Starts at 0, selecting the first row; each assignment redraws all rows so the previous
     * selection is cleared.
     */
    var selectedPosition = 0
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, bean: LandingElementGroupBean) {
        Glide.with(context).load(bean.imgUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))

        // Both branches set both views because recycled holders would otherwise keep another row's
        // state.
        if (selectedPosition == holder.layoutPosition) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background =
                context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background =
                context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }
}
