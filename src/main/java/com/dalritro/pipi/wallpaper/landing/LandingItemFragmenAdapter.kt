/*
 * Binds landing list items of three view types. Type 0 is a plain preview, while types 1 and 2
 * show the same preview plus an ad in the item's ad frame, each under its own ad tag. Each preview
 * prefers a locally cached file whose path is built from the cache root, the item id and decoded
 * suffixes, and falls back to the item's remote preview image. The preview background cycles
 * through four colours by position. Ads are shown on the top activity, which is captured lazily at
 * first use.
 */
package com.dalritro.pipi.wallpaper.landing

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdSlot2
import unnamed.AdViewFactory
import unnamed.DebugInfoBinder
import unnamed.StringDecoder
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class LandingItemFragmenAdapter : BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(), LoadMoreModule {
    
    /**
     * Root folder for cached previews; the item id is appended to it directly, with no separator
     * added here.
     */
    private var cacheDirectory = WallPaperModuleHelper.getAppCacheRootPath()
    /**
     * Resolved on the first ad bind and then kept, so every ad is shown on whichever activity was
     * on top at that moment.
     */
    private val activity by lazy {
        ActivityUtils.getTopActivity()
    }
    
    /**
     * Types 1 and 2 share the ad layout and differ only in the ad tag chosen in bindAd.
     */
    init {
        addItemType(0, R.layout.item_landing_adapter_list)
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }
    
    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // Any type other than 0, 1 or 2 is left unbound.
        when (item.type) {
            0 -> {
                bindPreview(holder,item)
            }
            1 -> {
                bindAd(1,holder,item)
            }
            2 -> {
                bindAd(2,holder,item)
            }
        }
    }

    private fun bindPreview(holder: BaseViewHolder,item: LandingBean){
        ListShowEffectHelper.showEffect(holder.itemView.findViewById(R.id.lottieAnimView), item)
        holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage).setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        // 加载预览图片
        // 检查预览图是否是合成类型，是的话需要拼接完整路径加载
        val sb = StringBuffer(cacheDirectory)
        sb.append(item.id)
        // Made items get an extra decoded segment between the id and the final suffix, so made and
        // plain previews of the same id map to different files.
        if (item.make) {
            sb.append(StringDecoder.resolveText(""))
        }
        sb.append(StringDecoder.resolveText(""))
        
        val targetFile = File(sb.toString())
        // A cached file takes priority over the remote previewImage, and the check runs again on
        // every bind.
        if (targetFile.exists()) {
            Glide.with(context).load(targetFile).into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        } else {
            Glide.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
        }
        // Only a vipFeatures value of 1 gets the VIP tag; any other value shows bg_landing in the
        // label slot.
        if (item.vipFeatures == 1) {
            Glide.with(context).load(R.mipmap.ic_list_item_vip_tag2).into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        } else {
            Glide.with(context).load(R.mipmap.bg_landing).into(holder.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }
        DebugInfoBinder.bindDebugInfo(holder.itemView, item)
    }

    private fun bindAd(source:Int, holder: BaseViewHolder,item: LandingBean){
        bindPreview(holder,item)
        // Clears the frame first because a recycled holder may still hold an ad view from an
        // earlier item.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        val adTag = when(source){
            1->{
                AdTag.AD_33027
            }
            2->{
                AdTag.AD_33020
            }
            else -> {
                null
            }
        }
        // When a tag was chosen, builds a slot tagged with the item position, wraps the frame
        // through AdViewFactory and shows it on the cached activity.
        adTag?.let {
            AdSlot2.AdBuilder(adTag).tag(holder.layoutPosition)
                    .container(AdViewFactory.create(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                    .enableShowWhenLoaded()
                    .build().show(activity)
        }
    }
    
    /**
     * Cycles through four colours by position; for example, position 6 gives 6 % 4 = 2, the third
     * colour. The final return is reached only for negative positions, where % yields a negative
     * remainder.
     */
    private fun pickBackgroundColor(position: Int): Int {
        when (position % 4) {
            0 -> return Color.parseColor(StringDecoder.resolveText(""))
            1 -> return Color.parseColor(StringDecoder.resolveText(""))
            2 -> return Color.parseColor(StringDecoder.resolveText(""))
            3 -> return Color.parseColor(StringDecoder.resolveText(""))
        }
        return Color.parseColor(StringDecoder.resolveText(""))
    }
    
}
