/*
 * Shows a two-column grid of themes for one tab, paged through a presenter, with pull-to-refresh
 * and load-more. The host sets the tab, and loadData asks the presenter for the current page.
 * Results come back through showThemeList, the ThemeView callback, which either replaces the
 * adapter data (page 1) or appends to it, then moves to the next page only when a full page
 * arrived. Refresh resets page to 1 before loading, while load-more reuses the current page
 * number. Each item click is tracked, and clicks on itemType 0 also open the theme detail screen.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.NewUserGiftHelper
import unnamed.ThemeConfig
import unnamed.ThemePresenter
import unnamed.ThemeView

/**
 * 主题列表页
 */
class ThemeItemFragment : BaseFragment(), ThemeView {
    private val listDataHelper = ListDataHelper()
    private var adapter: ThemeListAdapter = ThemeListAdapter()

    /**
     * Next page to request, counted from 1; while it is 1, the next result replaces the list
     * instead of appending to it.
     */
    private var page: Int = 1
    /**
     * Threshold that showThemeList uses to decide whether more pages remain.
     */
    private var pageSize = 10

    private var currentTab: ThemeTabBean? = null

    /**
     * The presenter is created and attached to this view only on first access, which happens in
     * loadData.
     */
    private val presenterLazy = lazy { ThemePresenter().attach(this) }
    private val presenter: ThemePresenter get() = presenterLazy.value

    private fun resetAndLoad() {
        page = 1
        loadData()
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    fun setCurrentTab(currentTab: ThemeTabBean?) {
        this.currentTab = currentTab
    }

    fun showHintDialog() {
        // The dialog shows only when the list has items and ThemeConfig allows the hint. The first
        // adapter item must be a ThemeBean or the cast throws. Back press and outside touches
        // cannot dismiss the dialog.
        if (adapter.data.size > 0) {
            if (ThemeConfig.checkShowHint()) {
                XPopup.Builder(requireActivity())
                    .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(
                        ThemeListHintDialog(
                            requireContext(),
                            adapter.data[0] as ThemeBean
                        )
                    )
                    .show()
            }
        }
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter.notifyDataSetChanged()
    }

    fun getPageSize(): Int {
        return pageSize
    }


    fun getPage(): Int {
        return page
    }


    fun getCurrentTab(): ThemeTabBean? {
        return currentTab
    }

    override fun showThemeList(list: ArrayList<ThemeBean>) {
        // Page 1 means a fresh load or a refresh: stop the refresh spinner, reset the helper and
        // replace all adapter data.
        if (page == 1) {
            finishRefreshing()
            listDataHelper.reset()
            val listData =
                listDataHelper.newListData(list) { adType -> listDataHelper.createBean(adType) }
            adapter.setList(listData)
            // The empty view is set only when the result is empty and the fragment still has a
            // context; it is inflated with no parent.
            if (listData.size == 0 && getContext() != null) {
                adapter.setEmptyView(
                    LayoutInflater.from(
                        getContext()
                    ).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                )
            }
        } else {
            adapter.addData(listDataHelper.newListData(list) { adType ->
                listDataHelper.createBean(
                    adType
                )
            })
        }

        // Example: with pageSize 10, a result of 10 items marks load-more complete and moves page
        // from 1 to 2, while 7 items ends load-more and leaves page unchanged.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * 完成下拉刷新操作
     */
    fun finishRefreshing() {
        // Any exception, such as requireView throwing once the view is gone, is swallowed.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
                .finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun loadData() {
        super.loadData()
        // Nothing is requested while no tab or tab code is set; each request asks for 20 items of
        // the current page.
        currentTab?.code?.let {
            presenter.loadThemes(page, 20, it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_item
    }


    override fun initView() {
        super.initView()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        // Two columns per row.
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).adapter = adapter
    }

    fun getListDataHelper(): ListDataHelper {
        return listDataHelper
    }

    override fun initViewEvent() {
        super.initViewEvent()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
            .setOnRefreshListener { onRefresh(this, it) }
        NewUserGiftHelper.bindRecyclerView(requireView().findViewById(R.id.rcvThemeList))

        requireView().findViewById<RecyclerView>(R.id.rcvThemeList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // An event is tracked each time scrolling comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            KeyedTextHelper.resolveText(""),
                            EventTracker.copy(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                action = KeyedTextHelper.resolveText("")
                            )
                        );

                    }
                }
            })
    }

    override fun initAdapterListeners() {
        super.initAdapterListeners()
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            onItemClick(this, quickAdapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore(this)
        }
    }


    override fun onPositionChanged(position: Int) {
    }

    companion object {
        /**
         * Setting page back to 1 makes showThemeList replace the list instead of appending.
         */
        private fun onRefresh(fragment: ThemeItemFragment, refreshLayout: RefreshLayout) {
            fragment.resetAndLoad()
        }

        private fun onItemClick(
            fragment: ThemeItemFragment,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // The position indexes the fragment's own adapter data. The tracking event carries the
            // item id and is sent for every click, before the item type is checked.
            val themeBean = fragment.adapter.data[position] as ThemeBean
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.copy(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    from = KeyedTextHelper.resolveText(""),
                    action= KeyedTextHelper.resolveText(""),
                    entryId = themeBean.id.toString()
                )
            )
            // Only itemType 0 opens the detail screen, with the id passed as a string extra.
            if (themeBean.itemType == 0) {
                val intent = Intent(fragment.requireContext(), ThemeDetailAct::class.java)
                intent.putExtra(
                    ThemeDetailAct.KEY_THEME_ID,
                    themeBean.id.toString()
                )
                fragment.startActivity(intent)
            }
        }

        private fun onLoadMore(fragment: ThemeItemFragment) {
            // Load-more reuses page, which showThemeList has already advanced after the last full
            // page.
            fragment.loadData()
        }
    }
}
