/*
 * Coordinates the popups and ads shown over MainActivity's main screen. Two flags gate the main
 * ad: enablePopupAndShow sets popupEnabled and onMainPageReady sets mainPageShown, and each setter
 * then calls tryShowAdPopup, so the two calls may come in either order and whichever lands second
 * shows the ad. A separate chain starts at checkOrderStatus: an order status other than 1 opens
 * KuYinDialog, whose success, fail and cancel callbacks lead to the success, fail and opened
 * dialogs. On success the VIP day count is fetched first, and closing the success dialog opens the
 * guide dialog. tryShowInsertAd independently shows an insert ad by a random draw.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import com.lxj.xpopup.XPopup
import org.json.JSONObject
import unnamed.AdHelper
import unnamed.AdSlot2
import unnamed.AdStateListener
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.AppStateManager
import unnamed.ChannelConfig
import unnamed.AdEvent
import unnamed.GuideStyle
import unnamed.KuYinCallback
import unnamed.PopupSettings
import unnamed.StringDecoder

/**
 * Holds the activity for building every popup and for the current-activity check in
 * tryShowInsertAd.
 */
class MainPopHelper(var activity: MainActivity) {

    /**
     * Set only by enablePopupAndShow and never cleared here, so after the first call every later
     * tryShowAdPopup sees it true.
     */
    var popupEnabled = false
    /**
     * Set only by onMainPageReady, which is reached on every path through showPendingPopup.
     */
    var mainPageShown = false

    fun showPendingPopup() {
        // IAA mode with the channel config enabled skips any guide. Because isGuideEnabled returns
        // false, this branch is taken in every case anyway.
        val isProMode = AppStateManager.instance.isIaaMode() && ChannelConfig.instance.isEnabled()
        if (isProMode || !isGuideEnabled()) {
            onMainPageReady()
        } else {
            try {
                // The guide shows only on the main fragment, for a logged-out user, on exactly the
                // second launch, and for config type 316. Any other combination goes straight to
                // the ad check.
                if (activity.fragments[0] is MainFragment
                    && !AppStateManager.instance.isLoggedIn()
                    && AppStateManager.instance.getLaunchCount() == 2
                    && AppStateManager.instance.matchesConfigType(316)
                ) {
                    XPopup.Builder(activity)
                        .setStyle(GuideStyle())
                        .shadowBgColor(Color.parseColor(StringDecoder.decode("")))
                        .asCustom(GuideWallpaperSubjectDialog(
                            activity,
                            object : GuideWallpaperSubjectDialog.CloseCallback {
                                // Closing the guide marks the main page as shown, so the ad waits
                                // until the guide is dismissed.
                                override fun close() {
                                    onMainPageReady()
                                }
                            }
                        )).show()
                } else {
                    onMainPageReady()
                }
            } catch (e: Exception) {
                onMainPageReady()
            }
        }
    }

    fun onPageSelected(event: AdEvent) {
        // Only the main page's tag triggers the log, and other pages are ignored.
        if (event.pageInfo == PageTag.MAIN.info) {
            Tag.shared.logIfEnabled(StringDecoder.decode(""))
        }
    }

    fun enablePopupAndShow() {
        popupEnabled = true
        tryShowAdPopup()
    }

    fun onDetach() {
    }

    private fun onMainPageReady() {
        mainPageShown = true
        tryShowAdPopup()
    }

    // The ad popup needs both flags set and no other prompt or gift view pending.
    private fun tryShowAdPopup() {
        Tag.shared.logIfEnabled(StringDecoder.decode("") + popupEnabled + StringDecoder.decode("") + mainPageShown + " ")
        if (popupEnabled && mainPageShown && !AppStateManager.instance.shouldShowPrompt() && !NewUserGiftManage.instance.shouldShowFloatView()) {
            AdHelper.instance.showAd(activity, object : AdStateListener {
                override fun onAdStateChanged(adState: AdStateEnum) {
                    when (adState) {
                        // Show failure, finish and close all end the ad. Other states, such as
                        // loading or showing, take no action.
                        AdStateEnum.SHOW_FAILED, AdStateEnum.FINISH, AdStateEnum.CLOSE -> onDetach()
                        else -> {}
                    }
                }
            })
        }
    }

    // The wallpaper subject guide is switched off.
    private fun isGuideEnabled(): Boolean {
        return false
    }

    private fun showKYGuideDialog() {
        // The guide is skipped unless the activity is started and its first fragment is
        // MainFragment.
        if (activity.isStarted() && activity.fragments[0] is MainFragment) {
            val currentItem: ViewPager2 = activity.findViewById(R.id.viewPager)
            // Jumps to page 0 without animation, so the guide appears over the first tab.
            currentItem!!.setCurrentItem(0, false)
            XPopup.Builder(activity)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(KYGuideDialog(activity)).show()
        }

    }

    private fun showOpenedDialog() {
        XPopup.Builder(activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(KYOpenedDialog(activity) {
            }).show()
    }

    private fun showKuYinDialog() {
        Tag.shared.logIfEnabled(StringDecoder.decode("") + AppStateManager.instance.isFirstDayUser() + StringDecoder.decode("") + PopupSettings.instance.isEnabled())

        // The KuYin offer is shown only when the user is past the first day and PopupSettings is
        // disabled. If either is true, nothing is shown.
        if (!AppStateManager.instance.isFirstDayUser() && !PopupSettings.instance.isEnabled()) {
            XPopup.Builder(activity)
                .asCustom(KuYinDialog(activity, object : KuYinCallback {
                    override fun fail() {
                        openKYFail()
                    }

                    override fun success() {
                        openKYSuccess()
                    }

                    override fun cancel() {
                        showOpenedDialog()
                    }
                })).show()
        }
    }

    // Shows an insert ad with the configured probability (percent, 50 by default).
    fun tryShowInsertAd() {
        // A draw happens only while this activity is in front, so a background call shows nothing.
        if (BaseActivity.currentActivity() == activity) {
            val insertProbability = AdManager.adConfig?.queryIndexShowProbability ?: 50
            // Draws a whole number from 0 to 99. With a probability of 50, draws 0 to 49 show the
            // ad, which is 50 of the 100 values. A probability of 0 never shows it and 100 always
            // does.
            val randomValue = (Math.random() * 100).toInt()
            Tag.shared.logIfEnabled(StringDecoder.decode("") + randomValue + StringDecoder.decode("") + insertProbability)
            if (randomValue < insertProbability) {
                AdSlot2.AdBuilder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    AdType.INSERT
                )
                    .enableShowWhenLoaded()
                    .build()
                    .show(activity)
            }
        }
    }

    private fun checkOrderStatus() {
        ApiRequestSender().getOrderStatus(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val info = json?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        KyOrderBean::class.java
                    )
                }
                // A null response or a field that fails to parse gives a null status, which also
                // differs from 1, so the offer dialog is shown in those cases too.
                if (info?.orderStatus != 1) {
                    Tag.shared.logIfEnabled(StringDecoder.decode("") + info?.orderStatus)
                    showKuYinDialog()
                }
            }

            // On failure no dialog is shown and the flow stops.
            override fun onFailure(json: JSONObject?) {

            }

        })

    }

    private fun openKYSuccess() {
        openKYWithCallback {
            XPopup.Builder(activity)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(KYSuccessDialog(activity) {
                    // Closing the success dialog moves on to the guide dialog.
                    showKYGuideDialog()
                }.also { d ->
                    d.dayNum = it
                }).show()
        }
    }

    /**
     * Wraps the VIP-info request in a progress bar and passes the member's day count to callback
     * only when it is positive.
     */
    private fun openKYWithCallback(callback:(Int)->  Unit){
        AppStateManager.instance.showProgressBar(context = activity)
        ApiRequestSender().getVipInfo(object : ApiCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                // On failure the progress bar is removed and callback is never called.
                AppStateManager.instance.removeProgressBar(activity)
            }

            override fun onSuccess(json: JSONObject?) {
                AppStateManager.instance.removeProgressBar(activity)
                // User info is refreshed on every successful response, before the day count is
                // checked.
                AppStateManager.instance.refreshUserInfo()
                val bean = json?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), KyVipBean::class.java)
                }
                // The elvis operator binds before the comparison, so this reads as (day or 0) > 0.
                // A day of 3 calls callback(3). A null bean or a day of 0 calls nothing, so no
                // success dialog appears.
                if (bean?.day ?: 0 > 0) {
                    callback(bean?.day ?: 0)
                }
            }

        })
    }

    private fun openKYFail() {
        XPopup.Builder(activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(KYFailDialog(activity) {
            }).show()
    }
}
