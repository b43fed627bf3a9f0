/*
 * Builds the topic list, whose rows are either topic groups (type 0) or ad slots (type 1). A group
 * row shows its name, a background chosen from its position, and a nested horizontal
 * HotItemListAdapter over the group's wallpapers. Taps on that inner list report an event through
 * EventTracker and then open the detail preview or WallPaperListByTagActivity; tvMore opens the
 * tag list directly. Ad rows hand their flAd container to an AdSlot2 built for AdTag.AD_33017 and
 * shown on the activity given to the constructor.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.PreviewArgs

/**
 * 专题列表
 */
class HotSubjectAdapter(var activity: Activity) : BaseMultiItemQuickAdapter < TagGroupBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * The registered view types must match TagGroupBean.itemType values, and convert binds nothing
     * for any other type.
     */
    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        when (item.itemType) {
            0 -> {
                convertTagGroup(holder, item)
            }
            1 -> {
                bindAdItem(holder, item)
            }
        }
    }

    private fun bindAdItem(holder: BaseViewHolder, item: TagGroupBean) {
        // Clears views left by an earlier bind of this recycled row before a new ad is requested
        // into the same container.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        AdSlot2.AdBuilder(AdTag.AD_33017)
                .enableShowWhenLoaded().apply {
                    AdState2().apply {
                        container = holder.itemView.findViewById<FrameLayout>(R.id.flAd)
                    }.let { container(it) }
                }.build().show(activity)
    }

    /**
     * 专题列表
     */
    private fun convertTagGroup(holder: BaseViewHolder, item: TagGroupBean) {
        val itemRoot = holder.itemView
        setItemBackground(itemRoot, holder.layoutPosition)
        holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = item.name
        val list = item.list
        // Each bind installs a new horizontal layout manager and a new HotItemListAdapter, so the
        // inner list shows this group's list and its click listener captures this group.
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val listAdapter = HotItemListAdapter()
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).adapter = listAdapter
        listAdapter.setNewInstance(list)
        listAdapter.setOnItemClickListener { adapter, view, position ->
            onSubItemClick(item, adapter, view, position)
        }
        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            onMoreClick(item, it)
        }
    }

    private fun onMoreClick(item: TagGroupBean, view: View?) {
        openTagList(item)
    }

    /**
     * 条目点击
     */
    private fun onSubItemClick(item: TagGroupBean, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // The adapter here is the inner HotItemListAdapter, so its data is the group's
        // WallPaperBean list and position indexes into that list.
        val itemListData = adapter.data as MutableList<WallPaperBean>
        val itemData = itemListData[position]

        // Type 0 is a wallpaper row and opens the detail preview built from the group's list. Type
        // 4 is the "more" row and opens the whole topic, as tvMore does.
        if (itemData.itemType == 0) {
            EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildPayload(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")))

            val args = buildPageInfo(itemListData, position)
            DetailPresenter.start(context, args, 0, PageTag.SUBJECT)
        } else if (itemData.itemType == 4) {
            EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildPayload(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    item.name.toString()))
            openTagList(item)
        }
    }

    /**
     * 根据位置设置默认背景
     */
    private fun setItemBackground(view: View, position: Int) {
        // Cycles through three drawables by position: position 4 gives 4 % 3 = 1 and the _1
        // background. A position of -1 gives -1 and falls to else.
        when (position % 3) {
            0 -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list)
            }
            1 -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_1)
            }
            else -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_2)
            }
        }
    }

    /**
     * 打开专题列表
     */
    private fun openTagList(item: TagGroupBean?) {
        // A null item opens nothing; otherwise the tag id and name are passed as extras under keys
        // resolved by KeyedTextHelper.
        item?.let {
            context.startActivity(Intent(context, WallPaperListByTagActivity::class.java).apply {
                putExtra(KeyedTextHelper.resolveText(""), item.id)
                putExtra(KeyedTextHelper.resolveText(""), item.name)
            })
        }
    }

    /**
     * 创建预览参数
     * pass:相同类型的情况，不同类型不用做
     */
    private fun buildPageInfo(list: MutableList<WallPaperBean>, position: Int): PreviewArgs {
        val originData = list[position]

        // Keeps only beans whose type is 0, in list order, as the pages of the preview.
        val bannerDataList = mutableListOf<WallPaperBean>()
        list.forEach {
            if (it.type == 0) {
                bannerDataList.add(it)
            }
        }

        // Index of the tapped bean among the kept beans, matched by id. If the bean is not among
        // them, pos stays 0, and with repeated ids the last match wins. For example, types [0, 1,
        // 0, 0] with a tap at position 3 give three pages and pos 2.
        var pos = 0
        bannerDataList.forEachIndexed { index, bean ->
            if (bean.id == originData.id) {
                pos = index
            }
        }
        return PreviewArgs(bannerDataList, pos)
    }
}
