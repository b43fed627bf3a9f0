/*
 * Shows one category's wallpaper feed as a two-column grid with pull-to-refresh, paging, ad rows
 * mixed into the list and an optional header of shortcut icons. The host sets the category and
 * content type with withCategory and withContentType before the fragment is set up. initAdapter
 * builds the adapter and HomePresenter, and initData calls reloadFirstPage. That asks the
 * presenter for page pageIndex, and the presenter answers through onFeedLoaded, which replaces the
 * rows for page 1 and appends them for later pages. Taps go to a screen chosen by item type,
 * scroll events drive a back-to-top button and tracking, and EventBus like and collect events
 * patch counts on the loaded beans in place.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.FeedbackLoadMoreView
import unnamed.HomeFeedView
import unnamed.PreviewArgs
import unnamed.ProductIdChecker
import unnamed.RecyclerViewHelper
import unnamed.StringDecoder
import unnamed.WallPaperStatusEvent

class WallpaperListFragment : BaseFragment(), HomeFeedView {

    /**
     * Created in initAdapter. setupRecyclerView, bindAdapterListeners, onFeedLoaded and
     * onMessageEvent all use it, so they depend on initAdapter having run first.
     */
    lateinit var adapter: WallPaperListAdapter
    var listTopOffset = 0
    /**
     * Backing list handed to the adapter at construction. Later rows go in through setNewData and
     * addData, not through this field.
     */
    private val wallpaperList = ArrayList<WallPaperBean>()

    /**
     * Keeps ad-placement state across pages. onFeedLoaded resets it only for page 1, so ads in
     * appended pages continue from where the previous page left off.
     */
    val listDataHelper = ListDataHelper()
    val popSearchDialogDis by lazy {
        SizeUtils.dp2px(56f)
    }
    /**
     * Lazy caches whatever the first read returns, so if context is null at that moment this stays
     * null for the life of the fragment.
     */
    val searchGuideDialog by lazy {
        context?.let { SearchGuideDialog(it) }
    }

    /**
     * One-shot gate for scheduleDelayedRefresh. The posted runnable clears it, so the delayed
     * redraw completes at most once per fragment instance, though it can be rescheduled many times
     * before it first runs.
     */
    private var autoRefreshEnabled = true
    /**
     * Bound to the main looper, so posted work runs on the UI thread. Its queue is cleared in
     * onDestroyView and before each new schedule.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Running total of vertical scroll deltas from onScrolled, used for the back-to-top threshold.
     * The back-to-top click resets it by hand.
     */
    var scrollY = 0
    var scrollDistance = 0
    /**
     * Filled in after layout by a post in initAdapter and 0 until then. While it is 0, any
     * downward scroll shows the back-to-top button.
     */
    var rootViewHeight = 0
    lateinit var presenter: HomePresenter
    /**
     * 1-based page sent with each request. onFeedLoaded treats 1 as a replace and anything else as
     * an append, and advances it only after a full page arrives.
     */
    var pageIndex = 1
    /**
     * Also used as the load-more preload count and as the full-page threshold in onFeedLoaded, so
     * those change together.
     */
    var pageSize = 26

    /**
     * While null, loadHomeList sends no request at all.
     */
    var category: CategoryBean? = null
    /**
     * Picks the adapter style, the ad tags and the tab name used in tracking. Only 0 and 1 map to
     * a tab name; any other value sends an empty string.
     */
    var contentType = 0

    /**
     * Returns this for chaining. Call it before initAdapter, because pageSize is copied into the
     * adapter's preload count there. Example: a category with defaultShow true gives pageSize 10;
     * null or defaultShow false gives 26.
     */
    fun withCategory(category: CategoryBean?) = apply {
        this.category = category
        pageSize = if (category != null && category.defaultShow) {
            10
        } else {
            26
        }
    }
    /**
     * Call it before initAdapter, because the adapter style is fixed when the adapter is
     * constructed.
     */
    fun withContentType(contentType: Int) = apply {
        this.contentType = contentType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events are received for the
        // whole fragment lifetime, including while its view is torn down.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending delayed redraw so it cannot fire after this view is gone. Any later
        // onFeedLoaded can schedule a new one.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs on the main thread (ThreadMode.MAIN), so it may change adapter beans directly. It
     * changes only the first bean whose id matches and does not notify the adapter; the new counts
     * appear on the next bind, for example the notifyDataSetChanged in refreshOnResume. Example:
     * likeNum 5 plus a like event gives likeNum 6 and likeStatus true. The event kinds are tested
     * in the order collect, like, cancel-collect, cancel-like. An event matching none of them
     * still logs and stops the loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        val data = adapter.data as ArrayList<WallPaperBean>
        for (bean in data) {
            if (bean.id != event.wallpaperId) {
                continue
            }
            if (event.isCollect()) {
                bean.collectNum = bean.collectNum + 1
                bean.collectStatus = true
            } else if (event.isLike()) {
                bean.likeNum = bean.likeNum + 1
                bean.likeStatus = true
            } else if (event.isCancelCollect()) {
                bean.collectNum = bean.collectNum - 1
                bean.collectStatus = false
            } else if (event.isCancelLike()) {
                bean.likeNum = bean.likeNum - 1
                bean.likeStatus = false
            }
            Tag.log(StringDecoder.decode("") + bean)
            break
        }
    }

    override fun initAdapter() {
        super.initAdapter()
        val activity = requireActivity()
        adapter = WallPaperListAdapter(activity, wallpaperList, style = contentType)
        // Style 1 uses one pair of ad tags for the first and second ad slots; every other style
        // uses the other pair.
        val firstAdTag = if (adapter.style == 1) { AdTag.AD_33009 } else { AdTag.AD_33001 }
        adapter.firstAdTag = firstAdTag
        val secondAdTag = if (adapter.style == 1) { AdTag.AD_33010 } else { AdTag.AD_33002 }
        adapter.secondAdTag = secondAdTag
        // The preload count equals pageSize, so the load-more module asks for the next page about
        // one page's worth of rows before the end is reached, not only at the last row.
        adapter.loadMoreModule.loadMoreView = FeedbackLoadMoreView(requireContext())
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Must follow adapter creation, because the header is added to the adapter itself.
        addHeaderView()
        presenter = HomePresenter(this)
        val rootView = view?.findViewById<ConstraintLayout>(R.id.rootView)
        // Deferred with post so the height is read after a layout pass; read synchronously here it
        // would still be 0.
        rootView?.post {
            rootViewHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    /**
     * A full rebind here picks up in-place bean changes made by onMessageEvent while the screen
     * was away. Any exception from the rebind is ignored.
     */
    override fun refreshOnResume() {
        super.refreshOnResume()
        try {
            adapter.notifyDataSetChanged()
        } catch (_: Exception) {
        }
    }

    override fun initData() {
        super.initData()
        reloadFirstPage()
    }

    /**
     * Clears the handler queue first, so repeated page-1 loads restart the 2-second timer instead
     * of stacking redraws. Once the flag is false, it only cancels and posts nothing. The inner
     * RecyclerView post runs the redraw after any pending layout, and clearing the flag there
     * makes it the last one scheduled.
     */
    private fun scheduleDelayedRefresh() {
        mainHandler.removeCallbacksAndMessages(null)
        if (!autoRefreshEnabled) return
        mainHandler.postDelayed({
            view?.findViewById<RecyclerView>(R.id.listHomeTab)?.post {
                autoRefreshEnabled = false
                adapter.notifyDataSetChanged()
            }
        }, 2000)
    }

    override fun onRecommendInfoLoaded(info: HomeDayRecommendInfo?) {
    }

    /**
     * The list holds only the raw wallpapers for one page; ad placeholders are added here by
     * listDataHelper before the rows reach the adapter.
     */
    override fun onFeedLoaded(list: ArrayList<WallPaperBean>) {
        if (pageIndex == 1) {
            // For page 1, the refresh spinner is stopped and the ad helper is reset, so ad slots
            // restart from the top of the new list.
            finishRefreshSafely()
            listDataHelper.reset()
            // The first lambda tags each inserted item with its ad type. The second builds the
            // placeholder bean: type 9 for a fixed banner, type 10 for an N21 banner, and a
            // default bean otherwise. Types 9 and 10 are the ones getSpanSize stretches across
            // both columns.
            val topAdList = listDataHelper.buildAdList(list, { data, type ->
                listDataHelper.setAdType(data, type)
            }) { type ->
                when (type) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                    ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                    else -> WallPaperBean()
                }
            }
            // An empty first page installs an empty view. Any inflation error is ignored, and
            // setNewData still runs with whatever buildAdList returned.
            if (list.size == 0) {
                try {
                    LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)?.let {
                        with(it) {
                            findViewById<TextView>(R.id.tvEmptyForWallpaperList)?.text =
                                StringDecoder.decode("")
                        }
                        adapter.setEmptyView(it)
                    }
                } catch (_: Exception) {
                }
            }

            // Replaces every data row. Header views added with addHeaderView are kept.
            adapter.setNewData(topAdList)
            // Only the default-show category on content type 0 gets the delayed one-time redraw.
            val shouldShowRecommend = category?.defaultShow == true && contentType == 0
            if (shouldShowRecommend) {
                scheduleDelayedRefresh()
            }
        } else {
            // Later pages go through the same ad builder without a reset, so ad placement
            // continues from the earlier pages.
            val appendAdList = listDataHelper.buildAdList(list, { data, type ->
                listDataHelper.setAdType(data, type)
            }) { type ->
                when (type) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                    ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                    else -> WallPaperBean()
                }
            }
            adapter.addData(appendAdList)
        }
        // Compares the raw page size, not the list with ads added. Example with pageSize 26: 26
        // items leads to loadMoreComplete and pageIndex 2; 20 items leads to loadMoreEnd, and
        // pageIndex stays put. The check also runs for page 1, so a short first page ends paging
        // at once.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Tracks the failure, then stops the spinner and marks load-more complete so the user can
     * trigger it again. pageIndex is unchanged, so the retry asks for the same page. A null
     * category goes into the template as the text "null".
     */
    override fun handleError(code: Int) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "${category?.name}",
                tabName = when (contentType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )

        try {
            finishRefreshSafely()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
        refreshLayout.setRefreshHeader(ClassicsHeader(context))

        // Two spans per row: normal wallpapers take one, banner rows take both.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Adapter positions count the header rows, so they are shifted back to index
                // adapter.data. Example: with one header, position 5 reads data[4].
                val dataPosition = position - adapter.headerLayoutCount
                // Positions past the end of the data, and items that are not WallPaperBean, return
                // span 0.
                if (dataPosition >= adapter.data.size) {
                    return 0
                }
                val bean = adapter.data[dataPosition] as? WallPaperBean ?: return 0
                // Banner ad items (types 9 and 10) take the whole row
                return if (bean.type == 9 || bean.type == 10) {
                    2
                } else {
                    1
                }
            }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        // The layout manager, with its span lookup, is attached before the adapter.
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
        // Pull-to-refresh goes through the same page-1 path as the initial load.
        refreshLayout.setOnRefreshListener {
            reloadFirstPage()
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        RecyclerViewHelper.attach(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking and end-of-list detection run once each time scrolling comes to rest,
                // not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    statusIdle()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only the vertical delta matters. Example: with rootViewHeight 1500, the button
                // shows once scrollY passes 3000 and hides again when scrolling back below that.
                scrollY += dy
                scrollDistance += dy
                val imgHomeListTop = view?.findViewById<ImageView>(R.id.imgHomeListTop)
                if (scrollY > rootViewHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }
        })

        val imgHomeListTop = requireView().findViewById<ImageView>(R.id.imgHomeListTop)
        imgHomeListTop.setOnClickListener {
            // scrollToPosition jumps without scrolling through the rows, and RecyclerView then
            // reports onScrolled with zero deltas. scrollY would never shrink back on its own, so
            // it is reset here along with the button.
            scrollY = 0
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            recyclerView.scrollToPosition(0)
            val imgHomeListTop = view?.findViewById<ImageView>(R.id.imgHomeListTop)
            imgHomeListTop?.visibility = View.GONE
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        // Requests the page in pageIndex, which onFeedLoaded has already advanced after the
        // previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadHomeList()
        }
    }

    /**
     * Always tracks a scroll-stop event. It tracks a second event only when the last row is fully
     * visible and the load-more module has reached End, meaning the user saw the bottom of a list
     * with no more pages.
     */
    private fun statusIdle() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                elementName = StringDecoder.decode(""),
                contentName = category?.name ?: "",
                tabName = when (contentType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )

        val recyclerView = view?.findViewById<RecyclerView>(R.id.listHomeTab) ?: return
        // A missing layout manager throws here rather than skipping. The cast below matches the
        // GridLayoutManager set in setupRecyclerView.
        val layoutManager = recyclerView.layoutManager
            ?: throw NullPointerException(StringDecoder.decode(""))
        val gridLayoutManager = layoutManager as GridLayoutManager
        if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1
            && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
        ) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    category?.name ?: "",
                    tabName = when (contentType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    private fun addHeaderView() {
        // Only default-show categories get the shortcut header. The transparent-wallpaper entry is
        // hidden while AppStateManager.needsUpgradePrompt returns true.
        if (category?.defaultShow == true) {
            val headerView = LayoutInflater.from(requireContext()).inflate(
                R.layout.header_home_wallpaper_list, null
            )
            val rlTransParent = headerView.findViewById<RelativeLayout>(R.id.rlHomeTransparent)
            rlTransParent.visibility = if (AppStateManager.needsUpgradePrompt()) View.GONE else View.VISIBLE
            bindTopIcons(headerView)
            adapter.addHeaderView(headerView)
        }
    }

    /**
     * Each icon tracks an event and then opens its screen. The tab name is read from contentType
     * at click time. The desktop-island, video-community and QR-code icons send no tab name.
     */
    private fun bindTopIcons(view: View) {
        val imgHomeTextLock = view.findViewById<ImageView>(R.id.imgHomeTextLock)
        imgHomeTextLock.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    tabName = when (contentType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                )
            )
            startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
        }

        val imgHomeDesktopIsland = view.findViewById<ImageView>(R.id.imgHomeDesktopIsland)
        imgHomeDesktopIsland.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DesktopIslandMainActivity.start(requireContext())
        }

        val imgHomeBell = view.findViewById<ImageView>(R.id.imgHomeBell)
        imgHomeBell.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    tabName = when (contentType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                )
            )
            WebViewActivity.start(requireContext())
        }

        // The bell row is hidden when the product id equals either of the two decoded values.
        if (ProductIdChecker.getId() == StringDecoder.decode("") || ProductIdChecker.getId() == StringDecoder.decode("")) {
            val rlBell = view.findViewById<RelativeLayout>(R.id.rl_bell)
            rlBell.visibility = View.GONE
        }

        val imgHomeVideoCommunity = view.findViewById<ImageView>(R.id.imgHomeVideoCommunity)
        imgHomeVideoCommunity.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
        }

        val imgHomeTransparent = view.findViewById<ImageView>(R.id.imgHomeTransparent)
        imgHomeTransparent.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    tabName = when (contentType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                )
            )
            startActivity(Intent(requireContext(), TransparentActivity::class.java))
        }

        val imgHomeDecorate = view.findViewById<ImageView>(R.id.imgHomeDecorate)
        imgHomeDecorate.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    tabName = when (contentType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                )
            )
            startActivity(Intent(requireContext(), DecorateActivity::class.java))
        }

        val imgHomePet = view.findViewById<ImageView>(R.id.imgHomePet)
        imgHomePet.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    tabName = when (contentType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                )
            )
            startActivity(Intent(requireContext(), PetAct::class.java))
        }

        val imgHomeSubject = view.findViewById<ImageView>(R.id.imgHomeSubject)
        imgHomeSubject.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    tabName = when (contentType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                )
            )
            startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
        }

        val imgHomeAvatar = view.findViewById<ImageView>(R.id.imgHomeAvatar)
        imgHomeAvatar.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    tabName = when (contentType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                )
            )
            startActivity(Intent(requireContext(), AvatarAct::class.java))
        }

        val imgHomeRecommend = view.findViewById<ImageView>(R.id.imgHomeRecommend)
        imgHomeRecommend.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    tabName = when (contentType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                )
            )
            DayRecommendActivity.launch(requireContext())
        }
        // Tracked once, when the header is bound, not on any click, so it fires each time a header
        // is built.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        val imgHomeQRCode = view.findViewById<ImageView>(R.id.imgHomeQRCode)
        imgHomeQRCode.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            QRCodeWpListActivity.start(requireContext())
        }
    }

    /**
     * Sends the current pageIndex, pageSize and contentType for the category. With no category it
     * does nothing, and no response or error callback follows.
     */
    private fun loadHomeList() {
        category?.let {
            presenter.requestWallPaperSearch(
                it.id,
                pageIndex,
                pageSize,
                contentType,
                category?.name
            )
        }
    }

    private fun reloadFirstPage() {
        // Resetting before the request makes onFeedLoaded treat the answer as page 1 and replace
        // the rows.
        pageIndex = 1
        loadHomeList()
    }

    private fun finishRefreshSafely() {
        try {
            // requireView throws once the view is gone; that exception and any other are ignored
            // here.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (_: Exception) {
        }
    }

    /**
     * DebouncingUtils ignores a second tap on the same view within 1000 ms. The position is used
     * directly as an index into adapter.data. Types with no branch, including ad types 9 and 10,
     * do nothing when tapped.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!DebouncingUtils.isValid(view, 1000)) return
        val data = adapter.data as ArrayList<WallPaperBean>
        val bean = data[position]
        when (bean.type) {
            // Image, video and similar wallpapers open the detail preview
            0, 1, 2 -> {
                // The preview receives only the wallpaper rows plus the tapped row's index within
                // them.
                val param = buildPreviewParam(data, position)
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        category?.name ?: "",
                        "${bean.id}",
                        tabName = when (contentType) {
                            0 -> StringDecoder.decode("")
                            1 -> StringDecoder.decode("")
                            else -> ""
                        }
                    )
                )
                val category = category
                DetailPresenter.openDetail(
                    requireContext(),
                    param,
                    pageTag = PageTag.MAIN,
                    category = category,
                    contentType = contentType
                )

                // Runs after the detail screen is launched, passing the tapped wallpaper's id.
                WallPaperModuleHelper.sendDetailRequest(4, data[position].id)

            }

            5 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                DayRecommendActivity.launch(requireContext())
            }

            6 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        "${bean.tagName}",
                        tabName = when (contentType) {
                            0 -> StringDecoder.decode("")
                            1 -> StringDecoder.decode("")
                            else -> ""
                        }
                    )
                )
                // The tag screen receives the bean's id and tagName as extras.
                val intent =
                    Intent(requireContext(), WallPaperListByTagActivity::class.java).apply {
                        putExtra(StringDecoder.decode(""), bean.id)
                        putExtra(StringDecoder.decode(""), bean.tagName)
                    }
                startActivity(intent)
            }

            11 -> {
                // The touch-wallpaper detail takes its own bean type, so the fields it needs are
                // copied over, with the numeric id turned into a string.
                val dynamicWallpaper = TouchWallpaperBean().apply {
                    id = "${bean.id}"
                    wallpaperName = bean.wallpaperName
                    previewImage = bean.previewImage
                    imageGroup = bean.imageGroup
                }
                val detailWallpaper = dynamicWallpaper
                TouchWallpaperDetailAct.startDetail(
                    requireContext(),
                    detailWallpaper,
                    true,
                    PageTag.HOME_DYNAMIC_TAB
                )
            }

            12 -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                QRCodeWpListActivity.start(requireContext())
            }
        }
    }

    /**
     * Marks the tapped bean, filters the data to types 0, 1 and 2, then finds the marked bean's
     * index in the filtered list. Example: data [w0, ad9, w1, tag6, w2] with position 4 gives the
     * list [w0, w1, w2] and index 2. It is only called for types 0 to 2, so the tapped bean is
     * always in the filtered list.
     */
    private fun buildPreviewParam(
        data: java.util.ArrayList<WallPaperBean>,
        position: Int
    ): PreviewArgs {
        data[position].isClick = true
        val arrayList = java.util.ArrayList<WallPaperBean>()
        data.forEach {
            if (it.type == 0
                || it.type == 1
                || it.type == 2
            ) {
                arrayList.add(it)
            }
        }
        var targetIndex = 0
        for (i in arrayList.indices) {
            if (arrayList[i].isClick) {
                targetIndex = i
                break
            }
        }
        // Clearing the mark keeps a later tap from finding this bean first.
        data[position].isClick = false
        return PreviewArgs(arrayList, targetIndex)
    }

}
