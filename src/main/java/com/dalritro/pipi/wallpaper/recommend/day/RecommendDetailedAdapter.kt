/*
 * Binds each WallPaperBean of one day's group to a row: the wallpaper image loaded by Glide with
 * 8dp rounded corners, the wallpaper's name, and its like count next to a collect icon.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.Glide

class RecommendDetailedAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_day_recommend_fill_list) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        Glide.with(context)
            .load(item.wallpaperImg)
            .transform(RoundedCornersTransformation(ConvertUtils.dp2px(8f),0))
            .into(holder.itemView.findViewById<ImageView>(R.id.day_recommend_wallpaper_icon))
        holder.itemView.findViewById<TextView>(R.id.day_recommend_wallpaper_name).text =
            item.wallpaperName

        holder.itemView.findViewById<TextView>(R.id.setUpSum).text =
            item.likeNumStr
        // The icon gets explicit 12dp bounds because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws a drawable at the bounds already set on it; 2dp of
        // padding separates icon and text.
        val drawable = holder.itemView.context.resources.getDrawable(R.mipmap.ic_transparent_collect, null)
        drawable.setBounds(0, 0, ConvertUtils.dp2px(12f), ConvertUtils.dp2px(12f))
        holder.itemView.findViewById<TextView>(R.id.setUpSum).compoundDrawablePadding = (ConvertUtils.dp2px(2f))
        holder.itemView.findViewById<TextView>(R.id.setUpSum).setCompoundDrawables(drawable,null,null,null)
    }
}
