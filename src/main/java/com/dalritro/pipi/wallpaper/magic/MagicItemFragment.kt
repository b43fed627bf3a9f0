/*
 * Shows a paged two-column grid of MagicBean items fetched through HomePresenter, with
 * pull-to-refresh and load-more at the bottom. The presenter is bound to this fragment in initData
 * and answers loadData through onMagicBeansReceived or handleError. The shared page counter
 * decides whether a reply replaces or extends the list, and it moves forward only after a
 * non-empty reply. Tapping an item tracks an event and opens MagicPreviewActicity with that bean
 * and the category. Scroll-idle events are tracked, with an extra event when the bottom is reached
 * and no more data remains.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.AdRequest
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.MagicBeanListener
import unnamed.NewUserGiftHelper

open class MagicItemFragment : BaseFragment, MagicBeanListener {

    constructor() {
    }

    /**
     * Next page to request; 1 means the first page, whose reply replaces the list and whose
     * failure shows the no-network view. Because it only grows after a non-empty reply, a failed
     * request is retried with the same number.
     */
    var page: Int = 1
    var presenter: HomePresenter = HomePresenter()

    private var adapter: MagicAdapter = MagicAdapter()
    /**
     * Stays null when the no-argument constructor is used; it is only passed on, unchanged, to the
     * preview screen.
     */
    private var category: CategoryBean? = null

    /**
     * Turns received beans into adapter rows; it is reset before each first page so state from the
     * previous list does not leak into a fresh one.
     */
    private val listHelper = ListDataHelper()

    constructor(category: CategoryBean) {
        this.category = category
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }

    private fun getPageTag(): String {
        return KeyedTextHelper.resolveText("")
    }

    /**
     * Binding must happen before any loadData call so the presenter has a listener for its
     * replies. preLoadNumber 2 makes the load-more module fire while two items are still left
     * before the end.
     */
    override fun initData() {
        presenter.bindMagicListView(this)
        adapter.loadMoreModule.loadMoreView = AdRequest(requireContext(), getPageTag())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun notifyAdapterChanged() {
        super.notifyAdapterChanged()
        adapter.notifyDataSetChanged()
    }

    /**
     * Requests whatever page currently holds: refresh sets it to 1 first, while load-more uses the
     * value already advanced by the last success.
     */
    override fun loadData() {
        presenter.requestSearchHistory(page, KeyedTextHelper.resolveText(""))
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager = GridLayoutManager(requireContext(), 2);
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * Example: page 1 returns 10 beans, so the list is replaced, page becomes 2 and load-more is
     * marked complete; a later empty reply leaves page as it is and marks load-more ended, so no
     * further requests fire. finishRefresh sits in a try because requireView throws once the view
     * is gone.
     */
    override fun onMagicBeansReceived(data: ArrayList<MagicBean>) {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()

        } catch (exp: Exception) {

        }
        if (page == 1) {
            listHelper.reset()
            adapter.setNewData(listHelper.buildList(data, { bean, model ->
                listHelper.bindItem(bean, model)
            }))
        } else {
            adapter.addData(listHelper.buildList(data, { bean, model ->
                listHelper.bindItem(bean, model)
            }))
        }
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Hides the no-network view after any successful reply, including one started from its
        // retry tap.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE

    }

    /**
     * On the first page an error shows the no-network view, which retries on tap; on later pages
     * only the load-more state is completed so scrolling can trigger it again. Page is left
     * unchanged, so the retry asks for the same page.
     */
    override fun handleError(code: Int) {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()

        } catch (exp: Exception) {

        }
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else adapter.loadMoreModule.loadMoreComplete()
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            )
        )
    }

    override fun initListeners() {
        super.initListeners()
        NewUserGiftHelper.bindRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic))

        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        EventTracker.track(
                            KeyedTextHelper.resolveText(""),
                            EventTracker.buildParams(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                action = KeyedTextHelper.resolveText(""),
                                state = KeyedTextHelper.resolveText("")
                            )
                        )
                        // Looks the view up again because this callback can run after the view is
                        // destroyed, and returns quietly then. The cast relies on the
                        // GridLayoutManager set in initViews.
                        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerViewMagic) ?: return
                        val linearLayoutManager = recyclerView.layoutManager as GridLayoutManager
                        // The last position being fully visible means the bottom was reached;
                        // together with the End status it means nothing more will load.
                        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.itemCount - 1) {
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.track(
                                    KeyedTextHelper.resolveText(""),
                                    EventTracker.buildParams(
                                        KeyedTextHelper.resolveText(""),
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
            }
        })
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
        // Refreshing restarts from the first page so the reply replaces the list instead of
        // appending to it.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setOnRefreshListener {
            page = 1
            loadData()
        }
    }

    override fun initAdapterListeners() {
        super.initAdapterListeners()
        // Position indexes the adapter's data, so the cast assumes every item there is a
        // MagicBean.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as MagicBean
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    resId = bean.id
                )
            )
            MagicPreviewActicity.launch(requireContext(), bean, category)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
