/*
 * Binds a list of GravityBean effects into preview rows and drives the flow from picking an effect
 * to applying it as wallpaper. selectItem stores the chosen position, shows that row's progress
 * overlay and starts a download. When the download for the still-selected id finishes,
 * resetPreview swaps the old GLSurfaceView4D for a new one built from the bean's main and extra
 * JSON, and fades the row's background out. Tapping a row's set button may first request
 * permission; setWallpaper then either applies directly or shows a pay dialog, which falls back to
 * a reward-ad dialog on failure. Shared state is selectedPosition, the holder map filled in
 * convert and the single live preview surface; setActivity must be called before any click or
 * apply.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import java.util.HashMap

import unnamed.AdCallback
import unnamed.AdSlot2
import unnamed.AdListener2
import unnamed.AppStateManager
import unnamed.ElementGroupCallback
import unnamed.EventTracker
import unnamed.GravityImageLoader
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.PayCallback
import unnamed.ReportActionType
import unnamed.ReportChannel
import unnamed.EventReporter3
import unnamed.ReportEvent
import unnamed.SetWallpaperChecker
import unnamed.GravityBeanJsonBuilder
import unnamed.StringDecoder
import unnamed.ThemeLoader.ThemeData

/**
 * Description: 3D 桌面特效预览列表适配器
 *
 */
class GravityPreviewAdapter :
    BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview),
    LoadMoreModule {

    /**
     * -1 means nothing is selected; resetPreview checks for it before building a preview, and
     * later callbacks read the item at this index.
     */
    private var selectedPosition = -1
    /**
     * Maps a layout position to the holder last bound there by convert, so selection and download
     * callbacks can reach a row's views by index; a position not yet bound yields null.
     */
    private val viewHolders = HashMap<Int, BaseViewHolder>()
    /**
     * lateinit, so reading it before setActivity throws; clicks, permission requests and dialogs
     * all need it set.
     */
    private lateinit var activity: GravityPreviewActivity
    private var previewContainer: FrameLayout? = null
    /**
     * Background image of the row whose preview is showing; resetPreview makes the previous one
     * visible again before pointing this at the new row.
     */
    private var backgroundView: ImageView? = null
    /**
     * At most one live surface is kept; resetPreview and releasePreviewSurface release it before
     * dropping the reference.
     */
    private var previewSurface: GLSurfaceView4D? = null

    fun setActivity(activity2: GravityPreviewActivity) {
        this.activity = activity2
    }

    fun setPreviewContainer(container: FrameLayout) {
        this.previewContainer = container
    }

    /**
     * The position indexes both data and viewHolders, and the holder for it must already have been
     * bound by convert because it is dereferenced with !!.
     */
    fun selectItem(position: Int) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEventParam(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventAction = StringDecoder.decode(""),
                specialPageParamInfo = GravityPreviewActivity.getPageInfo().info
            )
        )
        val bean = data[position]
        // 上报应用动作
        val eventPayLoad = ReportEvent(
            bean.id.toString(),
            ReportActionType.setWallpaperAction(),
            ReportChannel.defaultChannel()
        ).apply {
            userSex = AppStateManager.getUserSex().toString()
            appMode = AppStateManager.appMode.toString()
        }

        EventReporter3.report(eventPayLoad)

        // 记录选中位置并显示加载进度
        selectedPosition = position
        Tag.log(StringDecoder.decode("") + selectedPosition)
        // The holder is looked up after selectedPosition is updated, so the overlay shown is the
        // new row's; a position never bound would throw here.
        val viewHolder = viewHolders[selectedPosition]
        val progressRelativeLayout =
            viewHolder!!.itemView.findViewById<RelativeLayout>(R.id.rlProgress)
        progressRelativeLayout.visibility = View.VISIBLE

        // 开始下载所选特效
        startSetWallpaper()
    }

    /**
     * The callbacks compare the finished id against the item at selectedPosition at callback time,
     * so a download from an earlier selection is ignored. Example: select id 7, then id 9; when 7
     * completes, getItem(selectedPosition).id is 9 and the callback returns.
     */
    private fun startSetWallpaper() {
        val imageLoader = GravityImageLoader(object : ElementGroupCallback {
            override fun onLoadFailed(id: Int) {
                AppStateManager.getAdConfig()
                // 判断是否为仍处于 “当前需要下载的” 状态，不是则取消
                if (getItem(selectedPosition).id != id) return
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }

            override fun onLoadComplete(id: Int) {
                // 判断是否为仍处于 “当前需要下载的” 状态，不是则取消
                if (getItem(selectedPosition).id != id) return
                AppStateManager.getAdConfig()
                // 获取当前预览下的 tvSetWallpaper 文本， 重新设置为可用点击
                val tvSetWallpaper = viewHolders[selectedPosition]?.itemView?.findViewById<BoomTextView>(R.id.tvSetWallpaper)
                tvSetWallpaper?.isEnabled = true
                // 隐藏当前预览下的 rlProgress 加载进度
                val rlProgress = viewHolders[selectedPosition]?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
                rlProgress?.visibility = View.GONE
                // The preview is rebuilt only after this bean's files have finished downloading.
                resetPreview()
            }

        })
        // 执行下载
        imageLoader.downloadGravityBean(getItem(selectedPosition))
    }

    /**
     * 释放旧的预览，重新显示背景并在其布局完成后创建新的预览
     */
    private fun resetPreview() {
        // The old surface is released first so only one GL preview runs at a time.
        previewSurface?.releaseResources()
        previewSurface = null
        // Restores the previous row's background, which showPreviewSurface had faded out, before
        // the field is repointed to the new row.
        backgroundView?.visibility = View.VISIBLE
        if (selectedPosition != -1) {
            backgroundView = viewHolders[selectedPosition]!!.itemView.findViewById(R.id.previewBackground)
            // post defers building until after the pending layout pass, so the surface is added
            // once the row's views are laid out.
            backgroundView!!.post { showPreviewSurface() }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEventParam(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = getItem(selectedPosition)?.id.toString(),
                    appMode = AppStateManager.appMode,
                    specialPageParamInfo = GravityPreviewActivity.getPageInfo().info
                )
            )
        }
    }

    /**
     * 显示 GLSurfaceView4D 预览界面
     */
    private fun showPreviewSurface() {
        // Reads the bean at selectedPosition when the posted runnable runs, not when it was
        // posted.
        val builder = GravityBeanJsonBuilder(getItem(selectedPosition))
        // The main JSON plus the cache subpath form the theme list, while the extra JSON feeds
        // RenderObject; ThemeData combines both for the surface.
        val themesList = ThemesListObject(WallPaperModuleHelper.getCacheSubPath(context), builder.buildMainJson())

        // 创建 ThemeData 对象
        val renderObject = RenderObject(builder.buildExtraJson())
        val themeData = ThemeData.fromRenderObject(
            renderObject, themesList
        )

        previewSurface = GLSurfaceView4D(context, themesList, themeData)

        viewHolders[selectedPosition]!!.itemView.findViewById<FrameLayout>(R.id.previewView).run {
            // Clearing the container drops any earlier surface in this row, so selecting the same
            // row again does not stack GL views.
            this.removeAllViews()
            addView(previewSurface, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }

        // 通过动画缓慢隐藏背景
        AnimationUtils.animateState(
            backgroundView!!,
            AnimationUtils.AnimationState.STATE_HIDDEN,
            1200L
        )
    }

    /** 释放预览用的 GLSurfaceView4D 资源 */
    fun releasePreviewSurface() {
        // Does nothing when no surface exists, and clearing the field keeps a later resetPreview
        // from releasing the same surface again.
        previewSurface?.releaseResources()
        previewSurface = null
    }

    private fun bindPreview(helper: BaseViewHolder, item: GravityBean) {
        // A vipFeatures of 1 shows the VIP tag and any other value hides it; both branches set
        // visibility because a reused holder keeps the previous row's state.
        if (item.vipFeatures == 1) {
            helper.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility = View.GONE
        }
        // The preview image goes into previewBackground, the same view resetPreview later fades
        // out over the live surface.
        Glide.with(context).load(item.previewImage).into(helper.itemView.findViewById<ImageView>(R.id.previewBackground))
        helper.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).run {
            this.setBackgroundResource(
                if (AppStateManager.isFirstLaunch()) R.drawable.bg_theme_c35_nature else R.drawable.bg_common_button_c35
            )
            // setWallpaper receives the item bound here, whereas applyWallpaper and showRewardAd
            // read the item at selectedPosition.
            this.setOnClickListener { view ->
                if (!DebouncingUtils.isValid(view, 1000L)) {
                    return@setOnClickListener
                }
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEventParam(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        contentId = item.id.toString(),
                        appMode = AppStateManager.appMode,
                        specialPageParamInfo = GravityPreviewActivity.getPageInfo().info
                    )
                )
                // When isPersonalVerified is false the flow runs at once with no permission
                // request; otherwise read/write permission is requested and a denial only shows a
                // toast.
                if (!AppStateManager.isPersonalVerified()) {
                    setWallpaper(item)
                    return@setOnClickListener
                }
                // 需要权限时先申请，授权后再设置
                PermissionHelper.requestRwPermission(activity, object : PermissionHelper.PermissionCallback {
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                    override fun onGranted() {
                        setWallpaper(item)
                    }
                })
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: GravityBean) {
        // The holder is registered before binding so selectItem and the download callbacks can
        // find it; a rebound holder is stored under its new position.
        viewHolders[helper.layoutPosition] = helper
        bindPreview(helper, item)
    }

    /**
     * Reports the set action, then picks the paid or direct path through isWallpaperSettable.
     */
    private fun setWallpaper(bean: GravityBean) {
        // 上报应用动作
        val eventPayLoad = ReportEvent(
            bean.id.toString(),
            ReportActionType.setWallpaperAction(),
            ReportChannel.defaultChannel()
        )
            .apply {
                userSex = AppStateManager.getUserSex().toString()
                appMode = AppStateManager.appMode.toString()
            }
        EventReporter3.report(eventPayLoad)

        // True leads to the pay dialog, where success applies and failure moves to the reward-ad
        // dialog; false applies directly.
        if (isWallpaperSettable()) {
            WallPaperModuleHelper.showSinglePayDialog(
                this.activity,
                EventHelper().apply {
                    this.bean = bean
                    actionType = 4
                    beanType = StringDecoder.decode("")
                    fromPage = StringDecoder.decode("")
                },
                object : PayCallback<Int, Int> {
                    override fun onSuccess(data: Int) {
                        // 支付成功，直接应用壁纸
                        applyWallpaper()
                    }

                    override fun onFailure(data: Int) {
                        // 支付失败，改走激励广告流程
                        showRewardAd()
                    }
                }
            )
        } else {
            applyWallpaper()
        }
    }

    /**
     * 显示激励广告后执行动作
     */
    private fun showRewardAd() {
        // Only the dialog's onAction builds the motivational ad, with enableBypassLimit, and shows
        // it on the stored activity.
        WallPaperModuleHelper.showSupportAuthorDialog(
            this.activity,
            EventHelper().apply {
                bean = getItem(selectedPosition)
                actionType = 4
                fromPage = StringDecoder.decode("")
            },
            object : AdCallback {
                override fun onAction() {
                    AppStateManager.recordEvent(StringDecoder.decode(""), 1)

                    AdSlot2.AdBuilder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    ).enableBypassLimit()
                        .setListener(object : AdListener2() {
                            override fun onAdLoaded(adSlot: AdSlot2) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildEventParam(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                                // The wallpaper is applied as soon as the ad loads, not when it is
                                // closed; closing only refreshes the ad config.
                                applyWallpaper()
                            }

                            override fun onAdShown(adSlot: AdSlot2) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildEventParam(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        eventAction = StringDecoder.decode(""),
                                        eventOtherCase = StringDecoder.decode("")
                                    )
                                )
                            }

                            override fun onAdClosed(adSlot: AdSlot2) {
                                AppStateManager.getAdConfig()
                            }

                            override fun onAdFailed(adSlot: AdSlot2) {
                                AppStateManager.getAdConfig()
                                // A failed ad still leads to applyWallpaper, so the apply step is
                                // reached whether or not an ad plays.
                                applyWallpaper()
                            }
                        }).build().show(activity)
                }
            }
        )
    }

    /**
     * 应用壁纸
     */
    private fun applyWallpaper() {
        // The builder works on the item at selectedPosition, not on a bean passed in.
        val builder = GravityBeanJsonBuilder(getItem(selectedPosition))
        // Only when isEnabledFor returns true are success recorded and both JSON strings saved;
        // showSetDialog runs either way with the same JSON and cache path.
        val isEnableAd = SetWallpaperChecker.isEnabledFor(context)
        if (isEnableAd) {
            // 记录设置成功并保存当前特效的配置
            WallPaperModuleHelper.callBySetSuccessful(
                this.activity,
                SetSuccessScene.WALLPAPER_3D,
                getItem(selectedPosition),
                activity.getPageTag()
            )
            // The main and extra JSON are kept as strings under separate preference keys.
            SPUtils.getInstance().put(StringDecoder.decode(""), builder.buildMainJson().toString())
            SPUtils.getInstance().put(StringDecoder.decode(""), builder.buildExtraJson().toString())
        }

        SetWallpaperChecker.showSetDialog(activity, 200, SetWallpaperChecker.ThemeArgs(builder.buildMainJson(), builder.buildExtraJson(), WallPaperModuleHelper.getCacheSubPath(context)))
    }

    /** 是否需要先经过付费或广告流程 */
    private fun isWallpaperSettable(): Boolean {
        // Returns true only when ads can show, the user is logged out, holds neither VIP type, and
        // either the channel matches 288 or no remaining count is left. Example: ads allowed,
        // logged out, no VIP, another channel, a count remaining gives false, so the wallpaper is
        // applied directly.
        return (AdManager.canShowAd() &&
                !AppStateManager.isLoggedIn() &&
                !AppStateManager.hasVipTypeTwo() &&
                !AppStateManager.hasVipTypeOne() &&
                (AppStateManager.matchesChannelType(288) || !WallPaperModuleHelper.hasRemainingCount()))
    }
}
