/*
 * Binds keyword labels: each row shows the bean's wd text, opens KeywordsActivity for that bean
 * when tapped, and sets its right margin from its layout position.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

/**
 * 主页面-关键字列表
 */
class HomeKeywordsAdapter : BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(
        R.layout.item_home_tab_list_keywords_item) {

    /**
     * Gap in pixels, converted from 8dp once when the adapter is created.
     */
    var rightMargin = ConvertUtils.dp2px(8f)

    override fun convert(holder: BaseViewHolder, item: KeyWordsBean) {

        holder.itemView.findViewById<TextView>(R.id.labelName).text = item.wd
        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener {
            KeywordsActivity.start(context, item)
        }

        val position = holder.layoutPosition
        val layoutParam = holder.itemView.layoutParams
        // Both branches set every margin because rows are recycled: position 4 gets rightMargin,
        // position 5 gets zero, and a view moved between them is reset. Rows whose params carry no
        // margins are left alone.
        if (layoutParam is ViewGroup.MarginLayoutParams) {
            if (position % 2 == 0) {
                layoutParam.setMargins(0, 0, rightMargin, 0)
            } else {
                layoutParam.setMargins(0, 0, 0, 0)
            }
        }
    }
}
