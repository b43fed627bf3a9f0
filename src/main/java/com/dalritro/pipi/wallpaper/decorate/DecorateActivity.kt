/*
 * Pages wallpapers from HomePresenter into a two-column grid, marks some items as ad slots, and
 * opens a detail screen when an item is tapped. initData builds the adapter and presenter and must
 * run before initView and initListeners, which use the lateinit adapter. loadData requests page
 * pageNumber, and onWallPapersLoaded either replaces the list (page 1, also after pull-to-refresh
 * resets pageNumber) or appends to it. itemPosition carries over between pages so ad placement
 * continues where the previous page stopped. EventBus events, registered in onCreate and dropped
 * in onDestroy, update like and collect state on items already shown.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.activity_decorate.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DecorateView
import unnamed.FeedbackLoadMoreView
import unnamed.KeyedTextHelper
import unnamed.WallPaperStatusEvent

class DecorateActivity : BaseActivity(), DecorateView {
    lateinit var presenter: HomePresenter
    private var wallPapers = arrayListOf<WallPaperBean>()
    lateinit var wallPaperAdapter: WallPaperListAdapter
    /**
     * One-based page to request next; it grows only after a full page arrives and goes back to 1
     * on refresh.
     */
    var pageNumber = 1
    var pageSize = 26
    var loadedCount = 0
    var rootHeight = 0

    /**
     * Running index over every item that has passed through addAdData since the last first page,
     * so ad slots keep their spacing across pages.
     */
    var itemPosition = 0
    /**
     * Sum of all dy values since the last jump to the top, used as the list's scroll distance.
     */
    var scrollOffset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(se: WallPaperStatusEvent) {
        // Only the first bean whose id matches is changed, by at most one of the four branches,
        // and the loop then stops.
        val beans = wallPaperAdapter.data as ArrayList<WallPaperBean>
        beans.forEach {
            if(it.id == se.getWallpaperId()) {
                if(se.isCollect()) {
                    it.collectNum ++
                    it.collectStatus = true
                } else if(se.isLike()) {
                    it.likeNum ++
                    it.likeStatus = true
                } else if(se.isCancelCollect()) {
                    it.collectNum --
                    it.collectStatus = false
                } else if(se.isCancelLike()) {
                    it.likeNum --
                    it.likeStatus = false
                }
                Tag.log(KeyedTextHelper.resolveText("") + it)
                return
            }
        }
    }

    override fun initView() {
        super.initView()
        srlHomeTab.setRefreshHeader(ClassicsHeader(this))

        val gridLayoutManager = GridLayoutManager(this, 2)
        listHomeTab.layoutManager = gridLayoutManager
        listHomeTab.adapter = (wallPaperAdapter)
    }

    override fun initListeners() {
        super.initListeners()
        imgClose.setOnClickListener {
            finish()
        }

        srlHomeTab.setOnRefreshListener {
            onRefreshing()
        }

        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With rootHeight 1000, the top button appears once the summed scroll passes 2000
                // pixels; before rootHeight is measured it is 0, so any downward scroll shows it.
                scrollOffset += dy
                // show the back-to-top button after scrolling past twice the root height
                if (scrollOffset > rootHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }
        })

        imgHomeListTop.setOnClickListener {
            // Resetting the sum keeps it in step with the jump, so the button stays hidden until
            // the user scrolls far again.
            scrollOffset = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }

        wallPaperAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener {
            requestWallPaperPage()
        }
    }

    override fun initData() {
        super.initData()
        wallPaperAdapter = WallPaperListAdapter(this, wallPapers, false)
        wallPaperAdapter.setAdapterMode(WallPaperListAdapter.AdapterMode.DECORATE)
        wallPaperAdapter.loadMoreModule.loadMoreView = FeedbackLoadMoreView(this)
        // The load-more module is given a full page as its preload distance, so the next request
        // can start before the user reaches the last item.
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize

        presenter = HomePresenter()
        presenter.setWallPaperPageView(this)

        // The height is read in a posted task so it is taken after the view has been laid out.
        rootView?.post {
            rootHeight = rootView?.height ?: 0
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate
    }

    override fun loadData() {
        super.loadData()
        requestWallPaperPage()
    }

    override fun onWallPapersLoaded(data: ArrayList<WallPaperBean>) {
        if(pageNumber == 1) {
            finishRefresh()
            // A first page restarts ad counting, so the list starts from index 0 again.
            loadedCount = 0
            itemPosition = 0
            wallPaperAdapter.setList(addAdData(data))
            // An empty first page gets an inflated empty view, and any error while inflating it is
            // ignored.
            if(data.size == 0) {
                // show empty layout
                try{
                    val notDataView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    notDataView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = KeyedTextHelper.resolveText("")
                    wallPaperAdapter.setEmptyView(notDataView)
                } catch (_: Exception) {
                }
            }
        } else {
            wallPaperAdapter.addData(addAdData(data))
        }
        // A page of 26 or more items means more may follow, so pageNumber advances; a shorter
        // page, such as 10 items, ends load-more for good.
        if(data.size >= pageSize) {
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
            pageNumber ++
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * 广告位设置
     */
    private fun addAdData(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val adConfig = AdManager.adConfig
        // 每隔 sliderInterval 个 插入一个广告
        val sliderInterval = adConfig?.slideInterval ?: 7
        val showIntervalValue = adConfig?.showInterval ?: 3
        val resultList = arrayListOf<WallPaperBean>()
        val size = list.size
        var adItemPosition : Int
        for (i in 0 until size) {
            val item = list[i]
            // 首页添加首屏广告
            if(showIntervalValue == itemPosition && item.type == 0) {
                // The type is set on the incoming bean itself, so the returned list holds the same
                // objects with their types already changed.
                item.type = 1
            } else {
                // 非首屏以后的。
                adItemPosition = itemPosition - showIntervalValue
                if (adItemPosition > 0 && adItemPosition % sliderInterval == 0 && item.type == 0) {
                    item.type = 2
                }
            }
            resultList.add(item)
            itemPosition++
            loadedCount ++
        }
        return resultList
    }

    override fun handleError(code: Int) {
        try{
            // Both indicators are ended so neither the refresh header nor the load-more footer
            // stays in its loading state after a failed request.
            finishRefresh()
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {
        }
    }

    private fun finishRefresh() {
        try {
            srlHomeTab.finishRefresh()
        } catch (_: Exception) {
        }
    }

    private fun requestWallPaperPage() {
        presenter.requestWallPaperPage(pageNumber, pageSize)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A second tap on the same view within 1000 ms is ignored, so one tap opens only one
        // detail screen.
        if (!DebouncingUtils.isValid(view, 1000L)) {
            return
        }
        val list = adapter.data as ArrayList<WallPaperBean>
        val wallPaperBean = list[position]
        DecorateDetailActivity.launch(this, wallPaperBean)
    }

    private fun onRefreshing() {
        pageNumber = 1
        requestWallPaperPage()
    }

}
