/*
 * Binds age strings into list items and moves a single highlight between them. updateSelection
 * first hides the check image and resets the background on the last selected row, then shows both
 * on the new row and stores its index.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class AgeAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gender_list)  {

    /**
     * Starts at 0, so the first updateSelection call resets item 0 even if the user never tapped
     * it.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.age).text = item
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateSelection(position: Int){
        // 更新点击数据
        val preI = getViewByPosition(selectedPosition, R.id.item_gender_checked_imag)
        // getViewByPosition returns null for a row that is not bound on screen, so the safe calls
        // skip rows that are scrolled away.
        preI?.visibility = View.GONE

        val preV = getViewByPosition(selectedPosition, com.telvalio.tcbz.R.id.age)
        preV?.background = context.getDrawable(R.drawable.bg_f8f9fa_c16)

        // 设置选中
        val i = getViewByPosition(position, R.id.item_gender_checked_imag)
        i?.visibility = View.VISIBLE

        val v = getViewByPosition(position, com.telvalio.tcbz.R.id.age)
        v?.background = context.getDrawable(R.drawable.bg_1afae14d_c16)

        // Stored last so the next call clears this row. For example, selecting 3 and then 5 clears
        // 3 and highlights 5.
        selectedPosition = position
    }
}
