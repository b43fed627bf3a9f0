/*
 * Decides how a magic wallpaper is applied from an activity. applyMagicWallpaper checks whether an
 * ad must gate the action, then applies at once, goes through a permission check, or falls back to
 * a reward-ad offer. Every path ends in setMagicWallpaperInternal or showSuccessDialog. Each of
 * these checks whether the magic wallpaper is already active and otherwise launches
 * startWallpaperService. The object keeps no state of its own; the only per-request state is the
 * ad listener's flag.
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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.lxj.xpopup.XPopup

/**
 * Magic wallpaper setup flow:
 *  - Already-active magic wallpaper → record it and report success
 *  - Otherwise → [startWallpaperService]
 *  - Gated by VIP/ad state via [applyMagicWallpaper]
 */
object MagicWallpaperLauncher {
    /**
     * Launches an activity for a result with request code 300, passing a ComponentName for
     * MagicService as an extra. Both tracker calls run before the launch, so their flags are
     * already set when this activity is paused.
     */
    fun startWallpaperService(context: Activity) {
        AppLifecycleTracker.markLeaving()
        val intent = Intent(StringDecoder.decode(""))
        intent.putExtra(
            StringDecoder.decode(""),
            ComponentName(context.application, MagicService::class.java)
        )
        AppLifecycleTracker.setSkipAdOnResume()
        context.startActivityForResult(intent, 300)
    }

    fun showSuccessDialog(context: Activity, bean: MagicBean) {
        // Success is shown only when the magic wallpaper is already active, after saving the
        // stored names. Otherwise the user is sent to the service flow instead. The popup cannot
        // be closed by a back press or an outside touch.
        if (WallpaperPathManager.isMagicWallpaperActive(context.applicationContext)) {
            WallpaperPathManager.saveStoredNames()
            XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        context,
                        SetUpDialogType.success,
                        null,
                        StringDecoder.decode("")
                    )
                )
                .show()
        } else {
            startWallpaperService(context)
        }
    }

    fun applyMagicWallpaper(context: Activity, bean: MagicBean, container: ViewGroup) {
        // needsAd is true only when ads can show, the user has none of the three VIP types, and
        // either the channel matches 288 or no remaining count is left. Example: ads allowed, no
        // VIP, channel not 288, a count remaining gives false, so the wallpaper is applied with no
        // gate.
        val needsAd = AdManager.canShowAd() &&
            !AppStateManager.hasVipTypeOne() &&
            !AppStateManager.hasVipTypeTwo() &&
            !AppStateManager.hasVipTypeThree() &&
            (AppStateManager.matchesChannelType(288) ||
                !WallPaperModuleHelper.hasRemainingCount())

        if (!needsAd) {
            setMagicWallpaperInternal(context, bean)
        } else {
            // Success of the permission check applies the wallpaper, and failure moves to the
            // reward-ad offer. The Int results of both callbacks are ignored.
            WallPaperModuleHelper.checkWallpaperPermission(
                context,
                EventHelper().also { helper ->
                    helper.bean = bean
                    helper.actionType = 6
                    helper.beanType = StringDecoder.decode("")
                    helper.fromPage = StringDecoder.decode("")
                },
                object : PayCallback<Int, Int> {
                    override fun onSuccess(result: Int) {
                        setMagicWallpaperInternal(context, bean)
                    }

                    override fun onFailure(result: Int) {
                        requestMagicRewardAd(context, bean, container)
                    }
                })
        }
    }

    /**
     * Shared end point of the direct, permission and ad paths. When the wallpaper is already
     * active, it saves the stored names and reports success through the module helper with the
     * magic scene and the page tag. Otherwise it starts the service.
     */
    private fun setMagicWallpaperInternal(context: Activity, bean: MagicBean) {
        if (WallpaperPathManager.isMagicWallpaperActive(context.applicationContext)) {
            WallpaperPathManager.saveStoredNames()
            WallPaperModuleHelper.callBySetSuccessful(
                context,
                SetSuccessScene.MAGIC_WALLPAPER,
                bean,
                PageTagUtils.getPageTag(context)
            )
        } else {
            startWallpaperService(context)
        }
    }

    private fun requestMagicRewardAd(context: Activity, bean: MagicBean, container: ViewGroup) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            context,
            EventHelper().also { helper ->
                helper.bean = bean
                helper.actionType = 6
                helper.fromPage = StringDecoder.decode("")
            },
            object : AdCallback {
            // Runs when the user accepts the support dialog. It records one action, then builds a
            // motivational ad that shows as soon as it loads.
            override fun onAction() {
                AppStateManager.recordAction(StringDecoder.decode(""), 1)
                AdSlot2.AdBuilder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), AdType.MOTIVATIONAL
                )
                    .enableShowWhenLoaded()
                    .listener(object : AdListener2() {
                        // Guard held per listener, so each ad request starts at false. If the ad
                        // is dismissed without being completed, the wallpaper is still applied
                        // once.
                        private var wallpaperSet = false

                        // A failed ad only hides the loading indicator; the wallpaper is not
                        // applied on this path.
                        override fun onAdError(adSlot: AdSlot2) {
                            AppStateManager.hideLoading()
                        }

                        override fun onAdDismissed(adSlot: AdSlot2) {
                            AppStateManager.hideLoading()
                            if (!wallpaperSet) setMagicWallpaperInternal(context, bean)
                        }

                        override fun onAdShow(adSlot: AdSlot2) {
                            EventTracker.report(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    null,
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }

                        override fun onAdComplete(adSlot: AdSlot2) {
                            EventTracker.report(
                                StringDecoder.decode(""),
                                EventTracker.buildEvent(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                            // Set before applying, so the dismissal that follows completion finds
                            // true and skips the call. Trace: complete applies once, then dismiss
                            // is skipped, giving one call in total.
                            wallpaperSet = true
                            setMagicWallpaperInternal(context, bean)
                        }
                    })
                    .build()
                    .show(context)
            }
        })
    }
}
