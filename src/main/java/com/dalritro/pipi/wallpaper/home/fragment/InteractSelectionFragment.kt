/*
 * Shows a two-column, paged grid of BaseBean items and loads pages of 20 through HomePresenter.
 * loadData requests the current page. Success goes to handleListData, which replaces the list on
 * page 1 and appends it on later pages; failure goes to retryLoad. The page counter is the shared
 * state: pull-to-refresh and the no-network view reset it to 1 through reloadData, and each
 * non-empty page advances it so the next load-more fetches the following page. Scroll-idle events
 * are tracked, including reaching the bottom once no more pages remain.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.NewUserGiftHelper

class InteractSelectionFragment : BaseFragment {

    constructor() : super()

    constructor(categoryBean: CategoryBean) : super() {
        category = categoryBean
    }

    var presenter = HomePresenter()
    /**
     * 分页相关
     */
    var page = 1//默认加载第一页

    /**
     * Holds state across batches while tagging items with an ad type, so it is reset whenever page
     * 1 is loaded again.
     */
    private val listDataHelper = ListDataHelper()
    /**
     * Set in initAdapter, which must run before setupRecyclerView, loadData or any listener
     * touches the adapter.
     */
    private lateinit var adapter: InteractSelectionListAdapter

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact_selection
    }

    private var category: CategoryBean? = null

    override fun initAdapter() {
        adapter = InteractSelectionListAdapter(requireActivity())
        adapter.loadMoreModule.loadMoreView = AdRequest(requireContext(), getKeyText())
        // Load-more fires while 20 items are still below the viewport, so the next page is
        // requested before the user reaches the end.
        adapter.loadMoreModule.preLoadNumber = 20
    }

    private fun getKeyText(): String {
        return KeyedTextHelper.resolveText("")
    }

    override fun notifyAdapterChanged() {
        super.notifyAdapterChanged()
        adapter.notifyDataSetChanged()
    }

    override fun loadData() {
        // Asks for 20 items of the current page. The first lambda handles failure and the second
        // receives the loaded list.
        presenter.requestBaseBeans(
            page,
            20,
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            {
                retryLoad()
            },
            {
                handleListData(it)
            }
        )
    }

    /**
     * 方法作用: 请求数据成功后处理加载后的列表数据
     * params: list: 加载到的列表数据
     */
    fun handleListData(list: ArrayList<BaseBean>) {
        finishRefreshing()
        // Example: page 1 returns 20 items, so the list is replaced and page becomes 2. Page 2
        // then returns 0 items, so nothing is appended, loadMoreEnd stops further load-more calls,
        // and page stays 2.
        if (page == 1) {
            if (list.size == 0) {
                //获取不到数据 显示emptyView
                showEmptyView()
            }
            // Reset happens before processing, so a refresh assigns ad types from a fresh start
            // rather than continuing the previous sequence.
            listDataHelper.reset()
            adapter.setList(listDataHelper.process(list) { baseBean: BaseBean, adType: ListDataHelper.ListAdType ->
                baseBean.coverAdType = adType
            })
        } else {
            adapter.addData(listDataHelper.process(list) { baseBean: BaseBean, adType: ListDataHelper.ListAdType ->
                baseBean.coverAdType = adType
            })
        }

        // An empty batch on any page marks the end of the list. Only a non-empty batch moves to
        // the next page.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network layout, including a success that follows a
        // failed first page.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    private fun showEmptyView() {
        // The view is inflated without a parent, and the adapter shows it only while its data list
        // is empty.
        val inflate =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            .setText(KeyedTextHelper.resolveText(""))
        adapter.setEmptyView(inflate)
    }

    /**
     * Description: 重新刷新数据
     */
    private fun reloadData() {
        // Resetting first makes the result go through the page-1 branch, which replaces the list
        // instead of appending to it.
        page = 1
        loadData()
    }

    private fun finishRefreshing() {
        // requireView throws when the fragment has no view, so a callback arriving after the view
        // is gone does not crash here.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
        } catch (e: Exception) {

        }
    }

    /**
     * Description: 请求失败后的处理
     */
    fun retryLoad() {
        try {
            finishRefreshing()
            // On page 1, the no-network layout covers the list, and tapping it reloads. On later
            // pages, loadMoreComplete re-arms the footer, so scrolling retries the same page
            // number.
            if (page == 1) {
                //第一页 显示无网络布局
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            } else {
                //looading更多失败
                adapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The failure event is sent even if the UI update above threw.
        EventTracker.trackEvent(KeyedTextHelper.resolveText(""), EventTracker.buildTrackPayload(
            KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")
            , KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")
        ))
    }

    override fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        // Pull-to-refresh uses a classic header, and its refresh state is closed by
        // finishRefreshing after either outcome.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun setListeners() {
        super.setListeners()
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            reloadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            reloadData()
        }

        requireView().findViewById<RecyclerView>(R.id.rcvList).let { NewUserGiftHelper.bindRecyclerView(it) }
        requireView().findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking only runs when scrolling settles and the list has items, not on every
                // scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.data.isNotEmpty()) {
                        EventTracker.trackEvent(KeyedTextHelper.resolveText(""), EventTracker.buildTrackPayload(
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            actionType = KeyedTextHelper.resolveText(""),
                            actionState = KeyedTextHelper.resolveText("")
                        ))
                        val layoutManager = requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager as GridLayoutManager
                        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        // The bottom counts as reached only when the last position of the layout
                        // is fully visible. The extra event fires only if load-more has already
                        // ended.
                        if (lastVisibleItemPosition == layoutManager.itemCount - 1) {
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                //加载完成、暂无更多
                                EventTracker.trackEvent(KeyedTextHelper.resolveText(""), EventTracker.buildTrackPayload(
                                    KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")
                                ))
                            }
                        }
                    }
                }
            }
        })
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        // Uses the current page, which handleListData has already advanced after the previous
        // non-empty batch.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()//加载更多
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.toggle(position)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
