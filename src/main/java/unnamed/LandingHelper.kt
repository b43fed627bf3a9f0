/*
 * Routes a landing wallpaper choice either straight to applying it or through a motivational-ad
 * gate first. openLanding is the entry point. When shouldShowAd holds, a permission check runs:
 * success goes to setWallpaperOrPick, and failure shows a support dialog whose confirmation loads
 * an ad whose shown and closed callbacks lead back to setWallpaperOrPick. setWallpaperOrPick and
 * showSetSuccessDialog both check whether the live wallpaper is already active. If it is, they
 * persist the selected name and group; if not, they launch the system picker.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.lxj.xpopup.XPopup

/**
 * 落地页相关的帮助类
 */
object LandingHelper {
    /**
     * 设置弹窗类型的壁纸
     * 需要判断是否是当前设置的壁纸，若不是则需要弹出系统弹窗让用户进行设置
     */
    private fun setWallpaperOrPick(
        activity: Activity,
        bean: LandingBean,
        elementGroupBean: LandingElementGroupBean
    ) {
        // Name and group are persisted only on the active branch; when inactive nothing is saved
        // and the picker opens instead.
        if (LandingConfigManager.isLiveWallpaperActive(activity.applicationContext)) {//是当前设置的壁纸弹窗
            LandingConfigManager.persistSelectedName()
            LandingConfigManager.persistCurrentGroup()
            WallPaperModuleHelper.callBySetSuccessful( //设置成功回调
                activity,
                SetSuccessScene.GRAVITY_WALLPAPER,
                bean,
                PageTagUtils.getPageTag(activity)
            )
        } else {//不是当前设置的壁纸弹窗
            // The picker's result comes back to the activity with request code 400; this method
            // does not wait for it.
            startLiveWallpaperPicker(activity)//展示系统弹窗的
        }
    }

    /**
     * 是否展示激励广告弹窗
     */
    private fun shouldShowAd(): Boolean {
        // The ad gate applies only when ads can show, the user has none of the three VIP types,
        // and either the channel matches 288 or no remaining count is left. E.g. a non-VIP user on
        // another channel with remaining count skips the ad.
        return AdManager.canShowAd()
                && !AppStateManager.hasVipTypeOne()
                && !AppStateManager.hasVipTypeTwo()
                && !AppStateManager.hasVipTypeThree()
                && (AppStateManager.matchesChannelType(288) ||
                !WallPaperModuleHelper.hasRemainingCount())
    }

    /**
     * 展示激励广告弹窗
     */
    private fun showAdThenLanding(
        activity: Activity,
        bean: LandingBean,
        elementGroupBean: LandingElementGroupBean,
        rootLayout: ViewGroup
    ) {
        // Only onConfirm is overridden here, so landing can proceed only through the ad listener's
        // callbacks.
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper().apply {
                this.bean = bean
                actionType = 8
                fromPage = StringDecoder.decode("")
            },
            object : AdCallback {
                override fun onConfirm() {
                    AppStateManager.markPopupEvent(StringDecoder.decode(""), 1)
                    // The ad is shown against the activity, with rootLayout wrapped in an AdState2
                    // as its container.
                    AdSlot2.AdBuilder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                        .enableShowWhenLoaded()
                        .container(AdState2().apply { setContainer(rootLayout) })
                        .listener(object : AdListener2() {
                            // After logging the close event, the chosen wallpaper is applied or
                            // the picker is launched.
                            override fun onAdClosed(slot: AdSlot2) {
                                EventTracker.logEvent(
                                    StringDecoder.decode(""), EventTracker.buildEvent(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                                setWallpaperOrPick(activity, bean, elementGroupBean)
                            }

                            // Failure only reloads the ad config; setWallpaperOrPick is not
                            // called, so nothing is applied on this path.
                            override fun onAdFailed(slot: AdSlot2) {
                                AppStateManager.loadAdConfig()
                            }

                            // The ad config is reloaded and landing proceeds as soon as the ad is
                            // shown.
                            override fun onAdShown(slot: AdSlot2) {
                                AppStateManager.loadAdConfig()

                                setWallpaperOrPick(activity, bean, elementGroupBean)
                            }

                            // Clicks are logged only; they do not affect landing.
                            override fun onAdClicked(slot: AdSlot2) {
                                EventTracker.logEvent(
                                    StringDecoder.decode(""), EventTracker.buildEvent(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        null,
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                            }
                        }).build().show(activity)

                }
            })
    }

    /**
     * 入口方法
     * [rootLayout] : 激励广告的容器
     */
    fun openLanding(
        activity: Activity,
        bean: LandingBean,
        elementGroupBean: LandingElementGroupBean,
        rootLayout: ViewGroup
    ) {
        // When no ad gate is needed, landing goes directly to setWallpaperOrPick.
        if (shouldShowAd()) {
            WallPaperModuleHelper.checkWallpaperPermission(
                activity,
                EventHelper().apply {
                    this.bean = bean
                    actionType = 8
                    beanType = StringDecoder.decode("")
                    fromPage = StringDecoder.decode("")
                },
                object : PayCallback<Int, Int> {
                    // A successful permission check skips the ad entirely.
                    override fun onSuccess(o: Int) {
                        setWallpaperOrPick(activity, bean, elementGroupBean)
                    }

                    // Failure sends the user through the support dialog and motivational ad before
                    // landing.
                    override fun onFailure(o: Int) {
                        showAdThenLanding(activity, bean, elementGroupBean, rootLayout)

                    }
                }
            )
        } else {
            setWallpaperOrPick(activity, bean, elementGroupBean)
        }
    }

    /**
     * 携带 LandingWallpaperService 组件启动页面，请求码 400
     */
    fun startLiveWallpaperPicker(activity: Activity) {
        // Both tracker flags are set before startActivityForResult, so they are in place when the
        // activity leaves and later resumes.
        AppLifecycleTracker.markLeaving()
        val intent = Intent(StringDecoder.decode(""))
        // The extra carries a ComponentName that points at LandingWallpaperService within this
        // application.
        intent.putExtra(
            StringDecoder.decode(""),
            ComponentName(
                activity.application,
                LandingWallpaperService::class.java
            )
        )
        AppLifecycleTracker.setSkipAdOnResume()
        activity.startActivityForResult(intent, 400)
    }

    /**
     * 展示用户已经设置当前动态壁纸弹窗
     */
    fun showSetSuccessDialog(activity: Activity) {
        // This is the same active check as setWallpaperOrPick, but the active branch shows a
        // dialog instead of firing the success callback.
        if (LandingConfigManager.isLiveWallpaperActive(activity.applicationContext)) {
            LandingConfigManager.persistSelectedName()
            LandingConfigManager.persistCurrentGroup()
            // Neither a back press nor a touch outside dismisses this dialog.
            XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
                MakeWallpaperSetUpDialog(//实际展示弹窗的view
                    activity,
                    SetUpDialogType.success,
                    null,
                    StringDecoder.decode("")
                )
            ).show()
        } else {
            startLiveWallpaperPicker(activity)
        }
    }
}
