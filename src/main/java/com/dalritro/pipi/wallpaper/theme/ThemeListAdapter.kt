/*
 * Binds a list of ThemeBean rows whose itemType picks a theme card (0) or one of two ad rows (1,
 * 2) sharing the ad layout. convert sends cards to bindThemeItem, which fills the views from the
 * bean, and ad rows to bindAdItem, which builds an AdSlot2 for the row's frame and shows it
 * against the top activity. Each slot carries its bean as tag, so closing or clicking the ad looks
 * up that bean's current index in data and removes the row through removeItem.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import kotlinx.android.synthetic.main.item_theme_list.view.*
import kotlinx.android.synthetic.main.item_theme_list_for_ad.view.*
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AdResponse
import unnamed.AdState2
import unnamed.AdViewFactory
import com.chad.library.adapter.base.module.LoadMoreModule as AdapterHelper
import unnamed.BaseAdView
import unnamed.CustomStyleBannerAd
import com.bumptech.glide.Glide

class ThemeListAdapter : BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder>(),
    AdapterHelper {

    /**
     * Resolved once on first access and reused for every ad row; null means no activity was on top
     * then, and ad rows stay empty.
     */
    private val topActivity: Activity? by lazy { topActivityInitializer() }

    private fun topActivityInitializer(): Activity? = ActivityUtils.getTopActivity()

    /**
     * Types 1 and 2 inflate the same ad layout and differ only in the ad tag chosen in bindAdItem.
     */
    init {
        addItemType(0, R.layout.item_theme_list)
        addItemType(1, R.layout.item_theme_list_for_ad)
        addItemType(2, R.layout.item_theme_list_for_ad)
    }

    /**
     * Uses createViewHolder as the AdState2 view source, so a request of type 51 yields a banner
     * view and any other type yields null.
     */
    private fun createItemFactory(container: ViewGroup?): AdState2 {
        return AdState2().apply {
            setAdData { type, context1, parent, lifecycleOwner ->
                createViewHolder(type, context1, parent, lifecycleOwner)
            }
            setContainer(container)

        }
    }

    private fun bindAdItem(type: Int, holder: BaseViewHolder) {

        // Cleared first so a recycled holder does not keep the previous row's ad view.
        holder.itemView.flAd.removeAllViews()

        topActivity ?: return
        val adTag = when (type) {
            1 -> AdTag.AD_33029
            2 -> AdTag.AD_33022
            else -> null
        } ?: return
        // Tagged with this row's bean so the listener can find the row later by the bean itself,
        // since its position may have shifted by then.
        val slot = AdSlot2.AdBuilder(adTag)
            .tag(data[holder.layoutPosition])
            .container(AdViewFactory.create(holder.itemView.flAd))
            .enableShowWhenLoaded()
            .listener(object : AdListener2() {
                override fun onAdClosed(k: AdSlot2) {
                    try {
                        // If the bean is no longer in data, indexOf gives -1 and removeAt throws;
                        // the catch logs this instead of crashing.
                        removeItem(this@ThemeListAdapter, data.indexOf(k.tag as ThemeBean))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdClicked(k: AdSlot2) {
                    try {
                        removeItem(this@ThemeListAdapter, data.indexOf(k.tag as ThemeBean))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            .build()
        slot.show(topActivity!!)
    }

    private fun bindThemeItem(holder: BaseViewHolder, item: ThemeBean) {
        val itemView: View = holder.itemView

        // 图片
        Glide.with(context)
            .load(item.coverImg)
            .into(itemView.imgCover)

        // 图标
        item.author?.headUrl?.let {
            Glide.with(context)
                .load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(itemView.imgAuthor)
        }
        // 主题名
        itemView.tvName.text = item.themeTitle ?: ""

        // 作者名
        itemView.tvAuthor.text = item.author?.name ?: ""

        // 热度
        itemView.tvUseInfo.text = item.usedCountStr ?: ""

        // 会员标识
        if (item.vipFeatures == 1) {
            itemView.vipLogo.visibility = View.VISIBLE
        } else {
            itemView.vipLogo.visibility = View.GONE
        }

    }


    override fun convert(holder: BaseViewHolder, item: ThemeBean) {

        when (item.itemType) {
            1 -> {
                bindAdItem(1, holder)
            }
            2 -> {
                bindAdItem(2, holder)
            }
            0 -> {
                bindThemeItem(holder, item)
            }

        }
    }

    private fun createViewHolder(
        type: Int,
        context: Context,
        parent: ViewGroup,
        fullScreenVideoAdListener: BaseAdView<*>
    ): AdResponse? {
        when (type) {
            51 -> {
                return CustomStyleBannerAd(context, parent)
            }
            else -> return null
        }
    }

    /**
     * Removes from the backing list and notifies only that position, so the following rows move up
     * without a full rebind.
     */
    private fun removeItem(adapter: ThemeListAdapter, position: Int) {
        adapter.data.removeAt(position)
        adapter.notifyItemRemoved(position)
    }
}
