/*
 * Renders the day-recommendation timeline as a multi-type list: items of type 0 use the regular
 * day layout, type 1 uses the current-day layout, and any other type binds nothing. Each bound row
 * gets a nested, non-scrolling list backed by a new RecommendDetailedAdapter over that day's
 * wallpapers. A tap in a nested list records an event, opens the detail screen over that day's
 * wallpapers at the tapped position and sends a detail request for the tapped wallpaper's id.
 * Implementing LoadMoreModule gives the adapter the loadMoreModule that DayRecommendActivity pages
 * through.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.PreviewArgs

class RecommendTimeAdapter :
    BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(),
    LoadMoreModule {


    /**
     * Maps item type values to layouts; DayRecommendActivity sets type 1 only on the first item of
     * the first page.
     */
    init {
        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)
    }

    override fun convert(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        when (item.type) {
            0 -> {
                bindDayItem(holder,item)
            }
            1 -> {
                bindCurrentItem(holder,item)
            }
            else -> {
            }
        }
    }

    private fun bindDayItem(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.tvDD).text = item.ddStr
        // Regular rows show the day on its own and the year and month joined by a dot, while the
        // current-day row shows day and month in separate views.
        holder.itemView.findViewById<TextView>(R.id.tvYYMM).text = "${item.yyyyStr}.${item.mmStr}"
        holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.tagDes
        val recommendedDetailedList = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        execList(recommendedDetailedList, item)
    }

    private fun bindCurrentItem(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.ddCur).text = item.ddStr
        holder.itemView.findViewById<TextView>(R.id.mmCur).text = item.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvDesCur).text = item.tagDes
        val recommendedDetailedList = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        execList(recommendedDetailedList, item)
    }

    /**
     * A new layout manager and adapter are built on every bind, so a recycled row never keeps the
     * previous day's wallpapers.
     */
    private fun execList(
        recommendedDetailedList: RecyclerView,
        model: DayRecommendDetailsBean
    ) {
        // 内部列表不单独纵向滚动
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        recommendedDetailedList.layoutManager = layoutManager
        val adapter = RecommendDetailedAdapter()
        recommendedDetailedList.adapter = adapter
        adapter.setList(model.wallpaperList)
        // The listener receives the inner adapter, so position indexes that day's wallpaper list,
        // not the outer timeline.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            onItemClick(baseQuickAdapter, view, position)
        }
    }

    private fun onItemClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""))
        )
        // The inner adapter's data is cast to ArrayList so it can be handed to PreviewArgs
        // together with the tapped index.
        val list = baseQuickAdapter.data as ArrayList<WallPaperBean>
        DetailPresenter.openDetail(
            context, PreviewArgs(
                list,
                i
            ), pageTag = PageTag.DAY_RECOMMEND
        )
        // Runs after the detail screen is opened and sends the tapped wallpaper's id with the
        // fixed argument 4.
        WallPaperModuleHelper.sendDetailRequest(4,
            list[i].id)
    }


}
