/*
 * Shows a paged grid of wallpapers for one category and mode, requested through HomePresenter and
 * delivered back through the HomeFeedView callbacks. Callers set the category and mode with
 * withCategory and withMode before the fragment runs. initData must run before initView and
 * setAdapterListeners, because both use the lateinit adapter it creates. onFeedLoaded either
 * replaces or appends items depending on currentPage, passing each page through ListDataHelper,
 * and it moves to the next page only after a full page arrives. Taps open a detail preview or a
 * tag list, an optional header starts media selection for the make screens, and EventBus status
 * events update like and collect state in place.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.talratra.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdChannelHolder
import unnamed.EventTracker
import unnamed.FeedbackLoadMoreView
import unnamed.HomeFeedView
import unnamed.KeyedTextHelper
import unnamed.NewUserGiftHelper
import unnamed.PageNavigator
import unnamed.PreviewArgs
import unnamed.ProductIdChecker
import unnamed.RequestCodes
import unnamed.WallPaperStatusEvent

class NatureHomeItemFragment : BaseFragment(), HomeFeedView {

    /**
     * When null, loadCategoryData sends no request, so the list stays empty, and addHeaderIfNeeded
     * returns early unless the resolved name it compares against is itself null.
     */
    var category: CategoryBean? = null
    /**
     * Chooses the video picker (0) or the image picker (1) in requestMakePermission and changes
     * the tracking parameters on item taps; any other value makes the header tap do nothing after
     * permission is granted.
     */
    var mode = 0    // 0 视频, 1 图片
        
    lateinit var adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    lateinit var presenter: HomePresenter
    /**
     * Reset on every first-page load so that ad insertion starts over for the replaced list.
     */
    var listDataHelper = ListDataHelper()
    /**
     * Backing list handed to the adapter constructor; it is never referenced directly after that.
     */
    private val wallPaperList: ArrayList<WallPaperBean> = ArrayList()
    /**
     * One-based page index; resetAndReload sets it back to 1, and onFeedLoaded increments it only
     * after a full page.
     */
    var currentPage = 1
    /**
     * The same value serves as the request size, the load-more preload distance and the full-page
     * threshold in onFeedLoaded.
     */
    var pageSize = 26

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets onMessageEvent receive status events; it is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Returns this so it can be chained with withMode when the fragment is built.
     */
    fun withCategory(category: CategoryBean?): NatureHomeItemFragment {
        this.category = category
        return this
    }

    fun withMode(mode: Int): NatureHomeItemFragment {
        this.mode = mode
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        adapter = NatureWallPaperListC2Adapter(requireActivity(), wallPaperList)
        adapter.loadMoreModule.run {
            loadMoreView = FeedbackLoadMoreView(requireContext())
            // Load-more starts firing once the list is scrolled within pageSize items of its end,
            // so the next page is usually requested before the user reaches the bottom.
            preLoadNumber = pageSize
        }
        presenter = HomePresenter(this)

        val rootView = view?.findViewById<ConstraintLayout>(R.id.rootView)
        rootView?.let { view ->
            view.post {
                val root = this.view?.findViewById<ViewGroup>(R.id.rootView)
                rootHeight = root?.height ?: 0
            }
        }
    }

    //region HomeFeedView 实现

    var scrollOffset = 0
    /**
     * Accumulates the same dy as scrollOffset but is not cleared when the back-to-top button is
     * tapped.
     */
    var scrollTotal = 0
    /**
     * Measured root height; the back-to-top button appears only after scrolling more than twice
     * this distance.
     */
    var rootHeight = 0

    /**
     * Returns the grid span count: 2 when the product id matches any of the resolved keys,
     * otherwise 3.
     */
    private fun getContentType(): Int {
        // 命中以下 id 时列表为 2 列，否则 3 列
        return when (ProductIdChecker.getId()) {
            KeyedTextHelper.resolveText("") -> 2
            KeyedTextHelper.resolveText("") -> 2
            KeyedTextHelper.resolveText("") -> 2
            KeyedTextHelper.resolveText("") -> 2
            KeyedTextHelper.resolveText("") -> 2
            KeyedTextHelper.resolveText("") -> 2
            else -> 3
        }

    }

    override fun onFeedLoaded(wallPaperList: ArrayList<WallPaperBean>) {
        // Page 1 means a first load or a pull-to-refresh, so the adapter contents are replaced
        // rather than extended.
        if (currentPage == 1) {
            finishRefreshing()

            // 第一页时先重置 listDataHelper
            listDataHelper.reset()
            // 经 listDataHelper 处理后设置到列表
            adapter.setList(listDataHelper.insertAdItems(wallPaperList) {
                bean, adType -> listDataHelper.applyAdType(bean, adType)
            })

            // Checks the raw server page, not the list after ad insertion; the empty view is set
            // only on page 1. Any exception, for example from requireContext after the fragment
            // has been detached, is swallowed.
            if (wallPaperList.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    val tvEmptyForWallpaperList = emptyView?.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    tvEmptyForWallpaperList?.run {
                        text = KeyedTextHelper.resolveText("")
                    }
                    adapter.setEmptyView(emptyView)
                } catch (exception: Exception) {

                }

            }
        } else {
            adapter.addData(listDataHelper.insertAdItems(wallPaperList) {
                bean, adType -> listDataHelper.applyAdType(bean, adType)
            })
        }

        // Uses the raw page size before ads are added. For example, with pageSize 26, a page of 26
        // items completes the load and requests page 2 next; a page of 10 items ends load-more.
        if (wallPaperList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            currentPage++
        } else adapter.loadMoreModule.loadMoreEnd()
    }

    /**
     * Stops both spinners without changing currentPage, so the next load-more or refresh asks for
     * the same page again.
     */
    override fun handleError(code: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (exception: Exception) {

        }
    }
    //endregion

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_tab_nature

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).apply {
            setRefreshHeader(ClassicsHeader(getContext()))
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).apply {
            // The span count is fixed when the layout manager is created.
            layoutManager = GridLayoutManager(getContext(), getContentType())
            // The qualifier is needed because inside apply, adapter refers to the RecyclerView's
            // own property.
            adapter = this@NatureHomeItemFragment.adapter
        }
        // Runs after the adapter is attached and before any data loads.
        addHeaderIfNeeded()
    }

    override fun initListener() {
        super.initListener()
        // A pull-to-refresh restarts at page 1, which makes onFeedLoaded replace the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            resetAndReload()
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).run {
            NewUserGiftHelper.bindRecyclerView(this)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy is positive when scrolling down and negative when scrolling up, so
                    // scrollOffset tracks the net distance since it was last reset.
                    scrollOffset += dy
                    scrollTotal += dy
                    // For example, with rootHeight 1800, the button shows once the net scroll
                    // passes 3600 px. If rootHeight is still 0, any net downward scroll shows it.
                    if (scrollOffset > rootHeight * 2) {
                        requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                    }
                }
            })
        }

        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // Clearing the offset makes the visibility check restart from the top after the jump.
            scrollOffset = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            requireView().findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }

    override fun setAdapterListeners() {
        super.setAdapterListeners()

        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            handleItemClick(baseQuickAdapter, view, position)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            // Requests currentPage, which onFeedLoaded has already advanced after the previous
            // full page.
            loadCategoryData()
        }
    }

    override fun loadData() {
        super.loadData()
        loadCategoryData()
    }

    private fun resetAndReload() {
        currentPage = 1
        loadCategoryData()
    }

    private fun addHeaderIfNeeded() {

        // The header is added only when both the ad channel and the category name match their
        // resolved values.
        if (AdChannelHolder.channel != KeyedTextHelper.resolveText("")) {
            return
        }
        if (category?.name != KeyedTextHelper.resolveText("")) {
            return
        }
        // Inflated without a parent; BaseQuickAdapter attaches it as a header.
        val headerView = LayoutInflater . from (requireContext()).inflate(R.layout.nature_header_home_list, null)

        headerView.findViewById<RoundImageView>(R.id.imgHeader)
            .setOnClickListener {
                requestMakePermission()
            }

        adapter.addHeaderView(headerView)
    }

    private fun requestMakePermission() {

        // If permission is denied, nothing happens.
        PermissionHelper.requestRwPermission(requireActivity(), object : PermissionHelper.PermissionCallback {
            override fun onGranted() {

               // The picker callback returns the request code, the target class and the selected
               // media, and all three are forwarded unchanged.
               if (mode == 0) {
                    PageNavigator.selectVideo(KeyedTextHelper.resolveText(""),
                        requireActivity(),
                        MakeVideoActivity::class.java) {
                        openMakeActivities(it.requestCode, it.targetClass, it.mediaList)
                   }
                } else if (mode == 1) {
                   PageNavigator.selectImage(KeyedTextHelper.resolveText(""),requireActivity(), MakePictureActivity::class.java) {
                        openMakeActivities(it.requestCode, it.targetClass, it.mediaList)
                   }
                }
            }
            override fun onDenied() {

            }
        })
    }
    /**
     * 打开制作界面
     * @param requestCode 选择结果的请求码
     */
    private fun openMakeActivities(requestCode: Int, clazz: Class<*>, selectList: ArrayList<LocalMedia>) {
       // Captured once so that every Intent built in the loops uses the same host activity.
       val activity = activity
        // Both request codes build the same parameters, and any other code starts nothing. Each
        // selected item starts its own make activity.
        if (requestCode == RequestCodes.pictureSelect()) {
            for (localMedia in selectList) {
                val makeWallpaperParameters = MakeWallpaperParameters()
                makeWallpaperParameters.setId(localMedia.id.toString())
                makeWallpaperParameters.setPath(localMedia.realPath)
                // The media id and mime type become the output file name, so names differ per item
                // and per call time.
                val mediaId = localMedia.id
                val mineType = localMedia.mimeType
                makeWallpaperParameters.setName(buildFileName(mediaId, mineType))
                makeWallpaperParameters.setSize(localMedia.size)
                makeWallpaperParameters.setMimeType(localMedia.mimeType)
                val intent = Intent(activity, clazz)
                intent.putExtra(KeyedTextHelper.resolveText(""), makeWallpaperParameters)
                startActivity(intent)
            }
        } else if (requestCode == RequestCodes.videoSelect()) {
            for (localMedia in selectList) {
                val makeWallpaperParameters = MakeWallpaperParameters()
                makeWallpaperParameters.setId(localMedia.id.toString())
                makeWallpaperParameters.setPath(localMedia.realPath)
                val mediaId = localMedia.id
                val mineType = localMedia.mimeType
                makeWallpaperParameters.setName(buildFileName(mediaId, mineType))
                makeWallpaperParameters.setSize(localMedia.size)
                makeWallpaperParameters.setMimeType(localMedia.mimeType)
                val intent = Intent(activity, clazz)
                intent.putExtra(KeyedTextHelper.resolveText(""), makeWallpaperParameters)
                startActivity(intent)
            }
        }
    }
    /**
     * Builds the output file name
     * @param mediaId  media id
     * @param mineType  file mime type
     */
    private fun buildFileName(mediaId: Long, mineType: String): String {
        // The extension comes from the platform mime-type table, for example mp4 for video/mp4.
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val fileExtension = mimeTypeMap.getExtensionFromMimeType(mineType)
        // The name is assembled in this order: media id and an underscore, the device id, a
        // separator, the current time in milliseconds, a second separator, and the extension.
        return StringBuffer().append("${mediaId}_")
            .append(DeviceInformation.getDeviceId())
            .append(KeyedTextHelper.resolveText(""))
            .append(System.currentTimeMillis()).append(KeyedTextHelper.resolveText(""))
            .append(fileExtension).toString()
    }


    private fun loadCategoryData() {
        // Sends the category id and name with the current page, page size and mode; the response
        // arrives in onFeedLoaded or handleError.
        category?.let {
            presenter.requestWallPaperSearch(it.id, currentPage, pageSize, mode,category?.name)
        }
    }

    private fun shouldShowHeader(): Boolean {
        // True only for a category whose defaultShow is true and only in video mode (0).
        category?.let { category ->
            return category.defaultShow == true && mode == 0
        }

        return false
    }


    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores repeat taps on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(view, 1000)) return

        // Adapter data includes any items ListDataHelper inserted, so position indexes the mixed
        // list.
        val list = adapter.data as ArrayList<WallPaperBean>
        val wallpaper = list[position]

        // Types 0 to 2 open the detail preview, type 6 opens the tag list, and all other types are
        // ignored.
        when (wallpaper.type) {

            0, 1, 2 -> {
                val wallPaperBean = buildDetailPageData(list, position)
                EventTracker.trackEvent(KeyedTextHelper.resolveText(""),
                    EventTracker.buildParams(KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(if (mode == 0) "" else ""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        category?.name ?: ""))
                DetailPresenter.showDetail(requireContext(),
                    wallPaperBean,
                    pageTag = PageTag.MAIN,
                    categoryBean = category, mode = mode)

                // Sends the detail request for the clicked item's id after the detail page has
                // been started.
                WallPaperModuleHelper.sendDetailRequest(4,
                    list[position].id)
            }
            // Passes the item's id and tagName as extras to the tag list screen.
            6 -> {
                EventTracker.trackEvent(KeyedTextHelper.resolveText(""),
                    EventTracker.buildParams(KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        "${wallpaper.tagName}",
                        contentType = if (mode == 0) {
                            KeyedTextHelper.resolveText("")
                        } else if (mode == 1) {
                            KeyedTextHelper.resolveText("")
                        } else ""))
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                intent.putExtra(KeyedTextHelper.resolveText(""), wallpaper.id)
                intent.putExtra(KeyedTextHelper.resolveText(""), wallpaper.tagName)
                startActivity(intent)
            }
        }
    }

    /**
     * Keeps only items of types 0 to 2 and finds where the clicked item sits in that filtered
     * list. For example, with [wallpaper, type-6 item, wallpaper] and a tap at position 2, the
     * filtered list has two items and the target index is 1. If an id repeats, the last match
     * wins.
     */
    private fun buildDetailPageData(list: ArrayList<WallPaperBean>, position: Int): PreviewArgs {

        val clickWallPaperBean = list[position]

        val wallPaperBeanList = ArrayList<WallPaperBean>()
        for (i in list.indices) {
            list[i].let {

                if (it.type == 0 || it.type == 1 || it.type == 2) {
                    wallPaperBeanList.add(it)
                }
            }
        }

        var targetPosition: Int = 0
        for (index in wallPaperBeanList.indices) {
            if (wallPaperBeanList[index].id == clickWallPaperBean.id) {
                targetPosition = index
            }
        }
        return PreviewArgs(wallPaperBeanList, targetPosition)
    }

    /**
     * Delivered on the main thread. Only the first bean with a matching id changes, and only the
     * first true flag is applied, checked in this order: collect, like, cancel collect, cancel
     * like. Each applied flag moves its count by one and sets its status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        val list = adapter.data as ArrayList<WallPaperBean>
        for (wallPaperBean in list) {
            if (wallPaperBean.id == event.wallpaperId) {
                if (event.isCollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                    wallPaperBean.likeStatus = true
                } else if (event.isCancelCollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                    wallPaperBean.collectStatus = false
                } else if (event.isCancelLike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                    wallPaperBean.likeStatus = false
                }

                Tag.logi(KeyedTextHelper.resolveText("")+wallPaperBean)
                break
            }
        }
    }

    /**
     * This feed does not use recommend info.
     */
    override fun onRecommendInfoLoaded(data: HomeDayRecommendInfo?) {

    }


    /**
     * requireView throws once the view is gone, so the exception is swallowed to let late
     * callbacks return quietly.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (exception: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
