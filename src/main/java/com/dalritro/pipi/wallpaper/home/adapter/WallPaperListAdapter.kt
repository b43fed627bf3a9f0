/*
 * Two-column list adapter over WallPaperBean where each bean's type picks its row. Ad rows take
 * their tag from firstAdTag or secondAdTag. Every other type is a wallpaper card with image, VIP
 * badge and name. Load-more is switched on only when the constructor asks for it. Images load
 * under the fragment given to bindFragment, or under the adapter's context when none was given.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdSlot2
import unnamed.AdState2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 壁纸列表（两列）：壁纸、每日推荐、专题、触摸壁纸、二维码壁纸等条目，类型 9、10 为整行的横幅广告位
 */
class WallPaperListAdapter(
    var activity: Activity,
    data: ArrayList<WallPaperBean>,
    val loadMoreEnable: Boolean = false,
    val itemType: Int = 0,
    val style: Int = 0
) : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(data), LoadMoreModule {

    enum class AdapterMode { COMMON, TEXT_LOCK, DECORATE }

    private var mode = AdapterMode.COMMON
    /**
     * Ad tag for type 9 rows; while it is null, that slot is left empty.
     */
    var firstAdTag: AdTag? = null
    /**
     * Ad tag for type 10 rows; while it is null, that slot is left empty.
     */
    var secondAdTag: AdTag? = null

    init {
        // These card types all share the wallpaper card layout.
        for (type in intArrayOf(0, 1, 2, 3, 5, 6, 7, 8, 11, 12)) {
            addItemType(type, R.layout.item_wallpaper_list)
        }
        addItemType(9, R.layout.item_wallpaper_list_ad)
        addItemType(10, R.layout.item_wallpaper_list_ad)
        // Load-more stays off unless loadMoreEnable was passed, as the tag list does.
        loadMoreModule.isEnableLoadMore = loadMoreEnable
    }

    private var fragment: Fragment? = null

    /** Images of a list shown inside a fragment load under that fragment's lifecycle. */
    fun bindFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun setAdapterMode(mode: AdapterMode) {
        this.mode = mode
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (item.type) {
            9 -> bindAd(holder, firstAdTag)
            10 -> bindAd(holder, secondAdTag)
            else -> bindItem(holder, item)
        }
    }

    private fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        // Image source in order of preference: the resized image, then the preview, then the full
        // wallpaper. For example, an empty reSizeImg with a previewImage loads the preview.
        val url = when {
            !item.reSizeImg.isNullOrEmpty() -> item.reSizeImg
            !item.previewImage.isNullOrEmpty() -> item.previewImage ?: ""
            else -> item.wallpaperImg
        }
        (fragment?.let { Glide.with(it) } ?: Glide.with(context)).load(url).into(holder.getView<ImageView>(R.id.imgWallpaperListItem))
        holder.getView<ImageView>(R.id.imgWallpaperListVip).isVisible = item.vipFeatures == 1
        // Type 6 rows show the tag name instead of the wallpaper name.
        holder.getView<TextView>(R.id.tvWallpaperListName).text = when (item.type) {
            6 -> item.tagName
            else -> item.wallpaperName
        }
    }

    private fun bindAd(holder: BaseViewHolder, adTag: AdTag?) {
        val container = holder.getView<FrameLayout>(R.id.flAd)
        // The recycled container is cleared first, so an ad from an earlier bind does not stay on
        // screen when the tag is null.
        container.removeAllViews()
        adTag ?: return
        // The ad is shown in this container as soon as it has loaded, using the activity passed to
        // the constructor.
        AdSlot2.AdBuilder(adTag).enableShowWhenLoaded()
            .container(AdState2().apply { this.container = container })
            .build().show(activity)
    }
}
