/*
 * Shows a two-column grid of charging-animation wallpapers and loads it page by page through
 * HomePresenter, which reports back through onWallPapersLoaded or handleError. The adapter and
 * presenter are created in initData, so initView and initListeners rely on it having run first.
 * The page and itemPosition fields carry state between requests: page 1 replaces the list and
 * resets the ad-slot counter, while later pages append and continue the count. EventBus status
 * events update like and collect counts on items already shown, and the registration made in
 * initData is undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AdRequest
import unnamed.AppStateManager
import unnamed.HotWallPaperView
import unnamed.KeyedTextHelper
import unnamed.PreviewArgs
import unnamed.WallPaperStatusEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 充电动画壁纸列表
 */
class Wallpaper4ChargeActivity : BaseActivity(), HotWallPaperView {

    lateinit var presenter : HomePresenter
    lateinit var adapter : WallPaperListAdapter
    var categoryName = ""
    var firstLoad = true
    var wallPaperList : ArrayList<WallPaperBean> = arrayListOf()
    /**
     * Next page to request; the value 1 means the result replaces the list instead of extending
     * it.
     */
    var page = 1
    /**
     * Serves as the request size, the full-page threshold that decides whether more pages exist,
     * and the load-more preload distance.
     */
    var pageSize = 10
    var insertedCount = 0
    /**
     * Running index across all loaded pages, read by markAdSlots so that ad slots keep their
     * spacing between pages.
     */
    var itemPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper4_charge
    }

    override fun isAdEnabled(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()

        val title = intent.getStringExtra(KeyedTextHelper.resolveText(""))

        categoryName = title ?: ""

        // The adapter is built on wallPaperList, so both start out as the same list.
        adapter = WallPaperListAdapter(
            this@Wallpaper4ChargeActivity,
            wallPaperList, true, 2
        )

        adapter.loadMoreModule.loadMoreView = AdRequest(this, getDefaultTitle())

        // Starts load-more while this many items are still below the visible end, so the next page
        // can arrive before the user reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = pageSize

        presenter = HomePresenter(this)

        presenter.setHotWallPaperView(this)

        // Paired with the unregister in onDestroy so that no events reach a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = KeyedTextHelper.resolveText("")

        //下拉刷新搭配经典 Header
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))

        findViewById<RecyclerView>(R.id.listWallPaperListAct).let {
            it.layoutManager = GridLayoutManager(this, 2)
            it.adapter = adapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, the same thread the adapter data is used on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event : WallPaperStatusEvent) {

        (adapter.data as ArrayList<WallPaperBean>).let {
            for (item in it) {
                // Only the first item with a matching id is updated, because of the break. The
                // checks run in order, so collect wins over like if an event reports both.
                if (item.id == event.getWallpaperId()) {
                    if (event.isCollect()) {
                        item.collectNum = item.collectNum + 1
                        item.collectStatus = true
                    } else if (event.isLike()) {
                        item.likeNum = item.likeNum + 1
                        item.likeStatus = true
                    } else if (event.isCancelCollect()) {
                        item.collectNum = item.collectNum - 1
                        item.collectStatus = false
                    } else if (event.isCancelLike()) {
                        item.likeNum = item.likeNum - 1
                        item.likeStatus = false
                    }
                    Tag.logInfo(KeyedTextHelper.resolveText("") + item)
                    break
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            reloadFirstPage()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            //跳转到详情页
            (adapter.data as ArrayList<WallPaperBean>).let {
                // Passes the whole loaded list and the tapped position, so the detail screen can
                // page through the same items.
                DetailPresenter.startDetailActivity(this@Wallpaper4ChargeActivity,
                    PreviewArgs(it, position), pageTag = PageTag.CHARGE_ANIM)

            WallPaperModuleHelper.sendDetailRequest(4, it[position].id)
            }
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        findViewById<RecyclerView>(R.id.listWallPaperListAct)
            .addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView : RecyclerView , newState : Int) {
                    super.onScrollStateChanged(recyclerView , newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val manager = findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager
                        // 滑动到最后一条时触发加载更多
                        if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) {
                            adapter.loadMoreModule.loadMoreStatus
                            LoadMoreStatus.End
                        }
                    }
                }
            })
    }

    private fun getDefaultTitle(): String {
        return KeyedTextHelper.resolveText("")
    }

    private fun reloadFirstPage() {
        // Resetting to 1 makes onWallPapersLoaded replace the data and restart the ad-slot count.
        page = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()

        // The progress dialog appears only on the very first load; pull-to-refresh shows the
        // refresh header instead.
        if (page == 1 && firstLoad) { // 第一次加载，弹出等待框
            AppStateManager.showProgressBar(context = this@Wallpaper4ChargeActivity)
            firstLoad = false
        }

        presenter.requestTopicWallPapers(page, pageSize, 0)
    }

    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {

        if (page == 1) { // 下拉刷新
            insertedCount = 0
            itemPosition = 0

            AppStateManager.removeProgressBar(this@Wallpaper4ChargeActivity)
            refreshComplete()

            // Ad slots are marked before the list goes to the adapter, starting from the
            // itemPosition that was just reset.
            adapter.setList(list.markAdSlots())

            if (list.size == 0) { // 数据为空
                val emptyView =
                    LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else { // 上拉加载
            adapter.addData(list.markAdSlots())
        }

        // A full page implies more data may exist. With pageSize 10, 10 items move page to 2,
        // while 7 items end load-more and page stays the same.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun handleError(code: Int) {
        AppStateManager.removeProgressBar(this@Wallpaper4ChargeActivity)
        try {
            refreshComplete()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (ignore: Exception) {
        }
        // A failed first page shows the empty view. On later pages, page is not advanced, so the
        // next load-more asks for the same page again.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }


    private fun refreshComplete() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (ignore: Exception) {
        }
    }

    private fun getEmptyText(): String {
        return KeyedTextHelper.resolveText("")
    }

    /**
     * 将符合间隔的条目标记为广告位
     */
    private fun ArrayList<WallPaperBean>.markAdSlots(): ArrayList<WallPaperBean> {

        // Walks the items in order, marks every interval-th position after startPosition as an ad
        // slot by setting type 2, and advances itemPosition for each item.
        var finalList: ArrayList<WallPaperBean> = arrayListOf()

        val innerAdConfigBean: InnerAdConfigBean? = AdManager.adConfig

        // When no ad config is present, defaults of 7 and 3 apply.
        val interval = innerAdConfigBean?.slideInterval ?: 7

        val startPosition = innerAdConfigBean?.showInterval ?: 3

        for (index in 0 until size) {

            val itemBean = this@markAdSlots[index]

            // With the defaults, positions 3 and lower are never marked. Position 10 gives (10 -
            // 3) % 7 = 0 and is marked, as is 17; position 11 is not.
            if (startPosition != itemPosition && itemPosition - startPosition > 0) {
                if ((itemPosition - startPosition) % interval == 0) { // 标记为广告位类型
                    itemBean.type = 2
                }
            }

            finalList.add(itemBean)

            itemPosition++
            insertedCount++
        }

        return finalList
    }
}
