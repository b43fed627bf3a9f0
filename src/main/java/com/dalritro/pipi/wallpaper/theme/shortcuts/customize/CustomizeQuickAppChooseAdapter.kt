/*
 * Binds each app entry into a row of the app-choice list: its icon, its name, a background for the
 * selected state, and a letter heading. The base adapter calls convert with the bean for each row
 * as it is bound. The background and the heading are set in both branches of each check, so a
 * recycled row never keeps the state of the item it showed before.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.KeyedTextHelper

class CustomizeQuickAppChooseAdapter :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_customize_quick_choose_app_list) {
    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
        holder.itemView.findViewById<ImageView>(R.id.chooseAppListIcon).setImageDrawable(item.appIcon)
        holder.itemView.findViewById<TextView>(R.id.chooseAppListName).text = item.appName
        if (item.beenSelected) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout).setBackgroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout).setBackgroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
        }
        // The heading shows pingYin only on rows flagged firstPingYin, so a caller that flags one
        // row per group gets one heading per group. GONE removes the heading's space on every
        // other row, and clearing the text leaves no stale letter behind.
        if (item.firstPingYin) {
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = item.pingYin
        } else {
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = ""
        }
    }

}
