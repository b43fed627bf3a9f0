/*
 * Shows a looping video preview of a dynamic wallpaper and lets the user pick two target screens
 * and an opacity, then hands the choice to DecorateManager after an optional pay or ad gate and a
 * permission request. Control runs from onSetClick, through the pay dialog and rewarded ad when
 * needed, into applyWallpaperSettings and then setDecorateView. setDecorateView saves at once when
 * the wallpaper file is on disk, or downloads it first and saves when the download completes. The
 * steps share the bean read from the intent and the slider value in downloadProgress, and every
 * view lookup goes through the findViewCached map.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdCallback
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.AppStateManager
import unnamed.Callback3
import unnamed.DecorateManager
import unnamed.DownloadListener
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import com.google.android.exoplayer2.MediaItem
import unnamed.PageTagUtils
import unnamed.PayCallback
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import java.io.File

/**
 * Started through launch, which writes the extras that readIntentExtras reads back.
 */
class DecorateDetailActivity : BaseActivity() {

    /**
     * Read once from the intent. It is null if the extra was missing or not a WallPaperBean, and
     * then preparePlayer and applyWallpaperSettings skip their bean-dependent steps.
     */
    private var wallPaper: WallPaperBean? = null
    private var player: VideoPlayer? = null
    /**
     * When true, onSetClick skips the pay and ad gate and applies the settings directly.
     */
    private var skipSetFlag = false
    /**
     * Holds the opacity slider value, not a download figure. It runs 0 to 100 as reported by
     * DragProgressBar, stays 100 if the slider is never moved, and is passed to setOpacityPercent.
     */
    var downloadProgress = 100

    override fun readIntentExtras() {
        super.readIntentExtras()
        skipSetFlag = intent.getBooleanExtra(KeyedTextHelper.resolveText(""), false)
        try {
            // A missing extra also makes this cast throw, so both cases end in the catch with
            // wallPaper left null.
            wallPaper = intent.getSerializableExtra(KeyedTextHelper.resolveText("")) as WallPaperBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId() = R.layout.activity_decorate_detail

    override fun initData() {
        super.initData()
        (findViewCached(R.id.tvTitle) as TextView).text = KeyedTextHelper.resolveText("")
        setupPlayerView()
    }

    override fun initListeners() {
        (findViewCached(R.id.llBackTitle) as LinearLayout?)?.setOnClickListener { v ->
            EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            ))
            finish()
        }

        (findViewCached(R.id.dragProgress) as DragProgressBar).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            // Maps the slider to preview alpha as 0.4 * p / 100 + 0.1, so 0 gives 0.1, 50 gives
            // 0.3 and 100 gives 0.5. The preview stays faintly visible even at zero, and
            // runOnUiThread keeps the view updates on the main thread whatever thread calls back.
            override fun onProgressChanged(progress: Int) {
                downloadProgress = progress
                val progressText = "$progress%"
                runOnUiThread {
                    (findViewCached(R.id.tvAlphaNum) as TextView).text = progressText
                    (findViewCached(R.id.playerView) as TextureView).alpha = 0.4f * (progress.toFloat() / 100) + 0.1f
                }
            }
        })

        (findViewCached(R.id.tvSet) as TextView).setOnClickListener { onSetClick() }

        (findViewCached(R.id.imgSwitchDetail) as ImageView).setOnClickListener {
            EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            ))
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }

        (findViewCached(R.id.rgDecorate) as RadioGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Only swaps the preview image. The checked radio button is not read by
                // applyWallpaperSettings, which uses the two checkboxes instead.
                R.id.rbQq -> (findViewCached(R.id.imgPreView) as ImageView).setImageResource(R.mipmap.bg_decorate_pre_qq)
                R.id.rbWx -> (findViewCached(R.id.imgPreView) as ImageView).setImageResource(R.mipmap.bg_decorate_pre_wx)
            }
        }
    }

    /**
     * 初始化视频播放器
     */
    private fun setupPlayerView() {
        (findViewCached(R.id.playerView) as TextureView?)?.post(::preparePlayer)
    }

    /**
     * 准备播放器
     */
    private fun preparePlayer() {
        // Built only after the TextureView runs the post from setupPlayerView, so the first
        // onStart can find player still null. playWhenReady starts playback once the media item is
        // set.
        player = VideoPlayer.Builder(this).build()
        // Repeats the single item so the preview loops.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.playWhenReady = true
        player?.prepare()
        player?.setVideoTextureView(findViewCached(R.id.playerView) as TextureView)
        wallPaper?.let { bean ->
            val localPath = WallPaperModuleHelper.getWallpaperCachePath(this, bean)
            val file = File(localPath)
            // Source priority is the local cache file if it exists, else videoUrl when non-empty,
            // else downloadUrl. A null wallPaper sets no media item, and the preview stays blank.
            val uri = if (file.exists()) {
                Uri.fromFile(file)
            } else {
                if (!TextUtils.isEmpty(bean.videoUrl)) {
                    Uri.parse(bean.videoUrl)
                } else {
                    Uri.parse(bean.downloadUrl)
                }
            }
            val mediaItem = MediaItem.fromUri(uri)
            player?.setMediaItem(mediaItem)
        }
    }

    private fun onSetClick() {
        // Ignores taps that come within 1000 ms of the previous valid tap on the same view.
        if (!DebouncingUtils.isValid(findViewCached(R.id.tvSet) as TextView, 1000)) return

        EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText("")
        ))

        // At least one of the two checkboxes must be ticked. Otherwise a toast is shown and
        // nothing is applied.
        if (!(findViewCached(R.id.cbWxChoose) as CheckBox).isChecked && !(findViewCached(R.id.cbQqChoose) as CheckBox).isChecked) {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            return
        }

        // The gate runs only when shouldShowMotivationalAd holds and the intent did not set
        // skipSetFlag. Pay success applies the settings directly, and pay failure falls back to
        // the ad dialog.
        if (shouldShowMotivationalAd() && !skipSetFlag) {
            WallPaperModuleHelper.showSinglePayDialog(
                this,
                EventHelper().apply {
                    // apply runs on the activity's own bean, so this also sets wallPaper.beanType
                    // to WALLPAPER_DYNAMIC for every later use, including the ad dialog and the
                    // save.
                    bean = wallPaper.apply { this?.beanType = BeanType.WALLPAPER_DYNAMIC }
                    actionType = 5
                    beanType = KeyedTextHelper.resolveText("")
                    fromPage = KeyedTextHelper.resolveText("")
                },
                object : PayCallback<Int, Int> {
                    override fun onSuccess(result: Int) {
                        applyWallpaperSettings()
                    }

                    override fun onFailure(result: Int) {
                        onShowAdRequested()
                    }
                }
            )
        } else {
            applyWallpaperSettings()
        }
    }

    /**
     * 显示试用广告弹窗
     */
    private fun onShowAdRequested() {
        // The ad is requested only after the support dialog reports onShown. The wallpaper is then
        // applied from the ad callbacks, not from this method.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = wallPaper
            actionType = 5
            fromPage = KeyedTextHelper.resolveText("")
        }, object : AdCallback {

            override fun onShown() {
                AppStateManager.recordEvent(KeyedTextHelper.resolveText(""), 1)
                val slot = AdSlot2.AdBuilder(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    AdType.MOTIVATIONAL
                )
                    .enableShowWhenLoaded()
                    .container(
                        AdState2().apply { setContainer(findViewCached(R.id.flDetailDecorateAd) as FrameLayout) }
                    )
                    .listener(object : AdListener2() {
                        // Stops a second apply. onAdLoaded sets it, so onAdClosed applies only
                        // when loading never reported success.
                        private var applied = false

                        override fun onAdLoaded(slot: AdSlot2) {
                            EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText("")
                            ))
                            // Applies as soon as the ad loads, without waiting for it to be shown
                            // or closed.
                            applied = true
                            applyWallpaperSettings()
                        }

                        override fun onAdShown(slot: AdSlot2) {
                            super.onAdShown(slot)
                            EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                null,
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText("")
                            ))
                        }

                        // A failed ad still applies the wallpaper, so a load failure does not
                        // block the user.
                        override fun onAdFailed(slot: AdSlot2) {
                            applyWallpaperSettings()
                        }

                        override fun onAdClicked(slot: AdSlot2) {
                            AppStateManager.trackEvent()
                        }

                        override fun onAdClosed(slot: AdSlot2) {
                            AppStateManager.trackEvent()
                            if (!applied) applyWallpaperSettings()
                        }
                    })
                    .build()
                slot.show(this@DecorateDetailActivity)
            }
        })
    }

    /**
     * 应用壁纸及显隐设置
     */
    private fun applyWallpaperSettings() {
        // The toggles and opacity are stored before the permission check, so they are written even
        // if permission is refused or wallPaper is null.
        val manager = DecorateManager
        // cbWxChoose drives the lock screen flag and cbQqChoose drives the home screen flag.
        manager.setLockScreenEnabled((findViewCached(R.id.cbWxChoose) as CheckBox).isChecked)
        manager.setHomeScreenEnabled((findViewCached(R.id.cbQqChoose) as CheckBox).isChecked)
        manager.setOpacityPercent(downloadProgress)

        // Continues directly only on API 23 or later with overlay permission granted and the
        // accessibility service enabled. Any other case goes through requestPermission, whose
        // callback continues only for state 1 and shows a toast otherwise.
        wallPaper?.let { bean ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                PermissionUtils.isGrantedDrawOverlays() &&
                manager.isAccessibilityServiceEnabled(this)
            ) {
                setDecorateView(bean)
            } else {
                manager.requestPermission(this, object : Callback3<Int> {
                    override fun call(state: Int) {
                        if (state == 1) setDecorateView(bean) else ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                    }
                })
            }
        }
    }

    /**
     * 设置悬浮壁纸场景，如果没有视频则下载
     */
    private fun setDecorateView(bean: WallPaperBean) {
        val helper = WallPaperModuleHelper
        // Uses getWallpaperFilePath, not the getWallpaperCachePath that preparePlayer reads, to
        // choose between saving now and downloading.
        val path = helper.getWallpaperFilePath(this, bean)
        val file = File(path)
        if (file.exists()) {
            DecorateManager.saveWallPaper(this, bean)
            // finish is passed as the completion lambda, so the activity closes when
            // callBySetSuccessful invokes it.
            helper.callBySetSuccessful(this, SetSuccessScene.DECORATE_WALLPAPER, bean, getPageTag()) { finish() }
        } else {
            downloadVideo(bean)
        }
    }

    /**
     * 下载壁纸动画
     */
    private fun downloadVideo(wallPaperBean: WallPaperBean) {
        // Shows the overlay with the state 0 hint and an empty percent, which onProgress then
        // fills in.
        showDownloadProgress()
        DownloadHelper.download(this, wallPaperBean, object : DownloadListener<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {
                val percent = formatPercent(current, total)
                (findViewCached(R.id.clDecorateDetailDownloadProgress) as ConstraintLayout)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text = percent
            }

            override fun onComplete(bean: WallPaperBean) {
                hideDownloadProgress()
                // The overlay is hidden first. This check then stops saving and navigation for an
                // activity destroyed during the download.
                if (isDestroyed) return
                val helper = WallPaperModuleHelper
                val path = helper.getWallpaperFilePath(this@DecorateDetailActivity, wallPaperBean)
                val file = File(path)
                // Re-checks the file on disk using the bean passed to downloadVideo, not the one
                // reported back. If the file is absent nothing more happens beyond hiding the
                // overlay.
                if (file.exists()) {
                    DecorateManager.saveWallPaper(this@DecorateDetailActivity, wallPaperBean)
                    helper.callBySetSuccessful(this@DecorateDetailActivity, SetSuccessScene.DECORATE_WALLPAPER, wallPaperBean, getPageTag()) { finish() }
                }
            }

            // Failure only hides the overlay, and tapping set again starts the flow over.
            override fun onFailed() {
                hideDownloadProgress()
            }
        })
    }

    /**
     * 格式化百分比
     */
    private fun formatPercent(current: Int, total: Int): String {
        // Rounds current / total to two decimals before scaling, so 1 of 4 gives 0.25, then
        // "0.25", then 25, then "25%". Any exception from formatting or parsing yields an empty
        // string.
        val progress = current.toFloat() / total
        return try {
            val num = NumberUtils.format(progress, 2)
            val percent = (num.toFloat() * 100).toInt().toString()
            "$percent%"
        } catch (ignored: Exception) {
            ""
        }
    }

    /**
     * 显示壁纸下载进度
     */
    private fun showDownloadProgress(state: Int = 0) {
        (findViewCached(R.id.clDecorateDetailDownloadProgress) as ConstraintLayout).setVisibility(View.VISIBLE)
        (findViewCached(R.id.clDecorateDetailDownloadProgress) as ConstraintLayout).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        (findViewCached(R.id.clDecorateDetailDownloadProgress) as ConstraintLayout).findViewById<TextView>(R.id.tvDownLoadProgressHint).text = when (state) {
            // state picks the hint text. 0 and 1 each have their own text, any other value clears
            // it, and the only call here uses the default 0.
            0 -> KeyedTextHelper.resolveText("")
            1 -> KeyedTextHelper.resolveText("")
            else -> ""
        }
    }

    /**
     * 隐藏壁纸下载进度
     */
    private fun hideDownloadProgress() {
        (findViewCached(R.id.clDecorateDetailDownloadProgress) as ConstraintLayout).setVisibility(View.GONE)
        (findViewCached(R.id.clDecorateDetailDownloadProgress) as ConstraintLayout).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        (findViewCached(R.id.clDecorateDetailDownloadProgress) as ConstraintLayout).findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    /**
     * 是否需要广告或支付
     */
    private fun shouldShowMotivationalAd(): Boolean {
        // True only when ads may be shown, the user has none of the three VIP types, and either
        // the channel matches 288 or WallPaperModuleHelper reports no remaining count.
        return if (AdManager.canShowAd()) {
            val vipService = AppStateManager
            val isVip = vipService.hasVipTypeOne() || vipService.hasVipTypeTwo() || vipService.hasVipTypeThree()
            !isVip && (vipService.matchesChannelType(288) || !WallPaperModuleHelper.hasRemainingCount())
        } else {
            false
        }
    }

    override fun onStart() {
        super.onStart()
        // Resumes after onStop paused the player, and does nothing while the player is not yet
        // built.
        player?.play()
        EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            null,
            KeyedTextHelper.resolveText("")
        ))
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback, then releases the player's resources when the activity goes away.
        player?.stop()
        player?.release()
    }

    /**
     * Insertion-ordered map from view id to view, filled by findViewCached. clearCachedViews
     * empties it, so later lookups go back to findViewById.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun clearCachedViews() { viewCache.clear() }
    fun findViewCached(viewId: Int): View? {
        var view = viewCache[viewId]
        // Only hits are cached. An id that findViewById cannot find is searched again on every
        // call and returns null.
        if (view == null) { view = findViewById<View>(viewId); if (view != null) viewCache[viewId] = view }
        return view
    }

    companion object {
        /**
         * 启动悬浮壁纸详情页
         */
        fun launch(context: Context, bean: WallPaperBean, skipSetFlag: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            // Writes the flag and the serializable bean under the keys readIntentExtras reads, and
            // adds the page tag through PageTagUtils. skipSetFlag defaults to false, so the pay
            // gate runs unless a caller passes true.
            val intent = Intent(context, DecorateDetailActivity::class.java)
            intent.putExtra(KeyedTextHelper.resolveText(""), skipSetFlag)
            intent.putExtra(KeyedTextHelper.resolveText(""), bean)
            PageTagUtils.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }
}
