/*
 * Binds preview images into a list, loading each url as a bitmap with Glide and sizing the row's
 * ImageView to half the screen width, with a height that keeps the bitmap's aspect ratio. Each
 * row's Glide target is stored in the item view's tag, so a recycled row clears its earlier
 * request before starting a new one.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition

class ThemeDownloadWidgetAdapter :
    BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_download_widget_list) {
    /**
     * Computed once on first use, so the screen width read then stays fixed for the adapter's
     * life.
     */
    val imgWidget by lazy {
        (ScreenUtils.getScreenWidth()) / 2
    }

    override fun convert(holder: BaseViewHolder, item: PreImgBean) {


        // Clearing the stored target keeps an earlier load from landing in a reused row; the tag
        // is null until a target has been stored.
        Glide.with(context).clear(holder.itemView.tag as? ImageTarget<*>)
        holder.itemView.tag = Glide.with(context).asBitmap()
            .load(item.url)
            .into(object : ImageTarget<Bitmap>() {
                // Showing the placeholder on clear keeps the row from holding a bitmap that was
                // released.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.itemView.findViewById<ImageView>(R.id.widgetImageView).setImageDrawable(placeholder)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTransition<in Bitmap>?
                ) {
                    val ig = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
                    val w = resource.width
                    val h = resource.height
                    // Integer math: a 1000x1500 bitmap with imgWidget 540 gives 540*1500/1000 =
                    // 810.
                    val p = imgWidget * h / w
                    val params = ig.layoutParams
                    params.height = p
                    params.width = imgWidget
                    ig.layoutParams = params
                    ig.setImageBitmap(resource)
                }
            })
    }
}
