/*
 * Shows a two-column grid of landing items that loads page by page through HomePresenter, which
 * replies through the LandingListCallback methods onLandingBeansLoaded and handleError. The page
 * field is the state they share. Each request sends the current page, and the page advances only
 * when a non-empty batch arrives. Page 1 replaces the list and any later page is appended.
 * Pull-to-refresh and the no-network view start or repeat a request, and load-more asks for the
 * next page. Tapping an item copies the adapter's list and the tapped position into beanList and
 * opens LandingPreviewActivity with it and the category.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import kotlinx.android.synthetic.main.fragment_landing_item_layout.*
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.LandingListCallback
import unnamed.NewUserGiftHelper
import unnamed.VipNavigator

open class LandingItemFragment : BaseFragment, LandingListCallback {
    private var presenter = HomePresenter()
    private var adapter = LandingItemFragmenAdapter()
    /**
     * Page number sent with the next request; it starts at 1, refresh resets it to 1, and
     * onLandingBeansLoaded advances it.
     */
    private var page = 1
    /**
     * One instance is reused, and each item click overwrites its position and list data before the
     * preview opens.
     */
    private var beanList = LandingBeanList()

    /**
     * 分类的bean，根据里面的标志使用特殊的头部
     */
    private var category: CategoryBean? = null
    // 使用自定义的列表数据公共方法
    private val listDataHelper = ListDataHelper()

    fun getPresenter(): HomePresenter {
        return presenter
    }

    fun getPage(): Int {
        return page
    }

    /**
     * setLandingListView is called only from initData, so a presenter swapped in after initData is
     * not given this fragment as its view.
     */
    fun setPresenter(landingPresenter: HomePresenter) {
        this.presenter = landingPresenter
    }

    fun setPage(page: Int) {
        this.page = page
    }

    constructor() {}

    constructor(categoryBean: CategoryBean) {
        this.category = categoryBean
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    override fun setupRecyclerView() {
        recyclerViewLandingItem.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewLandingItem.adapter = adapter
        refreshLandingItem.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initData() {
        presenter.setLandingListView(this)
        // The load-more footer view is an AdRequest built with this fragment's source tag.
        adapter.loadMoreModule.loadMoreView = AdRequest(requireContext(), getSourceTag())
        // The load-more module starts loading when the list is scrolled within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun setupHeaders() {
        if (category == null) {
            return
        }
        // The default header is added only when the category's defaultShow flag is true; tapping
        // the header opens the VIP page.
        if (category?.defaultShow!!) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.fragment_landing_item_default_head, null)
            view.setOnClickListener {
                VipNavigator.openVipPage(requireContext(), EventHelper().apply { fromPage = KeyedTextHelper.decode("") })
            }

            adapter.addHeaderView(view)

            return
        }
    }

    override fun onPageShown() {
        super.onPageShown()
        // Rebinds every row when the page becomes visible again.
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        EventTracker.track(KeyedTextHelper.decode(""),
            EventTracker.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                actionType = KeyedTextHelper.decode("")))

    }

    override fun setListeners() {
        super.setListeners()
        clNoNetRoot.setOnClickListener {
            // Retries with the current page, which is still the page that failed, because
            // handleError never changes it.
            requestLandingList()
        }
        refreshLandingItem.setOnRefreshListener{
            // The page is reset before the request so that the reply takes the page-1 branch and
            // replaces the list.
            this.page = 1
            this.requestLandingList()
        }


    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        // Asks for the current page, which was already advanced after the last non-empty batch.
        adapter.loadMoreModule.setOnLoadMoreListener { requestLandingList() }

        adapter.setOnItemClickListener { baseQuickAdapter, _, pos ->
            val list = baseQuickAdapter.data as ArrayList<LandingBean>
            beanList.position = pos
            beanList.setListData(list)
            // Tracking is wrapped so that a failure here still lets the preview open.
            try {
                val landingBean = list[pos] as LandingBean
                EventTracker.track(KeyedTextHelper.decode(""),
                    EventTracker.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                        KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                        itemId = landingBean.id))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            activity?.apply {
                LandingPreviewActivity.startHelper(this, beanList, category)
            }
        }
        NewUserGiftHelper.bindRecyclerView(recyclerViewLandingItem)
        recyclerViewLandingItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports only when scrolling stops over a non-empty list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.data.isNotEmpty()) {
                    EventTracker.track(KeyedTextHelper.decode(""),
                        EventTracker.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                            actionType = KeyedTextHelper.decode(""), content = KeyedTextHelper.decode("")))
                    val layoutManager =
                        recyclerViewLandingItem.layoutManager as GridLayoutManager
                    // Last item fully visible and no more pages to load
                    val b = (layoutManager.findLastCompletelyVisibleItemPosition() ==
                            layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus === LoadMoreStatus.End)
                    if (b) {
                        EventTracker.track(KeyedTextHelper.decode(""),
                            EventTracker.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                                KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
                    }
                }
            }
        })
    }

    /**
     * Called by the presenter with the batch for the page that was requested.
     */
    override fun onLandingBeansLoaded(ls: ArrayList<LandingBean>) {
        stopRefreshing()

        if (page == 1) {
            if (ls.size == 0) {
                // The empty view is installed before setNewData, so an empty first page shows it
                // instead of a blank grid.
                showEmptyView()
            }

            // The helper is reset so that wrapping starts over for a fresh list, and each batch
            // goes through wrapList before it reaches the adapter.
            listDataHelper.reset()
            adapter.setNewData(listDataHelper.wrapList(ls) { it, i ->  listDataHelper.bindItem(it, i)
            })
        } else {
            adapter.addData(listDataHelper.wrapList(ls) { it, i ->  listDataHelper.bindItem(it, i)
            })
        }
        // Example: page 1 returns 20 items, so page becomes 2; if page 3 then returns none,
        // loading ends and page stays 3.
        if (ls.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            ++this.page
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful reply hides the no-network view.
        clNoNetRoot.visibility = View.GONE
    }

    override fun requestLandingList() {
        // Requests by keyword for the current page.
        presenter.requestLandingByKeyword(KeyedTextHelper.decode(""), page)
    }

    override fun handleError(code: Int) {
        try {
            stopRefreshing()
            // A first-page failure shows the full-screen no-network view, while later failures
            // only mark the footer as failed so it can be tapped to retry the same page.
            if (page == 1) {
                clNoNetRoot.visibility = View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreFail()
            }

            EventTracker.track(KeyedTextHelper.decode(""),
                EventTracker.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }

    }

    /**
     * Exceptions are swallowed so that finishing the refresh cannot stop the success or error
     * handling that follows.
     */
    private fun stopRefreshing() {
        try {
            refreshLandingItem.finishRefresh()
        } catch (ignored: Exception) {
        }

    }

    private fun showEmptyView() {
        val layoutInflater = LayoutInflater.from(requireContext())
        val emptyView = layoutInflater.inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = KeyedTextHelper.decode("")
        // The adapter shows this view while its data list is empty.
        adapter.setEmptyView(emptyView)
    }


    /**
     * Tag given to the load-more AdRequest.
     */
    private fun getSourceTag(): String {
        return KeyedTextHelper.decode("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
