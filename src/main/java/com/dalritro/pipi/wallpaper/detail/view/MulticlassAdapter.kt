/*
 * Lists wallpapers in a grid: a placeholder item marked as occupied shows the add layout, and any
 * other item shows its resized cover. Every bound holder is recorded in holders by layout
 * position, and each close button reports its position through the listener set with
 * setOnCloseClickListener.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.HashMap
import unnamed.Callback3
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.WallPaperHolder

class MulticlassAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {


    /**
     * Keyed by layout position, so rebinding position 2 with another item replaces the earlier
     * entry for 2.
     */
    var holders = HashMap<Int, WallPaperHolder>()

    private var clickListener: Callback3<Int>? = null

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {

        Tag.logi(
            KeyedTextHelper.resolveText("") + holder.layoutPosition + KeyedTextHelper.resolveText("") + item.wallpaperName
        )

        // 占位项显示添加布局，否则加载封面
        val clAdd: ConstraintLayout = holder.itemView.findViewById(R.id.clAdd)
        if (item.isOccupy) {
            clAdd.setVisibility(View.VISIBLE)
        } else {
            clAdd.setVisibility(View.GONE)

            val imgCover: ImageView = holder.itemView.findViewById(R.id.imgCover)
            Glide.with(context).load(item.reSizeImg).into(imgCover)
        }

        // 将ViewHolder保存到Map中，用于外部控制
        holders.put(holder.layoutPosition, WallPaperHolder(holder, item))

        val imgClose: ImageView = holder.itemView.findViewById(R.id.imgClose)

        // 设置关闭按钮点击事件
        imgClose.setOnClickListener {
            Tag.logi(KeyedTextHelper.resolveText("") + holder.layoutPosition)
            // Reads the position at click time rather than at bind time; with no listener set, the
            // click is only logged.
            clickListener?.call(holder.layoutPosition);
        }

    }

    fun setOnCloseClickListener(listener: Callback3<Int>) {
        clickListener = listener
    }
}
