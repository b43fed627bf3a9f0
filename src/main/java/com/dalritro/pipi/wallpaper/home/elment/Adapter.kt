/*
 * Binds each CategoryBean's name into the item text view and styles exactly one row as selected:
 * the row whose layout position equals selectedPosition gets the button background, button text
 * color and bold type, and every other row gets the plain background, black text and normal type.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/**
 * 首页分类弹窗adapter
 */
class Adapter(list: ArrayList<CategoryBean>) :
    BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_home_category_pop_list, list) {

    /**
     * -1 matches no layout position, so no row is highlighted until a caller sets it. Changing
     * this field does not redraw rows; callers follow it with notifyDataSetChanged, as
     * setPositionAndNotify does.
     */
    var selectedPosition = -1

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, bean: CategoryBean) {

        holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).text = bean.name
        // Both branches set all three properties because view holders are reused, so a row drawn
        // selected earlier must be reset explicitly. For example, with selectedPosition 2, row 2
        // is bold and rows 0, 1 and 3 are normal.
        if (holder.layoutPosition == selectedPosition) {
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).background =
                context.getDrawable(R.drawable.bg_common_button_c15)
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem)
                .setTextColor(context.resources.getColor(R.color.text_color_common_button))
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
        } else {

            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).background =
                context.getDrawable(R.drawable.bg_fafafa_c15)
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem)
                .setTextColor(context.resources.getColor(R.color.textBlack))
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
