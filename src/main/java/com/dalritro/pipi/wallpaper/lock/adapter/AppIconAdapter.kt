/*
 * Binds each AppInfoBean row of the lock-screen icon list to the item_app_icon_list_lock_view
 * layout by loading the bean's icon into the imgIcon view with Glide.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.bumptech.glide.Glide

/**
 * 描述　: 锁屏应用图标列表适配器
 */
class AppIconAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_app_icon_list_lock_view) {
    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        // A null icon skips the load entirely and leaves the ImageView as it was.
        item.icon?.let {
            Glide.with(context)
                .load(it)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
    }
}
