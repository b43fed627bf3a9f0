/*
 * Shows one category's avatars as a paged three-column grid, loads pages through HomePresenter and
 * passes a tapped avatar to a download dialog. Pull-to-refresh and onResumeLoad reset page to 1
 * and fetch. The adapter's load-more module fetches the next page, and page only advances after a
 * full page arrives. callback must be set before onCreateView so the fragment registers as its
 * RadiusModeListener; onDestroyView unregisters it. The radius mode lives on the adapter and is
 * forwarded to the dialog, and analytics events fire on page show and when scrolling stops.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AvatarDownloadHelper
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.RadiusModeListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.util.ArrayList

class AvatarListFragment : BaseFragment(), RadiusModeListener {
    private val presenter: HomePresenter = HomePresenter()
    /**
     * While null, fetchData returns at once and nothing loads; its name is the event content, or
     * an empty string when null.
     */
    var category: CategoryBean? = null
    /**
     * Only when set does the fragment register for radius changes and request downloads after the
     * dialog.
     */
    var callback: AvatarDownloadHelper? = null
    private val adapter: AvatarListAdapter = AvatarListAdapter()
    /**
     * One-based number of the next page to request; the response callback reads it to choose
     * between replacing and appending.
     */
    private var page: Int = 1
    /**
     * Also the threshold that decides whether more pages remain.
     */
    private var pageSize: Int = 10

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized_list
    }

    override fun onPageShow() {
        super.onPageShow()
        val s = KeyedTextHelper.resolveText("")
        EventTracker.track(s, EventTracker.buildParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), action = KeyedTextHelper.resolveText(""), content = category?.name ?: ""))
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlAvatar).setRefreshHeader(ClassicsHeader(requireContext()))
        // Three columns per row.
        requireView().findViewById<RecyclerView>(R.id.rvAvatar).layoutManager = GridLayoutManager(getContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.rvAvatar).adapter = adapter;
        requireView().findViewById<RecyclerView>(R.id.rvAvatar).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val s = KeyedTextHelper.resolveText("")
                    EventTracker.track(s, EventTracker.buildParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), action = KeyedTextHelper.resolveText(""), content = category?.name ?: ""))
                    // The cast holds because this method installs a GridLayoutManager on the same
                    // RecyclerView earlier.
                    val layoutManager: GridLayoutManager = requireView().findViewById<RecyclerView>(R.id.rvAvatar).layoutManager as GridLayoutManager
                    // Scrolled to the last item and no more pages to load
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        val s1 = KeyedTextHelper.resolveText("")
                        EventTracker.track(s1, EventTracker.buildParams(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), category?.name ?: ""))
                    }
                }
            }
        })
        // The starting radius comes from the helper's currentPosition, or 0 without a helper.
        adapter.radiusMode = callback?.currentPosition ?: 0
    }


    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlAvatar).setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
    }


    private fun onLoadMore() {
        fetchData()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        onResumeLoad()
    }

    override fun onResumeLoad() {
        super.onResumeLoad()
        // With page back at 1, the response replaces the list and finishes the refresh animation
        // instead of appending.
        page = 1
        fetchData()
    }

    private fun fetchData() {
        val bean = category ?: return
        presenter.requestBaseBeans(page, pageSize, KeyedTextHelper.resolveText(""), bean.code ?: "", {}) { arrayList: ArrayList<BaseBean> ->
            val avatars: ArrayList<AvatarBean> = ArrayList<AvatarBean>()
            // Only AvatarBean entries are kept, so any other BaseBean in the response is dropped.
            avatars.addAll(arrayList.filter { it is AvatarBean }.map { it as AvatarBean }!!)
            if (page == 1) {
                requireView().findViewById<SmartRefreshLayout>(R.id.srlAvatar).finishRefresh()
                adapter.setList(avatars)
            } else {
                adapter.addData(avatars)
            }
            // With pageSize 10, a page of 10 avatars marks load-more complete and moves page to 2,
            // while 7 avatars ends paging and leaves page unchanged. Because only avatars are
            // counted, a response shrunk by filtering also ends paging.
            if (avatars.size >= pageSize) {
                adapter.loadMoreModule.loadMoreComplete()
                page++
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }

        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Positions without an item, or with a non-avatar item, are ignored.
        val avatarBean: AvatarBean = adapter.getItemOrNull(position) as? AvatarBean ?: return
        var eventHelper: EventHelper = EventHelper()
        eventHelper.bean = avatarBean
        eventHelper.actionType = 14
        eventHelper.beanType = KeyedTextHelper.resolveText("")
        eventHelper.fromPage = KeyedTextHelper.resolveText("")
        eventHelper.objectId = category?.name ?: ""

        // The dialog gets the adapter's current radius mode; its callback requests the download
        // whatever Boolean it receives.
        AvatarDownloadDialog.show(requireContext(), avatarBean, eventHelper, this.adapter.radiusMode, object : Callback3<Boolean> {
            override fun call(result: Boolean) {
                onDialogResult(result)
            }

            fun onDialogResult(result: Boolean) {
                callback?.requestDownload(requireActivity(), avatarBean, eventHelper)
            }
        })
    }


    /**
     * Called through RadiusModeListener while registered with callback.
     */
    override fun setRadiusMode(mode: Int) {
        adapter.radiusMode = mode
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Tag.infoTag(KeyedTextHelper.resolveText(""))
        // Registration happens before the view exists and is undone in onDestroyView, so the
        // helper only holds this fragment while it has a view.
        callback?.addListener(this)
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.infoTag(KeyedTextHelper.resolveText(""))
        callback?.removeListener(this)
    }
}
