/*
 * Shows a vertical list of tag groups, each holding wallpapers, loaded page by page from
 * HomePresenter, which answers through the TagGroupView callbacks. Pull-to-refresh resets the page
 * to 1 and reloads. The adapter's load-more module requests the current page, and
 * onTagGroupsLoaded either replaces or appends data and moves the page counter on. EventBus events
 * about collect and like changes patch the counters of matching wallpapers in place. Tracking
 * events are sent when the screen opens, when scrolling stops and when a header item is tapped.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import kotlinx.android.synthetic.main.header_wallpaper_list_for_hot_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.TagGroupView
import unnamed.WallPaperStatusEvent
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 热门列表  热点壁纸
 */
class HotSubjectWallpaperListAct : BaseActivity(), TagGroupView {
    /**
     * Holds the tag groups shown in the list; onMessageEvent reads and patches each group's own
     * wallpaper list.
     */
    var subjectAdapter: HotSubjectAdapter = HotSubjectAdapter(this)

    /**
     * Feeds the wrapping header built in setupHeader; its item clicks open a per-tag wallpaper
     * list.
     */
    private val headerAdapter: HotListHeaderAdapter = HotListHeaderAdapter()

    /**
     * Null until initData runs, so any load requested before then does nothing because of the safe
     * calls.
     */
    var presenter: HomePresenter? = null

    /**
     * Next page to request, starting at 1; it advances only after a full page arrives and goes
     * back to 1 on refresh.
     */
    var page = 1
    /**
     * Sent to the presenter as the page size and also used as the threshold that decides whether
     * more pages may exist.
     */
    var pageSize = 4

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    override fun initView() {
        super.initView()
        srl.setRefreshHeader(ClassicsHeader(this))
        subjectAdapter.addHeaderView(View(this))
        rcvList4Tag.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList4Tag.adapter = subjectAdapter
    }

    override fun initEvent() {
        super.initEvent()
        imgBack.setOnClickListener { onBackClick(it) }
        // 设置下拉刷新
        srl.setOnRefreshListener { handleRefresh(it) }
        // Load more asks for the current value of page, which onTagGroupsLoaded has already moved
        // past the last page received.
        subjectAdapter.loadMoreModule.setOnLoadMoreListener { loadWallpapers() }

        headerAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }

        rcvList4Tag.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracks only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onLoadMoreTrack()
                }
            }
        })
    }

    /**
     * 列表停止滚动时的埋点
     */
    private fun onLoadMoreTrack() {
        EventTracker.trackEvent(
            StringDecoder.resolveText(""),
            EventTracker.createEvent(
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                null,
                StringDecoder.resolveText(""),
                null,
                null,
                0,
                null,
                null,
                null,
                null,
                0,
                null
            )
        )

    }

    private fun onBackClick(it: View) {
        onBackPressed()
    }

    private fun handleRefresh(it: RefreshLayout) {
        resetPageAndLoad()
    }

    private fun resetPageAndLoad() {
        // Page must be reset first: onPageResume requests whatever page holds, and
        // onTagGroupsLoaded replaces all data only when page is 1.
        page = 1
        onPageResume()
    }

    private fun loadWallpapers() {
        presenter?.requestTagGroupList(0, page, pageSize)
    }

    private fun setupHeader() {
        // 列表顶部
        @SuppressLint("InflateParams")
        val header =
            LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list, null)
        // Lays header items out in rows that wrap to the next line, aligned to the start, so items
        // of different widths fill a row before wrapping.
        val manager = FlexboxLayoutManager(this)
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        manager.justifyContent = JustifyContent.FLEX_START
        header.rcvListHot.layoutManager = manager
        header.rcvListHot.adapter = headerAdapter
        subjectAdapter.addHeaderView(header)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        // Assumes every item of the clicked adapter is a TagGroupBean; the cast throws otherwise.
        val data = adapter.data[pos] as TagGroupBean
        EventTracker.trackEvent(
            StringDecoder.resolveText(""),
            EventTracker.createEvent(
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                data.name.toString(),
                null,
                0,
                null,
                null,
                null,
                null,
                0,
                null
            )
        )
        // Opens the per-tag list screen with the group's id and name as extras.
        startActivity(Intent(
            this,
            WallPaperListByTagActivity::class.java
        ).apply {
            putExtra(StringDecoder.resolveText(""), data.id)
            putExtra(StringDecoder.resolveText(""), data.name)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()
        EventTracker.trackEvent(
            StringDecoder.resolveText(""),
            EventTracker.createEvent(
                StringDecoder.resolveText(""),
                StringDecoder.resolveText(""),
                null,
                StringDecoder.resolveText(""),
                null,
                null,
                0,
                null,
                null,
                null,
                null,
                0,
                null
            )
        )
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        presenter = HomePresenter()
        presenter?.setTagGroupView(this)
    }

    override fun onTagGroupsLoaded(tagGroups: ArrayList<TagGroupBean>) {
        tagGroups.forEach {
            // Appends a WallPaperBean built with 4 to every group whose list is non-null; groups
            // with a null list are left unchanged.
            it.list?.add(WallPaperBean(4))
        }
        // On page 1 the refresh animation ends and all data is replaced, with insertPlaceholder
        // possibly adding a group; later pages are appended.
        if (page == 1) {
            srl?.finishRefresh()
            subjectAdapter.setList(insertPlaceholder(tagGroups))
        } else {
            subjectAdapter.addData(tagGroups)
        }
        // insertPlaceholder adds to this same list, so on page 1 the size includes the
        // placeholder. Three groups plus the placeholder make 4, which meets pageSize 4 and moves
        // page to 2. Two groups become 3, which ends loading.
        if (tagGroups.size >= pageSize) {
            subjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            subjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onTagGroupsUpdated(tagGroups: ArrayList<TagGroupBean>) {

    }

    override fun onPageResume() {
        super.onPageResume()
        // Requests the current page with 0 as the first argument, the same call that load more
        // makes.
        presenter?.requestTagGroupList(0, page, pageSize)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(sa: WallPaperStatusEvent) {
        // 从列表中更新壁纸内容信息、然后刷新列表
        subjectAdapter.data.run {
            // Every group is scanned; return@forEach skips a group with a null list and continues
            // with the next one.
            forEach { bean ->
                val list = bean.list ?: return@forEach
                for (wp in list) {
                    if (wp.id == sa.wallpaperId) {
                        // Branches are checked in order, so only the first true flag applies: an
                        // event with both isCollect and isLike set only raises collectNum.
                        when {
                            sa.isCollect -> {
                                wp.collectNum++
                                wp.collectStatus = true
                            }
                            sa.isLike -> {
                                wp.likeNum++
                                wp.likeStatus = true
                            }
                            sa.isCancelCollect -> {
                                wp.collectNum--
                                wp.collectStatus = false
                            }
                            sa.isCancelLike -> {
                                wp.likeNum--
                                wp.likeStatus = false
                            }
                        }
                        // Stops at the first matching wallpaper in this group, but later groups
                        // are still searched, so the same id in two groups is updated in both.
                        break
                    }
                }
            }
        }
        // Redraws the whole list even when no wallpaper matched.
        subjectAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun handleError(code: Int) {
        // Only stops the refresh animation; data and load-more state are left as they were.
        srl?.finishRefresh()
    }

    private fun insertPlaceholder(list: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        // The placeholder group is added only when AppStateManager.shouldShowPrompt() is false and
        // at least one group arrived.
        if (AppStateManager.shouldShowPrompt().not() && list.isNotEmpty()) {
            if (list.size < 3) {
                list.add(TagGroupBean(1))
            } else {
                // With three or more groups it is inserted at index 2, so A, B, C, D become A, B,
                // placeholder, C, D; with fewer it is appended, so A, B become A, B, placeholder.
                list.add(2, TagGroupBean(1))
            }
        }
        return list
    }
}
