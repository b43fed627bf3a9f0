/*
 * Draws one row per step and marks rows below the completed count as done, while the rest show
 * their step number. The item value is never read, so only the row position and completedCount
 * decide what each row looks like.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.KeyedTextHelper.resolveText

class NewPeopleVipSetAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {

    /**
     * Number of finished steps. Setting it does not redraw rows that are already bound.
     */
    private var completedCount:Int = 0

    fun setCompletedCount(count:Int) {
        completedCount = count
    }

    fun getCompletedCount():Int {
        return completedCount
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        val position = holder.layoutPosition
        val tvProgressView = holder.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = holder.itemView.findViewById<View>(R.id.vLine)
        // Row 0 hides its connector line, and every later row shows it.
        vLine.visibility = if (position == 0) View.GONE else View.VISIBLE
        // 未完成的步骤显示序号，已完成的步骤显示完成图标
        if (position + 1 > completedCount) {
            tvProgressView.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvProgressView.text = (position + 1).toString()
            vLine.setBackgroundColor(Color.parseColor(resolveText("")))
        } else {
            tvProgressView.setBackgroundResource(R.mipmap.new_status_circle_completed)
            tvProgressView.text = ""
            vLine.setBackgroundColor(Color.parseColor(resolveText("")))
        }
    }
}
