/*
 * Runs the user actions on a wallpaper detail item: setting a dynamic or static wallpaper,
 * applying it as a charge animation, saving it to the album, liking, collecting, and showing tags
 * and images. Each action first reports analytics, then asks canShowSetAd or canShowSetAdSimple
 * whether an ad gate applies. If it does, WallPaperModuleHelper.checkWallpaperPermission answers
 * through a PayCallback: success continues at once, failure shows a support dialog and then a
 * rewarded ad whose close runs the same continuation. Continuations check storage or overlay
 * permission and then either use a local file or download it, showing a progress panel in the
 * activity. wallpaperType (0 dynamic, 1 static) picks the branch at nearly every step, and
 * lastActionTime is shared state that feeds stay-time reporting.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.lxj.xpopup.XPopup
import java.io.File
import unnamed.AdCallback
import unnamed.AdChannelHolder
import unnamed.AdState2
import unnamed.AdSlot2
import unnamed.AppLifecycleTracker
import unnamed.AppStateManager
import unnamed.DecorateManager
import unnamed.DownloadListener
import unnamed.EventReporter3
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.ReportActionType
import unnamed.ReportEvent
import unnamed.ReportWallpaperType
import unnamed.AdListener2
import unnamed.StringDecoder
import unnamed.WallPaperMediaSaver

/**
 * Abstract base for detail list adapters: subclasses supply the item layout and can override the
 * no-op hooks. activity is used for dialogs and for findViewById on the download progress panel,
 * so that activity's layout is expected to contain clDetailDownloadProgress with its two text
 * views.
 */
abstract class BaseDetailAdapter(
    open var activity: AppCompatActivity,
    // dynamic(0),static(1)
    open var wallpaperType: Int = 0,
    var fromPage: String? = "",
    layoutResId: Int
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {
    /**
     * Starts as COMMON and changes only through changeAdapterMode, which subclasses may override
     * to react to a switch.
     */
    var adapterMode = AdapterMode.COMMON
    /**
     * Set at construction, so the first stay time reported by setWallpaper is measured from when
     * the adapter was created; consumeElapsedTime moves it forward.
     */
    var lastActionTime = System.currentTimeMillis()
    /**
     * Lazy, so PageTagUtils is queried once, on first use, and the same tag info is reused by
     * every later event even if the page tag changes.
     */
    val fromPageInfo: String by lazy { PageTagUtils.getPageTag(activity).info }

    open fun changeAdapterMode(mode: AdapterMode) {
        this.adapterMode = mode
    }

    /**
     * Reports the click with the bean id and source page, then opens the decorate detail screen
     * for this bean; the holder is not read.
     */
    fun openDecorateDetail(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                toID = bean.id.toString(),
                fromId = fromPageInfo
            )
        )

        DecorateDetailActivity.launch(activity, bean)
    }

    /**
     * Hooks with empty default bodies; subclasses override them to add per-position binding and
     * attach or detach work.
     */
    open fun onBindExtra(layoutPosition: Int) {
    }

    open fun onAttachExtra() {
    }

    open fun onDetachExtra() {
    }

    /**
     * Entry point for "set wallpaper": reports two analytics events, then either goes through the
     * ad gate or sets the wallpaper directly. isReuse only changes the actionType passed to the
     * gate (7 instead of 0).
     */
    open fun setWallpaper(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        isReuse: Boolean = false
    ) {
        // stayTime comes from consumeElapsedTime, so every set call also resets the timer; two
        // sets in a row report the time between them.
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                fromItemID = DetailPresenter.category?.name.toString(),
                toID = bean.id.toString(),
                eventAttr = AppStateManager.getUserSex(),
                fromId = fromPageInfo,
                eventTarget = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode(""),
                stayTime = consumeElapsedTime()
            )
        )

        // A null DetailPresenter.category makes categoryId the text "null", because toString is
        // applied to the null-safe result.
        EventReporter3
            .report(
                ReportEvent(
                    bean.id.toString(),
                    if (wallpaperType == 0) ReportWallpaperType.dynamicWallpaper() else ReportWallpaperType.staticWallpaper(),
                    ReportActionType.setWallpaperAction()
                ).apply {
                    categoryId = DetailPresenter.category?.id.toString()
                    channelType = AppStateManager.getFirstDayFlag().toString()
                    userSex = AppStateManager.getUserSex().toString()
                }
            )

        // True only when the host is a DetailActivity whose extraIds contains 0; any other
        // activity, or null extraIds, gives false and leaves the ad check in force.
        val NO_AD = (activity as? DetailActivity)?.extraIds?.contains(0) ?: false
        // The gate is skipped either when canShowSetAd is false or when NO_AD is true; in both
        // cases the wallpaper is set at once.
        if (canShowSetAd() && !NO_AD)
            WallPaperModuleHelper.checkWallpaperPermission(
                activity, EventHelper().apply {
                    // the bean's own type decides its bean type
                    this.bean = bean.apply {
                        // Mutates the caller's bean in place: its beanType follows the bean's own
                        // wallpaperType, not the adapter's, so the two can differ.
                        beanType = when (this.wallpaperType) {
                            0 -> BeanType.WALLPAPER_DYNAMIC
                            1 -> BeanType.WALLPAPER_STATIC
                            else -> BeanType.NONE
                        }
                    }
                    actionType = if (isReuse) 7 else 0
                    // Unlike the bean's beanType above, this string on the EventHelper is chosen
                    // from the adapter's wallpaperType; values other than 0 or 1 give an empty
                    // string.
                    beanType = when (this@BaseDetailAdapter.wallpaperType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                    fromPage = when (this@BaseDetailAdapter.wallpaperType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                },
                callback = object : PayCallback<Int, Int> {
                    // checkWallpaperPermission decides the path: success sets the wallpaper
                    // directly, failure routes through the support dialog and rewarded ad.
                    override fun onSuccess(result: Int) {
                        setWallpaperByMode(holder, bean)
                    }

                    override fun onFailure(result: Int) {
                        showAdThenSetWallpaper(holder, bean, isReuse)
                    }
                })
        else // 免广告
            setWallpaperByMode(holder, bean)
    }

    /**
     * Applies the wallpaper according to wallpaperType. Dynamic wallpapers depend on
     * VideoWallpaperService.mode: MULTICLASS asks the user through a dialog, SINGLE sets it
     * directly, and any other mode does nothing. Static wallpapers go to applyLiveWallpaper. A
     * wallpaperType other than 0 or 1 does nothing.
     */
    private fun setWallpaperByMode(holder: BaseViewHolder, bean: WallPaperBean) {
        when (wallpaperType) {
            0 -> {
                when (VideoWallpaperService.mode) {
                    WallpaperMode.MULTICLASS -> {
                        XPopup.Builder(context)
                            .asCustom(SetMultiWallpaperDialog(context) { _, choiceIndex ->
                                if (choiceIndex == 1) {
                                    setSingleWallpaper(bean)
                                } else {
                                    MulticlassWallpaperSetHelper.addMulticlassWallpaper(activity, bean)
                                }
                            })
                            .show()
                    }

                    WallpaperMode.SINGLE -> {
                        setSingleWallpaper(bean)
                    }

                    else -> {
                    }
                }
            }

            1 -> {
                WallPaperModuleHelper.applyLiveWallpaper(activity, bean)
            }
        }
    }

    // unlocks setting the wallpaper with a rewarded video ad
    private fun showAdThenSetWallpaper(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        isReuse: Boolean
    ) {
        // Shows the support dialog; only when the user takes its action is a rewarded ad loaded
        // and shown as soon as it is ready. Only onAdClosed is overridden, so the wallpaper is set
        // after the ad is closed, and no other ad outcome continues the flow.
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity, EventHelper().apply {
                this.bean = bean
                actionType = if (isReuse) 7 else 0
                fromPage = when (this@BaseDetailAdapter.wallpaperType) {
                    0 -> PageTag.DYNAMIC_DETAIL.info
                    1 -> PageTag.STATIC_DETAIL.info
                    else -> ""
                }
            },
            object : AdCallback {
                override fun onAction() {
                    AppStateManager.recordEvent(StringDecoder.decode(""), 1)
                    // The ad position string is chosen by wallpaperType, so dynamic and static
                    // sets use separate slots.
                    val position = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                    val builder = AdSlot2.AdBuilder(
                        position,
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    ).enableShowWhenLoaded()
                    val params = AdState2()
                    // The ad is placed in the item's flDetailVideoAd frame, so every item layout
                    // used with this adapter is expected to contain that view.
                    params.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    builder.container(params)
                        .listener(object : AdListener2() {
                            override fun onAdClosed(adSlot: AdSlot2) {
                                setWallpaperByMode(holder, bean)
                            }
                        })
                        .build()
                        .show(activity)
                }
            })
    }

    // unlocks setting the charge animation with a rewarded video ad
    private fun showAdThenSetChargeWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        // Same dialog-then-rewarded-ad flow as showAdThenSetWallpaper, but with actionType 2 and
        // one fixed slot; closing the ad continues into the overlay permission check for the
        // charge animation.
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity, EventHelper().apply {
                this.bean = bean
                actionType = 2
                fromPage = when (this@BaseDetailAdapter.wallpaperType) {
                    0 -> PageTag.DYNAMIC_DETAIL.info
                    1 -> PageTag.STATIC_DETAIL.info
                    else -> ""
                }
            },
            object : AdCallback {
                override fun onAction() {
                    AppStateManager.recordEvent(StringDecoder.decode(""), 1)
                    val builder = AdSlot2.AdBuilder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    ).enableShowWhenLoaded()
                    val params = AdState2()
                    params.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    builder.container(params)
                        .listener(object : AdListener2() {
                            override fun onAdClosed(adSlot: AdSlot2) {
                                checkOverlayPermissionThenSetCharge(holder, bean)
                            }
                        })
                        .build()
                        .show(activity)
                }
            })
    }

    // unlocks saving the wallpaper with a rewarded video ad
    private fun showAdThenDownload(holder: BaseViewHolder, bean: WallPaperBean) {
        // Download variant of the ad unlock, with actionType 1 as in saveToAlbum; closing the ad
        // leads to the storage permission check and then the save.
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity, EventHelper().apply {
                this.bean = bean
                actionType = 1
                fromPage = when (this@BaseDetailAdapter.wallpaperType) {
                    0 -> PageTag.DYNAMIC_DETAIL.info
                    1 -> PageTag.STATIC_DETAIL.info
                    else -> ""
                }
            },
            object : AdCallback {
                override fun onAction() {
                    AppStateManager.recordEvent(StringDecoder.decode(""), 1)
                    val position = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                    val builder = AdSlot2.AdBuilder(
                        position,
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    ).enableShowWhenLoaded()
                    val params = AdState2()
                    params.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    builder.container(params)
                        .listener(object : AdListener2() {
                            override fun onAdClosed(adSlot: AdSlot2) {
                                checkStoragePermissionThenDownload(holder, bean)
                            }
                        })
                        .build()
                        .show(activity)
                }
            })
    }

    /**
     * Sets the bean as the charge animation. It uses canShowSetAdSimple, which ignores the channel
     * rule, and has no NO_AD check, so the gate depends only on ad availability, VIP state and
     * remaining count.
     */
    fun setWallpaperWithAdGate(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                fromItemID = DetailPresenter.category?.name.toString(),
                toID = bean.id.toString(),
                eventAttr = AppStateManager.getUserSex(),
                fromId = fromPageInfo
            )
        )

        if (canShowSetAdSimple())
            WallPaperModuleHelper.checkWallpaperPermission(
                activity, EventHelper().apply {
                    this.bean = bean.apply {
                        beanType = when (this.wallpaperType) {
                            0 -> BeanType.WALLPAPER_DYNAMIC
                            1 -> BeanType.WALLPAPER_STATIC
                            else -> BeanType.NONE
                        }
                    }
                    actionType = 2
                    beanType = when (this@BaseDetailAdapter.wallpaperType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                    fromPage = when (this@BaseDetailAdapter.wallpaperType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                },
                callback = object : PayCallback<Int, Int> {
                    override fun onSuccess(result: Int) {
                        // Both the direct path and the ad path end in
                        // checkOverlayPermissionThenSetCharge, because the charge animation needs
                        // draw-over-apps permission on API 23 and above.
                        checkOverlayPermissionThenSetCharge(holder, bean)
                    }

                    override fun onFailure(result: Int) {
                        showAdThenSetChargeWallpaper(holder, bean)
                    }
                })
        else
            checkOverlayPermissionThenSetCharge(holder, bean)
    }

    fun openMulticlassWallpaper(bean: WallPaperBean) {
        MulticlassWallpaperAct.startWithBean(activity, bean)
    }

    /**
     * Hidden with INVISIBLE first, so the list keeps its space, and made visible only once tags
     * are parsed. A null tagStr, or any exception while parsing, leaves it invisible.
     */
    fun setupTags(recyclerView: RecyclerView, tagStr: String?) {
        recyclerView.visibility = View.INVISIBLE
        tagStr?.let { tag ->
            val cleanedTags = tag.replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "")
            try {
                // split always returns at least one element; an empty cleaned string gives one
                // empty piece, whose substring(1, -1) throws and is caught below.
                val tagList = cleanedTags.split(StringDecoder.decode(""))
                val realTagList = arrayListOf<String>()
                // Each piece loses its first and last character: a piece like "sky" with its
                // quotes (5 characters) becomes substring(1, 4), which is sky. A piece of fewer
                // than two characters throws.
                tagList.forEach { tagStr ->
                    // strip the surrounding quote characters
                    realTagList.add(tagStr.substring(1, tagStr.length - 1))
                }
                // Because split never returns an empty list, this holds whenever the loop finishes
                // without throwing.
                if (realTagList.size > 0) {
                    recyclerView.visibility = View.VISIBLE
                    val tagAdapter: BaseQuickAdapter<String, BaseViewHolder> = TagAdapter()
                    // Tags are laid out in rows that wrap to new lines and are aligned to the
                    // start.
                    val layoutManager = FlexboxLayoutManager(activity).apply {
                        flexDirection = FlexDirection.ROW
                        flexWrap = FlexWrap.WRAP
                        justifyContent = JustifyContent.FLEX_START
                    }
                    recyclerView.layoutManager = layoutManager
                    recyclerView.adapter = tagAdapter
                    tagAdapter.setList(realTagList)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A null or empty url skips loading, so the ImageView keeps whatever it showed before.
     */
    fun loadImage(context: Context, imageView: ImageView, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(imageView)
        }
    }

    /**
     * Loads only the first entry of imageGroup, using the adapter's own context. A null group, an
     * empty group, a null first entry or an empty img_url each skip loading.
     */
    fun loadFirstBigImage(imageView: ImageView, bean: WallPaperBean) {
        bean.imageGroup?.run {
            if (this.isNotEmpty()) {
                get(0)?.run {
                    val url: String? = this.img_url
                    if (!TextUtils.isEmpty(url)) {
                        Glide.with(context).load(url).into(imageView)
                    }
                }
            }
        }
    }

    /**
     * If the wallpaper file already exists locally, it is set directly; otherwise
     * downloadWallpaper with tag 0 fetches it and sets it when the download completes.
     */
    private fun setSingleWallpaper(bean: WallPaperBean) {
        if (File(WallPaperModuleHelper.getWallpaperFilePath(activity, bean))
                .exists()
        ) {
            WallPaperModuleHelper.setWallpaperDetained(bean, activity, 1, false)
        } else {
            downloadWallpaper(bean, 0)
        }
    }

    /**
     * Reports the click, then hands the bean and the adapter's wallpaperType to
     * WallPaperModuleHelper.shareWallpaper; the holder is not read.
     */
    fun openWallpaperPreview(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                toID = bean.id.toString()
            )
        )

        WallPaperModuleHelper.shareWallpaper(activity, wallpaperType, bean)
    }

    /**
     * Save-to-album entry point: two analytics events, then the same ad gate as setWallpaper with
     * actionType 1, but without the NO_AD check. Every path ends at
     * checkStoragePermissionThenDownload.
     */
    fun saveToAlbum(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                fromItemID = DetailPresenter.category?.name.toString(),
                toID = bean.id.toString(),
                eventAttr = AppStateManager.getUserSex(),
                fromId = fromPageInfo,
                eventTarget = if (wallpaperType == 0) StringDecoder.decode("") else StringDecoder.decode("")
            )
        )

        EventReporter3
            .report(
                ReportEvent(
                    bean.id.toString(),
                    if (wallpaperType == 0) ReportWallpaperType.dynamicWallpaper() else ReportWallpaperType.staticWallpaper(),
                    ReportActionType.downloadAction()
                ).apply {
                    categoryId = DetailPresenter.category?.id.toString()
                    channelType = AppStateManager.getFirstDayFlag().toString()
                    userSex = AppStateManager.getUserSex().toString()
                }
            )

        if (canShowSetAd())
            WallPaperModuleHelper.checkWallpaperPermission(
                activity, EventHelper().apply {
                    this.bean = bean.apply {
                        beanType = when (this.wallpaperType) {
                            0 -> BeanType.WALLPAPER_DYNAMIC
                            1 -> BeanType.WALLPAPER_STATIC
                            else -> BeanType.NONE
                        }
                    }
                    actionType = 1
                    beanType = when (this@BaseDetailAdapter.wallpaperType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                    fromPage = when (this@BaseDetailAdapter.wallpaperType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
                },
                callback = object : PayCallback<Int, Int> {
                    // Gate success saves directly; failure goes through the support dialog and
                    // rewarded ad before the same storage check.
                    override fun onSuccess(result: Int) {
                        checkStoragePermissionThenDownload(holder, bean)
                    }

                    override fun onFailure(result: Int) {
                        showAdThenDownload(holder, bean)
                    }
                })
        else
            checkStoragePermissionThenDownload(holder, bean)
    }

    /**
     * If the two storage permissions are already granted, the save starts at once. Otherwise a
     * hint dialog is shown during the system request. Denial replaces it with a dialog that opens
     * the app's settings page; a grant dismisses it and starts the save.
     */
    private fun checkStoragePermissionThenDownload(holder: BaseViewHolder, bean: WallPaperBean) {
        if (!PermissionUtils.isGranted(StringDecoder.decode(""), StringDecoder.decode(""))) {
            PermissionHintDialog.show(context, StringDecoder.decode(""))
            val utils = PermissionUtils.permission(StringDecoder.decode(""), StringDecoder.decode(""))
            utils.callback(object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    XPopup.Builder(activity)
                        .asCustom(RequestPermissionDialog(activity).withDialogCallBack {
                            PermissionUtils.launchAppDetailsSettings()
                        })
                        .show()
                }

                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    executeDownload(bean, holder)
                }
            })
            // The callback is registered before request so that the result of this request reaches
            // it.
            utils.request()
        } else {
            executeDownload(bean, holder)
        }
    }

    /**
     * On API 23 and above, the charge animation needs draw-overlays permission; below 23 no check
     * is made. If permission is missing, a dialog explains it, and confirming marks
     * AppLifecycleTracker before the system overlay request. A denial does nothing, leaving the
     * user on the page.
     */
    private fun checkOverlayPermissionThenSetCharge(holder: BaseViewHolder, bean: WallPaperBean) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                setChargeWallpaperWithCheck(bean)
            } else {
                XPopup.Builder(activity)
                    .asCustom(
                        RequestFloatPermissionDialog(
                            activity,
                            object : RequestFloatPermissionDialog.FloatPermissionCallback {
                                override fun onConfirm() {
                                    AppLifecycleTracker.setSkipAdOnResume()
                                    PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                        override fun onGranted() {
                                            setChargeWallpaperWithCheck(bean)
                                        }

                                        override fun onDenied() {
                                        }
                                    })
                                }
                            })
                    )
                    .show()
            }
        } else {
            setChargeWallpaperWithCheck(bean)
        }
    }

    /**
     * True only when ads are allowed, the user has none of the three VIP types, and
     * hasRemainingCount is false. For example, a non-VIP user with a remaining count gets no ad.
     */
    private fun canShowSetAdSimple(): Boolean {
        return AdManager.canShowAd() &&
            (AppStateManager.let {
                !it.hasVipTypeOne() && !it.hasVipTypeTwo() && !it.hasVipTypeThree()
            }) &&
            (!(WallPaperModuleHelper.hasRemainingCount()))
    }

    /**
     * Same as canShowSetAdSimple, except that a channel match on 288 forces the gate even with a
     * remaining count. For example, a non-VIP user with a remaining count is gated on that channel
     * and not gated on any other.
     */
    private fun canShowSetAd(): Boolean {
        return AdManager.canShowAd() &&
            (AppStateManager.let {
                !it.hasVipTypeOne() && !it.hasVipTypeTwo() && !it.hasVipTypeThree()
            }) &&
            ((AppStateManager.matchesChannelType(288)) || (!(WallPaperModuleHelper
                .hasRemainingCount())))
    }

    /**
     * The click is reported before the login check, so it counts even for logged-out users. A
     * logged-out user gets the login dialog; a logged-in user's current collectStatus picks
     * sendStatRequest or sendDetailRequest. The first argument, 0 here and 1 in reportLikeClick,
     * separates the two actions in the same helper calls.
     */
    fun reportCollectClick(bean: WallPaperBean) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                fromItemID = DetailPresenter.category?.name.toString(),
                toID = bean.id.toString(),
                fromId = fromPageInfo,
                eventTarget = StringDecoder.decode(if (wallpaperType == 0) "" else ""),
            )
        )

        when {
            // The login dialog cannot be dismissed with back or an outside touch.
            !AppStateManager.isLoggedIn() ->
                XPopup.Builder(
                    activity
                ).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(
                        LoginDialog(
                            activity
                        )
                    )
                    .show()
            else -> {
                when {
                    bean.collectStatus -> {
                        WallPaperModuleHelper
                            .sendStatRequest(0, bean.id)
                    }

                    else -> {
                        WallPaperModuleHelper
                            .sendDetailRequest(0, bean.id)
                    }
                }
            }
        }
    }

    fun setLikeIcon(ivLike: ImageView, isLike: Boolean) {
        ivLike.setImageResource(if (isLike) R.mipmap.ic_like_yes else R.mipmap.ic_like_no)
    }

    /**
     * The icon pair depends on the ad channel: one channel value uses the fingertip icons, and
     * every other channel uses the default pair.
     */
    fun setCollectIcon(ivCollect: ImageView, isCollect: Boolean) {
        val imgRes: Int = when (AdChannelHolder.getChannel()) {
            StringDecoder.decode("") -> {
                if (isCollect) R.mipmap.fingertip_ic_collect_yes else R.mipmap.fingertip_ic_collect_no
            }

            else -> {
                if (isCollect) R.mipmap.ic_collect_yes else R.mipmap.ic_collect_no
            }
        }

        ivCollect.setImageResource(imgRes)
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand with two decimals and a suffix:
     * 12345 becomes 1.2345, formatted as 1.23 plus the suffix. Counts up to 9999 are shown as
     * plain numbers.
     */
    fun setLikeCount(tvCount: TextView, count: Int) {
        tvCount.text = if (count >= 10000) {
            NumberUtils.format(count / 10000F, 2) + StringDecoder.decode("")
        } else {
            count.toString()
        }
    }

    /**
     * Uses exactly the same formatting rules as setLikeCount.
     */
    fun setCollectCount(tvCount: TextView, count: Int) {
        tvCount.text = if (count >= 10000) {
            NumberUtils.format(count / 10000F, 2) + StringDecoder.decode("")
        } else {
            count.toString()
        }
    }

    // returns the time since the last call, or -1 if the clock did not advance
    fun consumeElapsedTime(): Long {
        // Worked example: with lastActionTime 1000 and now 4500, the result is 3500 and
        // lastActionTime becomes 4500. If now is 1000 or earlier, the result is -1 and
        // lastActionTime stays 1000.
        val currentTimeMillis = System.currentTimeMillis()
        var elapsed = currentTimeMillis - lastActionTime
        if (elapsed > 0L) {
            lastActionTime = currentTimeMillis
        } else {
            elapsed = -1L
        }
        return elapsed
    }

    /**
     * As with collect, the click events are reported before the login check. A logged-in user's
     * current likeStatus picks the helper call, with first argument 1 for likes.
     */
    fun reportLikeClick(bean: WallPaperBean) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                fromItemID = DetailPresenter.category?.name.toString(),
                toID = bean.id.toString(),
                fromId = fromPageInfo
            )
        )

        EventReporter3
            .report(
                ReportEvent(
                    bean.id.toString(),
                    if (wallpaperType == 0) ReportWallpaperType.dynamicWallpaper() else ReportWallpaperType.staticWallpaper(),
                    ReportActionType.likeAction()
                ).apply {
                    categoryId = DetailPresenter.category?.id.toString()
                    channelType = AppStateManager.getFirstDayFlag().toString()
                    userSex = AppStateManager.getUserSex().toString()
                }
            )

        when {
            !AppStateManager.isLoggedIn() -> XPopup.Builder(
                activity
            ).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(LoginDialog(activity))
                .show()

            else -> {
                when {
                    bean.likeStatus -> WallPaperModuleHelper
                        .sendStatRequest(1, bean.id)

                    else -> WallPaperModuleHelper
                        .sendDetailRequest(1, bean.id)
                }
            }
        }
    }

    /**
     * If the file already exists locally, the charge animation is enabled and the success flow
     * runs with the CHARGE_ANIM scene. Otherwise downloadWallpaper with tag 1 fetches the file and
     * applies it when the download finishes.
     */
    private fun setChargeWallpaperWithCheck(bean: WallPaperBean) {
        val path = WallPaperModuleHelper.getWallpaperFilePath(activity, bean)
        if (File(path).exists()) {
            // set
            ChargeManager.enableWallpaper(activity, bean)
            WallPaperModuleHelper.callBySetSuccessful(
                activity,
                SetSuccessScene.CHARGE_ANIM,
                bean,
                PageTagUtils.getPageTag(activity)
            )
        } else {
            downloadWallpaper(bean, 1)
        }
    }

    private fun executeDownload(bean: WallPaperBean, holder: BaseViewHolder) {
        // One SaveCallback serves both the dynamic and the static save. Progress writes the
        // percentage into the activity's panel, and both completion and error post the panel's
        // hiding to the main thread.
        val saveCallback = object : WallPaperMediaSaver.SaveCallback {

            override fun onProgress(current: Int, total: Int) {
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text = formatPercent(current, total)
            }

            override fun onComplete() {
                postToMain {
                    hideDownloadProgress()
                }
            }

            override fun onError() {
                postToMain {
                    hideDownloadProgress()
                }
            }
        }

        // A wallpaperType other than 0 or 1 starts no save and shows no progress panel.
        when (wallpaperType) {
            0 -> downloadDynamic(holder, bean, saveCallback)
            1 -> downloadStatic(holder, bean, saveCallback)
        }
    }

    // entry points for the listener classes beside this adapter
    fun callHideProgress() = hideDownloadProgress()
    /**
     * Argument order differs from executeDownload: this takes holder first and passes bean first.
     */
    fun callDownload(holder: BaseViewHolder, bean: WallPaperBean) = executeDownload(bean, holder)
    fun callCheckStoragePermission(holder: BaseViewHolder, bean: WallPaperBean) = checkStoragePermissionThenDownload(holder, bean)
    fun callSetByMode(holder: BaseViewHolder, bean: WallPaperBean) = setWallpaperByMode(holder, bean)
    fun callChargeSet(bean: WallPaperBean) = setChargeWallpaperWithCheck(bean)

    /**
     * The texts are cleared as well as hidden, so the next showDownloadProgress starts from a
     * blank percentage.
     */
    private fun hideDownloadProgress() {
        activity.run {
            findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).run {
                visibility = View.GONE
                findViewById<TextView>(R.id.tvDownloadProgress).text = ""
                findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
            }
        }
    }

    /**
     * Hint type 0 is used by downloadWallpaper for set and charge downloads, and type 1 by the
     * album saves; any other value leaves the hint empty.
     */
    private fun showDownloadProgress(progressHintTextType: Int = 0) {
        activity.run {
            findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).run {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvDownloadProgress).text = ""
                findViewById<TextView>(R.id.tvDownLoadProgressHint).text =
                    when (progressHintTextType) {
                        0 -> StringDecoder.decode("")
                        1 -> StringDecoder.decode("")
                        else -> ""
                    }
            }
        }
    }

    // setTag: 0 wallpaper, 1 charge animation, 2 decorate wallpaper
    private fun downloadWallpaper(
        bean: WallPaperBean,
        setTag: Int
    ) {
        // Downloads through DownloadHelper and, on completion, applies the result according to
        // setTag. The result is applied only if the item is still the first completely visible
        // item and the activity is alive. If the user scrolled away during the download, the panel
        // is hidden and nothing is applied.
        showDownloadProgress(0)
        DownloadHelper.download(activity, bean, object : DownloadListener<WallPaperBean> {
            override fun onProgress(progress: Int, totalCount: Int) {
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text = formatPercent(progress, totalCount)
            }

            override fun onComplete(item: WallPaperBean) {
                hideDownloadProgress()

                // The recycler view's layout manager must be a LinearLayoutManager for this cast
                // to succeed.
                val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()

                val firstBean = data[firstVisibleItem]
                if (item.id == firstBean.id && !activity.isDestroyed) {
                    val path = WallPaperModuleHelper.getWallpaperFilePath(activity, item)
                    // The file is checked again before applying, so a completion that left no file
                    // on disk applies nothing.
                    if (File(path).exists()) {
                        when (setTag) {
                            0 -> {
                                // set wallpaper
                                WallPaperModuleHelper.setWallpaperDetained(item, activity, 1, false)
                            }

                            1 -> {
                                // apply charge
                                ChargeManager.enableWallpaper(activity, item)
                                WallPaperModuleHelper.callBySetSuccessful(
                                    activity,
                                    SetSuccessScene.CHARGE_ANIM,
                                    item,
                                    PageTagUtils.getPageTag(activity)
                                )
                            }

                            2 -> {
                                // apply decorate wallpaper
                                DecorateManager.saveWallPaper(activity, item)
                                WallPaperModuleHelper.callBySetSuccessful(
                                    activity,
                                    SetSuccessScene.DECORATE_WALLPAPER,
                                    item,
                                    PageTagUtils.getPageTag(activity)
                                )
                            }
                        }
                    }
                }
            }

            // On error, the panel is hidden and nothing else is reported to the user from here.
            override fun onError() {
                hideDownloadProgress()
            }
        })
    }

    private fun downloadStatic(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        saveCallback: WallPaperMediaSaver.SaveCallback
    ) {
        // The save name is the bean id plus a suffix. The media type passed to isMediaSaved is 1
        // for static and 0 in downloadDynamic, so the same id is checked separately per type.
        val saveName = "${bean.id}${StringDecoder.decode("")}"

        showDownloadProgress(1)
        // If the file was already saved, a toast is shown and the panel is hidden without
        // downloading again; otherwise the image download reports through saveCallback.
        if (WallPaperMediaSaver.isMediaSaved(activity, saveName, 1)) {
            // file already exists, just toast
            postToMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallPaperMediaSaver.downloadWallPaperImage(activity, bean, saveCallback)
        }
    }

    private fun downloadDynamic(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        saveCallback: WallPaperMediaSaver.SaveCallback
    ) {
        val saveName = "${bean.id}${StringDecoder.decode("")}"

        showDownloadProgress(1)
        // Same check as in downloadStatic, with media type 0. A new save goes through
        // saveWallPaper instead of downloadWallPaperImage.
        if (WallPaperMediaSaver.isMediaSaved(activity, saveName, 0)) {
            // file already exists, just toast
            postToMain {
                ToastUtils.showShort(StringDecoder.decode(""))
                hideDownloadProgress()
            }
        } else {
            WallPaperMediaSaver.saveWallPaper(activity, bean, saveCallback)
        }
    }

    /**
     * Worked example: 37 of 150 gives 0.2467, formatted to two decimals as 0.25, then 25, shown as
     * 25%. Formatting to two decimals first means the percentage moves in whole steps. Any
     * exception while formatting or parsing returns an empty string.
     */
    private fun formatPercent(current: Int, total: Int): String {
        var result = ""
        val fVal: Float = current / total.toFloat()
        try {
            val percent: String = NumberUtils.format(fVal, 2)
            result = "${(percent.toFloat() * 100).toInt()}%"
        } catch (e: Exception) {
        }
        return result
    }
}
