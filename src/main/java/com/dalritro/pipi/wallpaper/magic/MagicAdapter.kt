/*
 * List adapter for MagicBean rows, chosen by item.type. Type 0 is a plain preview card, while
 * types 1 and 2 use the ad layout: they draw the same card and then load an ad into its flAd
 * frame. A preview image comes from a cached file named after the item id when that file exists,
 * and from item.previewImage otherwise. The card background colour cycles every four positions,
 * and a corner label marks VIP items.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.AdSlot2
import unnamed.AdViewFactory
import com.chad.library.adapter.base.module.LoadMoreModule as AdapterHelper
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import java.io.File

class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(), AdapterHelper {

    /**
     * Maps MagicBean.type to a layout. Types 1 and 2 share a layout and differ only in the ad tag
     * chosen in bindAdItem.
     */
    init {
        addItemType(0, R.layout.item_magic_list)
        addItemType(1, R.layout.item_magic_list_for_ad)
        addItemType(2, R.layout.item_magic_list_for_ad)
    }

    /**
     * Read once when the adapter is constructed.
     */
    private var cacheDir: String = WallPaperModuleHelper.getAppCacheMediaPath()

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // A type outside 0, 1 and 2 binds nothing in its row.
        when (item.type) {
            0 -> {
                bindNormalItem(holder, item)
            }
            2 -> {
                bindAdItem(2, holder, item)
            }
            1 -> {
                bindAdItem(1, holder, item)
            }
        }
    }

    private fun bindNormalItem(holder: BaseViewHolder, item: MagicBean) {
        //动画控制
        ListShowEffectHelper.showEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)
        holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage).setBackgroundColor(getBackgroundColor(holder.layoutPosition))
        // The path is cacheDir, then the item id, then a decoded suffix. No separator is inserted
        // between cacheDir and the id.
        val temp = StringBuffer(cacheDir).append(item.id).append(StringDecoder.decode(""))
        val file: File = File(temp.toString())
        // The file is checked on every bind, so a preview cached after the first bind is used the
        // next time the row binds.
        if (file.exists()) {
            Glide.with(context).load(file).into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        } else {
            Glide.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        }

        //类型角标：VIP 或普通
        if (item.vipFeatures == 1) {
            Glide.with(context).load(R.mipmap.ic_list_item_vip_tag2).into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            Glide.with(context).load(R.mipmap.bg_magic).into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }

    }

    private fun bindAdItem(type: Int, holder: BaseViewHolder, item: MagicBean) {
        bindNormalItem(holder, item)
        // Clears any ad left in the frame by an earlier bind of this recycled holder before a new
        // one is requested.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        var adTag: AdTag? = null
        // Type 2 uses AD_33019 and type 1 uses AD_33026. Any other type leaves adTag null, and the
        // ad request below is skipped.
        when (type) {
            2 -> {
                adTag = AdTag.AD_33019
            }
            1 -> {
                adTag = AdTag.AD_33026
            }
        }
        adTag?.let {
            // The ad is tagged with the row position and shown as soon as it loads, in the frame
            // wrapped by AdViewFactory.
            AdSlot2.AdBuilder(it)
                .tag(holder.layoutPosition)
                .container(AdViewFactory.createContainer(holder.itemView.findViewById(R.id.flAd)))
                .enableShowWhenLoaded()
                .build().show(activity)
        }

    }

    /**
     * Resolved on first use, then reused for the adapter's lifetime.
     */
    private val activity: Activity by lazy { ActivityUtils.getTopActivity() }

    private fun getBackgroundColor(position: Int): Int {
        // The remainder picks one of four colours; for example, position 6 gives 6 % 4 = 2, the
        // third colour. Kotlin keeps the sign on a negative remainder, so a position of -1 gives
        // -1 and falls to the else branch.
        return when (position % 4) {
            0 -> {
                Color.parseColor(StringDecoder.decode(""))
            }
            1 -> {
                Color.parseColor(StringDecoder.decode(""))
            }
            2 -> {
                Color.parseColor(StringDecoder.decode(""))
            }
            3 -> {
                Color.parseColor(StringDecoder.decode(""))
            }
            else -> {
                Color.parseColor(StringDecoder.decode(""))
            }
        }
    }
}
