/*
 * Shows a paged two-column grid of MagicBean items for one category, fetched through
 * HomePresenter, which reports back through the MagicBeanListener callbacks onMagicBeansReceived
 * and handleError. The page field drives paging. Pull-to-refresh resets it to 1, a non-empty
 * response advances it, and the adapter's load-more module calls loadData again near the end of
 * the list. initData sets category and registers this fragment with the presenter, so loadData
 * depends on it having run first. Item taps open MagicPreviewActicity with the tapped bean, and
 * scrolling that comes to rest sends tracking events.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.MagicBeanListener
import unnamed.NewUserGiftHelper

class NatureMagicItemFragment : BaseFragment(), MagicBeanListener {

    private var category: CategoryBean? = null
    /**
     * Page number of the next request. Page 1 replaces the list and any later page appends to it.
     */
    private var page = 1
    private val presenter = HomePresenter()
    private val adapter = MagicAdapter()

    companion object {
        // Stores the category in the arguments Bundle under the same key initData reads it back
        // with. A null category ends up as an empty code in loadData.
        fun newInstance(categoryBean: CategoryBean?): NatureMagicItemFragment {
            val fragment = NatureMagicItemFragment()
            val args = Bundle()
            args.putSerializable(KeyedTextHelper.resolveText(""), categoryBean)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }

    override fun initData() {
        // Reads the category only when arguments exist. The nullable cast leaves category null if
        // nothing was stored.
        arguments?.let { category = it.getSerializable(KeyedTextHelper.resolveText("")) as CategoryBean? }
        presenter.setMagicListView(this)
        adapter.loadMoreModule.loadMoreView = AdRequest(requireContext(), getSourceName())
        // Makes load-more fire 2 items before the end of the list rather than on the last item.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getSourceName(): String {
        return KeyedTextHelper.resolveText("")
    }

    override fun loadData() {
        // Always requests the current page, so a retry after an error asks for the same page
        // again.
        presenter.requestSearchHistory(page, category?.code ?: "")
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * Example: page 1 returns 10 beans, so the list is replaced, page becomes 2 and load-more
     * completes. A later empty page appends nothing, ends load-more and leaves page unchanged.
     */
    override fun onMagicBeansReceived(beans: ArrayList<MagicBean>) {
        finishRefreshing()
        if (page == 1) {
            adapter.setList(beans)
        } else {
            adapter.addData(beans)
        }
        // An empty result sets load-more to End, so scrolling no longer triggers loadData until a
        // refresh resets the list.
        if (beans.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network view, including one from a retry.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun handleError(code: Int) {
        finishRefreshing()
        // A first-page failure shows the no-network view, whose click retries. A later-page
        // failure only completes load-more, and the next scroll retries the same page because page
        // was not advanced.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun finishRefreshing() {
        // Runs after every response, including load-more ones. requireView throws when the view is
        // already destroyed, and that exception is swallowed here.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (e: Exception) {
            // ignored: the view may already be gone
        }
    }

    override fun initListeners() {
        super.initListeners()
        NewUserGiftHelper.bindRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic))
        //监听滚动到底部事件
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking happens only when scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val eventTracker = EventTracker
                    eventTracker.trackEvent(
                        KeyedTextHelper.resolveText(""),
                        eventTracker.buildEvent(
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            action = KeyedTextHelper.resolveText("")
                        )
                    )
                    // Looks up R.id.listHomeTab and leaves the listener when it is not found. The
                    // manager is then treated as a GridLayoutManager.
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.listHomeTab) ?: return
                    val layoutManager = recyclerView.layoutManager
                    val linearLayoutManager = layoutManager as GridLayoutManager
                    //判断是否是最后一个可见条目
                    val findLastCompletelyVisibleItemPosition =
                        linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    //最后一个完整可见条目 = 总条目-1
                    if (findLastCompletelyVisibleItemPosition == linearLayoutManager.itemCount - 1) {
                        //判断是否是加载到底部的状态
                        val loadMoreModule = adapter.loadMoreModule
                        // The second event fires only when the last item is fully visible and
                        // load-more has reached End.
                        if (loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            val eventTracker = EventTracker
                            eventTracker.trackEvent(
                                KeyedTextHelper.resolveText(""),
                                eventTracker.buildEventData(
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText("")
                                )
                            )
                        }
                    }
                }
            }
        })

        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // page is not reset here. This view is shown only after a page-1 error, so the retry
            // asks for page 1.
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setOnRefreshListener {
            // Resetting to 1 makes the response replace the list instead of appending to it.
            page = 1
            loadData()
        }
    }

    override fun bindAdapterEvents() {
        super.bindAdapterEvents()
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(), MagicPreviewActicity::class.java)
            // position indexes the adapter's current data, and the bean is sent to the preview
            // screen as an extra.
            val magicBean = adapter.data[position] as MagicBean
            intent.putExtra(KeyedTextHelper.resolveText(""), magicBean)
            startActivity(intent)
        }
        // Reuses loadData, which requests the page already advanced by the last successful
        // response.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

}
