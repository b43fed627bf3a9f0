/*
 * Shows the detail screen for one theme. initIntent reads a theme id from the launching intent,
 * initData asks ThemePresenter to load it, and the presenter's renderTheme callback fills the
 * header, background, counts, author, carousel list and VIP tag. Buttons open download dialogs, a
 * preview activity, the guide page, or the install path. The install path either installs directly
 * or first runs a single-pay dialog or a support-author flow that ends in an ad. Installing shows
 * a cached ThemeSetDialog, whose callback applies the selected wallpaper as a live wallpaper
 * (wpType 0) or a desktop image (wpType 1). EventBus events, activity results and a broadcast
 * receiver feed back into toasts, refreshDetail and a reload of the set dialog; the registrations
 * made in initIntent are undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeDetailsHintDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView

import com.lxj.xpopup.XPopup
import java.io.File

import kotlinx.android.synthetic.main.activity_theme_detail.*

import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.AdCallback
import unnamed.AdListener2
import unnamed.AppStateManager
import unnamed.Callback3
import unnamed.DownloadListener
import unnamed.EventTracker
import unnamed.FilePaths
import com.bumptech.glide.Glide
import unnamed.ModuleRefreshEvent
import unnamed.PageRouter
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.WallpaperRefreshEvent
import unnamed.KeyedTextHelper
import unnamed.ThemeDetailView
import unnamed.ThemePresenter
import unnamed.GuideState
import unnamed.ThemeEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主题
 */
class ThemeDetailAct : BaseActivity(), ThemeDetailView {

    /**
     * Holds the two intent extra keys as mutable process-wide strings. Every getter and property
     * below reads one of these two backing fields, so a setter call changes the key for all later
     * launches and reads.
     */
    companion object {
        /**
         * Key for the theme object; it starts as a value from KeyedTextHelper and can be replaced
         * through setWallpaperExtraKey.
         */
        private var wallpaperExtraKey = KeyedTextHelper.resolveText("")
        /**
         * Key for the theme id; start writes under it and initIntent reads under it, so both must
         * see the same value.
         */
        private var themeIdExtraKey = KeyedTextHelper.resolveText("")

        fun getWallpaperExtraKey(): String {
            return wallpaperExtraKey
        }

        /**
         * Calling this between start and initIntent would make initIntent look under a different
         * key than start wrote, and themeId would come back null.
         */
        fun setThemeIdExtraKey(themeIdExtraKey: String) {
            ThemeDetailAct.themeIdExtraKey = themeIdExtraKey
        }

        fun setWallpaperExtraKey(wallpaperExtraKey: String) {
            ThemeDetailAct.wallpaperExtraKey = wallpaperExtraKey
        }

        fun getThemeIdExtraKey(): String {
            return themeIdExtraKey
        }

        /** the theme id's extra key, under the names the theme list and its hint read it */
        val KEY_THEME_ID: String get() = themeIdExtraKey
        /**
         * Same value as KEY_THEME_ID; both return themeIdExtraKey.
         */
        fun getThemeIdKey(): String = themeIdExtraKey

        /** the theme's extra key (the theme is put under the wallpaper key), under the names the preview, download and set pages read it */
        fun themeExtraKey(): String = wallpaperExtraKey
        /**
         * themeKey and themeBeanKey both return wallpaperExtraKey, the key onPreviewClick uses for
         * the ThemeBean extra.
         */
        val themeKey: String get() = wallpaperExtraKey
        val themeBeanKey: String get() = wallpaperExtraKey

        /**
         * Launches this screen. The id goes under the current theme id key and the boolean goes
         * under a second resolved key, which initIntent reads back into fromDeepLink; a true value
         * lets onVipOrAdClick skip the pay and ad gate.
         */
        fun start(context: Context, themeId: String, bool: Boolean = false, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, ThemeDetailAct::class.java)
            intent.putExtra(getThemeIdExtraKey(), themeId)
            intent.putExtra(KeyedTextHelper.resolveText(""), bool)
            // Records the PageTag on the intent through PageTagUtils.
            PageTagUtils.putPageTag(intent, tag)
            context.startActivity(intent)
        }
    }

    /**
     * Null until renderTheme runs. The preview, install, download and support handlers all do
     * nothing while it is null; only close and guide work before the theme loads.
     */
    private var themeBean: ThemeBean? = null
    /**
     * The wallpaper currently selected. renderTheme sets it to the theme's first wallpaper (forced
     * to wpType 1), and each ThemeBgView selection replaces it. applyWallpaper and
     * onActivityResult branch on its wpType.
     */
    private var wallpaperBean: ThemeWallpaperBean? = null
    /**
     * Created in renderTheme; onDestroy releases its player.
     */
    private var headerView: ThemeDetailHeaderView? = null
    /**
     * Built once by getSetDialog and reused afterwards; refreshSetDialog reloads it only if it
     * exists.
     */
    private var setDialog: ThemeSetDialog? = null
    /**
     * Created and attached to this view on first use, which is the loadTheme call in initData.
     */
    private val presenter by lazy {
        ThemePresenter().attach(this)
    }
    /**
     * Null when the launching intent lacks the extra. The tracking calls use themeId.toString(),
     * which gives the text "null" in that case.
     */
    private var themeId: String? = ""
    /**
     * Read from the intent in initIntent; when true, the install button goes straight to the set
     * dialog.
     */
    var fromDeepLink: Boolean = false

    override fun layoutId(): Int = R.layout.activity_theme_detail

    /**
     * Registered in initIntent and unregistered in onDestroy, so the two must stay paired.
     */
    private val receiver = AddWidgetBroadcastReceiver()

    override fun isEdgeToEdge(): Boolean {
        return false
    }

    /**
     * The two count labels double as buttons: tvIconNum opens the download dialog with default
     * arguments, and tvImgNum opens it with an extra argument of 1.
     */
    override fun setupListeners() {
        super.setupListeners()
        val activity = this
        imgClose.setOnClickListener { activity.onCloseClick(it) }
        tvPreView.setOnClickListener { activity.onPreviewClick(it) }
        tvInstallTheme.setOnClickListener { activity.onVipOrAdClick(it) }
        tvIconNum.setOnClickListener { activity.onDownloadOther(it) }
        tvImgNum.setOnClickListener { activity.onSupportTap(it) }
        tvDownloadResource.setOnClickListener { activity.onDownloadClick(it) }
        tvGuide.setOnClickListener { activity.onGuideClick(it) }
    }

    /**
     * Hands the tap to onPreviewClickTracked, which tracks it and opens the default download
     * dialog.
     */
    private fun onDownloadOther(it: View) {
        onPreviewClickTracked(it)
    }

    /**
     * Tracks the tap, then opens ThemeDownloadDialog with a third argument of 1, unlike the other
     * download entry points, which use the default.
     */
    private fun onSupportTap(view: View) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.build(
                pageName = KeyedTextHelper.resolveText(""),
                moduleName = KeyedTextHelper.resolveText(""),
                pageTag = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                extJson = themeId.toString()
            )
        )
        themeBean?.let {
            XPopup.Builder(this).asCustom(ThemeDownloadDialog(this, it, 1))
                .show()
        }
    }

    /**
     * Loads the ad here because the ad container, imgAd, is a view from the inflated layout.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        loadAd()
    }

    /**
     * Filled by loadCarousels; setList replaces the whole content with the theme's carousels.
     */
    private var adapter = ThemeDetailHeaderListAdapter()

    /**
     * Fires on every onStart, so returning from the preview page or a dialog-hosted activity
     * tracks again. A null themeId is sent as an empty string here, not "null".
     */
    override fun onStart() {
        super.onStart()
        EventTracker.track(
            KeyedTextHelper.resolveText(""), EventTracker.build(
                pageName = KeyedTextHelper.resolveText(""),
                moduleName = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                extJson = themeId ?: "",
                showTag = getPageTag().info
            )
        )
    }

    /**
     * Loads only when themeId is non-empty. It depends on initIntent having already read themeId
     * from the intent.
     */
    override fun initData() {
        super.initData()
        if (!TextUtils.isEmpty(themeId)) {
            presenter.loadTheme(themeId!!)
        }
    }

    /**
     * Registers EventBus, the shortcut pin receiver and the widget receiver; onDestroy unregisters
     * all three.
     */
    override fun initIntent() {
        super.initIntent()
        EventBus.getDefault().register(this)
        ShortcutsManager.registerPinReceiver(this)
        registerWidgetReceiver()
        // getStringExtra returns null when the key is absent, which leaves the screen empty
        // because initData then skips loading.
        themeId = intent.getStringExtra(getThemeIdExtraKey())
        fromDeepLink = intent.getBooleanExtra(KeyedTextHelper.resolveText(""), false)
    }

    /**
     * Presenter callback with the loaded theme. The header and background views are built from
     * themeBean here, so the theme must be stored before any click handler can act.
     */
    override fun renderTheme(themeBean: ThemeBean) {
        this.themeBean = themeBean

        themeBean.getWps()?.let { wps ->
            if (wps.isNotEmpty()) {
                val wpBean = wps[0]
                // Mutates the first wallpaper in place to wpType 1, so the default selection goes
                // through the desktop-image branch of applyWallpaper.
                wpBean.wpType = 1
                setWallpaperBean(wpBean)
            }
        }
        // ThemeBgView reports each background choice through the callback to setWallpaperBean,
        // which in turn updates this header.
        headerView = ThemeDetailHeaderView(this, includePreView, themeBean)
        ThemeBgView(this, cluBg, themeBean, object : Callback3<ThemeWallpaperBean> {
            override fun call(data: ThemeWallpaperBean) {
                setWallpaperBean(data)
            }
        })
        // Shows the app count, or a resolved fallback text when the app list is null.
        tvIconNum?.text =
            "${KeyedTextHelper.resolveText("")}${(themeBean.getApps()?.size ?: KeyedTextHelper.resolveText(""))}${KeyedTextHelper.resolveText("")}"
        // Counts widgets plus wallpapers, treating a null list as 0; for example, 3 widgets and 5
        // wallpapers show 8.
        tvImgNum?.text =
            "${KeyedTextHelper.resolveText("")}${(themeBean.getWidgets()?.size ?: 0) + (themeBean.getWps()?.size ?: 0)}${KeyedTextHelper.resolveText("")}"
        bindAuthor()
        loadCarousels()
        tvThemeName?.text =
            themeBean.getThemeTitle() ?: (KeyedTextHelper.resolveText(""))
        // The VIP tag is only made visible for value 1 and is never hidden again here.
        themeBean.getVipFeatures()?.let {
            if (it == 1) {
                imgVipTag?.visibility = View.VISIBLE
            }
        }
        // Runs after the views are bound, so the guide overlays a filled screen.
        showTutorialIfNeeded()
    }

    /**
     * Loads the avatar with Glide only when headUrl is non-null; the name is set whenever an
     * author exists.
     */
    private fun bindAuthor() {
        themeBean?.getAuthor()?.let { author ->
            author.headUrl?.let { url ->
                Glide.with(this).load(url).into(imgAuthor)
            }
            tvAuthorName.text = author.name
        }
    }

    private fun loadCarousels() {
        themeBean?.let {
            adapter.setList(it.getCarousels())
        }
    }

    /**
     * Requests ad slot AD_33023 into imgAd and shows it as soon as it loads.
     */
    private fun loadAd() {
        AdSlot2.AdBuilder(AdTag.AD_33023).enableShowWhenLoaded()
            .container(
                AdState2().apply { setContainer(imgAd) }
            )
            .build()
            .show(this)
    }

    /**
     * Only tracks the event. Any exception is swallowed so that a tracking failure does not escape
     * the main-thread EventBus delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ja: ThemeEvent) {
        try {
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.build(
                    pageName = KeyedTextHelper.resolveText(""),
                    moduleName = KeyedTextHelper.resolveText(""),
                    pageTag = KeyedTextHelper.resolveText(""),
                    actionType = KeyedTextHelper.resolveText(""),
                    extJson = themeId.toString()
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * GuideState decides whether to show the guide. The dialog cannot be closed with back or an
     * outside touch; its finish callback plays guideEndAnimation, and TutorialEndListener hides
     * that view when the animation ends.
     */
    private fun showTutorialIfNeeded() {
        if (GuideState.shouldShowTutorial()) {
            XPopup.Builder(this)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(ThemeDetailsHintDialog(this) {
                    guideEndAnimation.also { v ->
                        v.visibility = View.VISIBLE
                        v.addAnimatorListener(TutorialEndListener(this@ThemeDetailAct))
                        v.playAnimation()
                    }
                })
                .show()
        }
    }

    /**
     * Acts only when isRefresh is true: it toasts, tracks and reloads the set dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(h: ModuleRefreshEvent) {
        if (h.isRefresh) {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            refreshDetail()
            refreshSetDialog()
        }
    }

    /**
     * The parameter is the activity itself. Nothing happens before the theme loads; otherwise it
     * shows the cached dialog from getSetDialog.
     */
    private fun startThemeSetDialog(themeBean: ThemeDetailAct) {
        themeBean.themeBean?.let {
            XPopup.Builder(themeBean)
                .isDestroyOnDismiss(true)
                .asCustom(themeBean.getSetDialog(it))
                .show()
        }
    }

    /**
     * Returns false after showing OpenVip4ThemeDialog when the theme has VIP features (value 1)
     * and the user is not VIP; otherwise it returns true.
     */
    private fun checkVip(themeBean: ThemeBean): Boolean {
        if (themeBean.getVipFeatures() == 1 && !AppStateManager.isVip()) {
            XPopup.Builder(this)
                .asCustom(OpenVip4ThemeDialog(this, themeBean))
                .show()
            return false
        }
        return true
    }

    /**
     * Opens the support-author dialog. When its ad callback finishes, this shows login if needed,
     * then loads ad AD_44019 with an empty container.
     */
    private fun showSupportDialog() {
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            EventHelper().apply {
                bean = themeBean
                actionType = 9
                fromPage = KeyedTextHelper.resolveText("")
            },
            object : AdCallback {
                override fun onAdFinished() {
                    AppStateManager.showLoginIfNeeded(KeyedTextHelper.resolveText(""), 1)
                    AdSlot2.AdBuilder(AdTag.AD_44019)
                        .enableShowWhenLoaded()
                        .container(AdState2())
                        .listener(object : AdListener2() {
                            // Loading the ad tracks it, saves the unlock and schedules the set
                            // dialog after 300 ms.
                            override fun onAdLoaded(adSlot: AdSlot2) {
                                EventTracker.track(
                                    KeyedTextHelper.resolveText(""),
                                    EventTracker.build(
                                        pageName = KeyedTextHelper.resolveText(""),
                                        moduleName = KeyedTextHelper.resolveText(""),
                                        pageTag = KeyedTextHelper.resolveText(""),
                                        actionType = KeyedTextHelper.resolveText(""),
                                        extra = KeyedTextHelper.resolveText("")
                                    )
                                )
                                saveUnlocked()
                                showInstallDialogDelayed(300L)
                            }

                            // A failed ad still leads to the set dialog, so the install never
                            // depends on the ad succeeding.
                            override fun onAdFailed(adSlot: AdSlot2) {
                                showInstallDialogDelayed(300L)
                            }

                            override fun onAdShow(adSlot: AdSlot2) {
                                AppStateManager.refreshAd()
                            }

                            // Closing the ad also schedules the set dialog after 300 ms.
                            override fun onAdClosed(adSlot: AdSlot2) {
                                AppStateManager.refreshAd()
                                showInstallDialogDelayed(300L)
                            }

                            override fun onAdClick(adSlot: AdSlot2) {
                                EventTracker.track(
                                    KeyedTextHelper.resolveText(""),
                                    EventTracker.build(
                                        pageName = KeyedTextHelper.resolveText(""),
                                        moduleName = KeyedTextHelper.resolveText(""),
                                        actionType = KeyedTextHelper.resolveText(""),
                                        extra = KeyedTextHelper.resolveText("")
                                    )
                                )
                            }

                        }).build().show(this@ThemeDetailAct)
                }
            })
    }

    /**
     * Saves a SharedPreferences flag keyed by a resolved prefix plus the theme id; a null theme
     * makes the id part "null". isUnlocked reads the same key.
     */
    private fun saveUnlocked() {
        SPUtils.getInstance().put(KeyedTextHelper.resolveText("") + "${themeBean?.id}", true)
    }

    /**
     * Unlike the ModuleRefreshEvent handler, this one has no flag check; it always toasts and
     * refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ka: WallpaperRefreshEvent) {
        ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        refreshDetail()
        refreshSetDialog()
    }

    /**
     * Tracks the tap, then opens ThemeDownloadDialog with default arguments once the theme is
     * loaded.
     */
    private fun onPreviewClickTracked(view: View) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.build(
                pageName = KeyedTextHelper.resolveText(""),
                moduleName = KeyedTextHelper.resolveText(""),
                pageTag = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                extJson = themeId.toString()
            )
        )
        themeBean?.let {
            XPopup.Builder(this).asCustom(ThemeDownloadDialog(this, it))
                .show()
        }
    }

    // 下载资源
    private fun onDownloadClick(view: View) {
        // Tracks the tap, then opens the same default download dialog as onPreviewClickTracked.
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.build(
                pageName = KeyedTextHelper.resolveText(""),
                moduleName = KeyedTextHelper.resolveText(""),
                pageTag = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                extJson = themeId.toString()
            )
        )
        themeBean?.let {
            XPopup.Builder(this).asCustom(
                ThemeDownloadDialog(
                    this,
                    it
                )
            ).show()
        }
    }

    private fun onGuideClick(view: View) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.build(
                pageName = KeyedTextHelper.resolveText(""),
                moduleName = KeyedTextHelper.resolveText(""),
                pageTag = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                extJson = themeId.toString()
            )
        )
        // Opens the theme guide whether or not the theme has loaded.
        PageRouter.openThemeGuide(this, true)
    }

    /**
     * The first parameter is the activity; the wallpaper is forwarded to its header, and nothing
     * happens while headerView is null.
     */
    private fun onBgSelected(themeId: ThemeDetailAct, wallpaperBean: ThemeWallpaperBean) {
        themeId.headerView?.bindWallpaper(wallpaperBean)
    }

    // VIP进入or广告看完
    private fun onVipOrAdClick(view: View) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.build(
                pageName = KeyedTextHelper.resolveText(""),
                moduleName = KeyedTextHelper.resolveText(""),
                pageTag = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                extJson = themeId.toString(),
                showTag = getPageTag().info
            )
        )

        // The gate runs only after the theme loads, because both the VIP check and the unlock key
        // need it.
        themeBean?.let {
            when {
                // Installs directly when any of these holds: ads cannot be shown, the user is VIP,
                // saveUnlocked ran earlier for this theme, or the screen was opened with the
                // deep-link flag. Otherwise VIP themes go to the pay dialog and other themes go to
                // the support flow.
                !AdManager.canShowAd()
                        || AppStateManager.isVip()
                        || isUnlocked()
                        || fromDeepLink -> {
                    showInstallDialogDelayed()
                }

                else -> {
                    // VIP进入引导
                    if (it.getVipFeatures() == 1) {
                        WallPaperModuleHelper.showSinglePayDialog(this, EventHelper().apply {
                            // Inside apply, it is still the ThemeBean, so this line sets the
                            // theme's own beanType, while the unqualified beanType below sets the
                            // EventHelper's.
                            it.beanType = BeanType.THEME
                            bean = it
                            actionType = 9
                            beanType = KeyedTextHelper.resolveText("")
                            fromPage = KeyedTextHelper.resolveText("")
                        }, object : PayCallback<Int, Int> {
                            override fun onSuccess(data: Int) {
                                // After a successful payment, the set dialog opens 300 ms later.
                                showInstallDialogDelayed(300L)
                            }

                            override fun onFailure(data: Int) {
                                // After a failed payment, the support flow runs only when
                                // needsUpgradePrompt is true; otherwise the tap ends here.
                                if (AppStateManager.needsUpgradePrompt()) {
                                    showSupportDialog()
                                }
                            }
                        })
                    } else {
                        // 广告看完
                        showSupportDialog()
                    }
                }
            }
        }
    }

    /**
     * Reads the key that saveUnlocked writes, defaulting to false for a theme never unlocked.
     */
    private fun isUnlocked(): Boolean {
        return SPUtils.getInstance()
            .getBoolean(KeyedTextHelper.resolveText("") + "${themeBean?.id}", false)
    }

    /**
     * Stores the selection at once but posts the header update to includePreView's queue. If
     * includePreView is null, the header is not updated.
     */
    private fun setWallpaperBean(boolean: ThemeWallpaperBean) {
        wallpaperBean = boolean
        includePreView?.post {
            onBgSelected(this, boolean)
        }
    }

    /**
     * Called from the set dialog's callback. Only wpType 0 and 1 act; any other value does
     * nothing.
     */
    private fun applyWallpaper() {
        wallpaperBean?.let {
            if (it.wpType == 0) {
                setAsWallpaper(it)
            } else if (it.wpType == 1) {
                applyLocalOrRemote(it)
            }
        }
    }

    // 应用壁纸（应用/下载）
    private fun setAsWallpaper(wallpaper: ThemeWallpaperBean) {
        // A custom wallpaper is set from its local path with request code 200, which
        // onActivityResult checks for a running live wallpaper.
        if (wallpaper.isCustom) {
            val wallPaperBean = WallPaperBean().apply {
                id = wallpaper.wpId
                localPathBean = LocalPathBean(wallpaper.wpUrl, 1)
            }
            WallPaperModuleHelper.setWallpaper(wallPaperBean, this, 200)
        } else {
            // A remote wallpaper is downloaded to a temp path built from the theme id and
            // wallpaper id; when the theme is null, a resolved fallback replaces the theme id.
            AppStateManager.showLoginIfNeeded(KeyedTextHelper.resolveText(""))
            // 网络
            val filePathWithSuffix =
                FilePaths.getTempFilePath(
                    this,
                    (themeBean?.id ?: KeyedTextHelper.resolveText("")).toString(),
                    wallpaper.wpId.toString()
                )
            DownloadHelper.download(
                wallpaper.wpUrl,
                filePathWithSuffix,
                object : DownloadListener<String> {
                    override fun onProgress(progress: Int, max: Int) {
                    }

                    override fun onSuccess(data: String) {
                        // markLoaded runs on both success and failure, so each download ends by
                        // calling it.
                        AppStateManager.markLoaded()
                        val localBean = WallPaperBean().apply {
                            id = wallpaper.wpId
                            localPathBean = LocalPathBean(data)
                        }
                        // Uses request code 200, the same code as the custom branch.
                        WallPaperModuleHelper.setWallpaper(localBean, this@ThemeDetailAct, 200)
                    }

                    override fun onFail() {
                        AppStateManager.markLoaded()
                    }
                })
        }
    }

    /**
     * Sets a desktop image. A custom wallpaper is applied from its path with flag 1; a remote one
     * is downloaded to getFilePathWithSuffix, not to the temp path that setAsWallpaper uses.
     */
    private fun applyLocalOrRemote(it: ThemeWallpaperBean) {

        if (it.isCustom) {
            val bannerBean = WallPaperBean().apply {
                localPathBean = LocalPathBean(it.wpUrl, 1)
            }
            if (WallPaperModuleHelper.setDesktopWallpaper(
                    this, bannerBean.localPathBean?.path ?: "",
                    1
                )
            ) {
                onWallpaperApplied()
            } else {
                ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            }
        } else {
            val filePathWithSuffix = FilePaths.getFilePathWithSuffix(
                this,
                (themeBean?.id ?: KeyedTextHelper.resolveText("")).toString(), it.wpId.toString()
            )
            DownloadHelper.download(it.wpUrl, filePathWithSuffix,
                object : DownloadListener<String> {
                    override fun onProgress(progress: Int, max: Int) {
                    }

                    override fun onSuccess(path: String) {
                        AppStateManager.markLoaded()
                        // Applies only if the reported path exists as a file; otherwise it shows a
                        // toast.
                        if (File(path).exists()) {
                            val localBean = WallPaperBean().apply {
                                localPathBean = LocalPathBean(path)
                            }
                            // setDesktopWallpaper returns whether it succeeded, and only success
                            // reaches onWallpaperApplied.
                            if (WallPaperModuleHelper.setDesktopWallpaper(
                                    this@ThemeDetailAct,
                                    localBean.localPathBean?.path ?: ""
                                )
                            ) {
                                onWallpaperApplied()
                            } else {
                                ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                            }
                        } else {
                            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                        }
                    }

                    override fun onFail() {
                        AppStateManager.markLoaded()
                        ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                    }
                })
        }
    }

    /**
     * The common success step: toast, tracking event and a reload of the set dialog.
     */
    private fun onWallpaperApplied() {
        ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        refreshDetail()
        refreshSetDialog()
    }

    // 安装主题（应用/下载）
    private fun showInstallDialogDelayed(delay: Long = 0L) {
        // Posts even with the default delay of 0, so the dialog opens on a later pass of the main
        // loop; nothing opens if tvInstallTheme is null.
        tvInstallTheme?.postDelayed({
            startThemeSetDialog(this)
        }, delay)
    }

    /**
     * The dialog is built with the first ThemeBean passed in, and later calls return it unchanged,
     * ignoring their argument. Its callback applies the wallpaper only for result 100.
     */
    private fun getSetDialog(themeBean: ThemeBean): ThemeSetDialog {
        if (setDialog == null) {
            setDialog = ThemeSetDialog(this, themeBean, object : Callback3<Int> {
                override fun call(data: Int) {
                    if (data == 100) {
                        applyWallpaper()
                    }
                }
            })
        }
        return setDialog!!
    }

    private fun refreshSetDialog() {
        setDialog?.loadData()
    }

    /**
     * resultCode is not read. Request 100 counts as applied only for a wpType 1 selection; request
     * 200, the code passed to setWallpaper, counts only if a live wallpaper is now running and the
     * selection is wpType 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (wallpaperBean?.wpType == 1) {
                    onWallpaperApplied()
                }
            }

            200 -> {
                if (WallPaperModuleHelper.isLiveWallpaperRunning(this)) {
                    wallpaperBean?.let {
                        if (it.wpType == 0) {
                            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                            refreshDetail()
                            refreshSetDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * Public; it only sends a tracking event with the theme id and is called after each successful
     * apply or refresh event.
     */
    fun refreshDetail() {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.build(
                pageName = KeyedTextHelper.resolveText(""),
                moduleName = KeyedTextHelper.resolveText(""),
                pageTag = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                extJson = themeId.toString()
            )
        )
    }

    /**
     * Undoes each registration from initIntent and releases the header's player if the header was
     * built.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        headerView?.releasePlayer()
        ShortcutsManager.unregisterPinReceiver(this)
        unregisterReceiver(receiver)
    }

    /**
     * Listens for a single resolved action; the receiver stays registered until onDestroy.
     */
    private fun registerWidgetReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(KeyedTextHelper.resolveText(""))
        registerReceiver(receiver, intentFilter)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Needs both the theme and a selected wallpaper. The theme goes under wallpaperExtraKey and
     * the wallpaper under a second resolved key for ThemePreViewAct.
     */
    private fun onPreviewClick(view: View) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.build(
                pageName = KeyedTextHelper.resolveText(""),
                moduleName = KeyedTextHelper.resolveText(""),
                pageTag = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                extJson = themeId.toString()
            )
        )
        themeBean?.let {
            wallpaperBean?.let { wallpaper ->
                val intent = Intent(this, ThemePreViewAct::class.java)
                intent.putExtra(wallpaperExtraKey, it)
                intent.putExtra(KeyedTextHelper.resolveText(""), wallpaper)
                startActivity(intent)
            }
        }
    }

    /**
     * Inner class so it can read themeId; on any matching broadcast it shows a toast and tracks.
     */
    inner class AddWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.build(
                    pageName = KeyedTextHelper.resolveText(""),
                    moduleName = KeyedTextHelper.resolveText(""),
                    pageTag = KeyedTextHelper.resolveText(""),
                    actionType = KeyedTextHelper.resolveText(""),
                    extJson = themeId.toString()
                )
            )
        }
    }

    // Hides the guide animation once it has finished playing
    private class TutorialEndListener(private val activity: ThemeDetailAct) : AnimatorListenerAdapter() {
        /**
         * Hides the guide animation view; the listener holds the activity until it is called.
         */
        override fun onAnimationEnd(animation: Animator) {
            activity.guideEndAnimation.visibility = View.GONE
        }
    }

    /**
     * Presenter callback that this screen leaves empty.
     */
    override fun onItemLoaded(itemType: Int) {
    }
}
