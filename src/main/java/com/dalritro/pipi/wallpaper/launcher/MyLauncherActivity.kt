/*
 * Runs the launch screen: the layout's progress bar animates while SdkManager shows a dialog. The
 * NavigationListener results are mapped to internal codes that pick the next step. A result of 2
 * becomes 500 and replaces this screen with the guest-mode wallpaper list. Dismissal becomes 200,
 * which logs an event, records a launch count and hands off to LauncherPresenter.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.launcher.elment.LaunchProgressBar
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.NavigationListener
import unnamed.SdkManager

class MyLauncherActivity : BaseOldActivity() {

    private val launcherPresenter by lazy {
        LauncherPresenter(this)
    }
    /**
     * Lazy, so the intent is read on first access rather than at construction; false when the
     * extra is absent.
     */
    private val isAirpodsBluetooth by lazy {
        intent.getBooleanExtra(KeyedTextHelper.resolveText(""), false)
    }


    companion object {

        @JvmField
        val airpodsExtraKey: String = KeyedTextHelper.resolveText("")

        @JvmField
        val launchStateKey: String = KeyedTextHelper.resolveText("")
    }

    private fun openGuestModeList() {
        startActivity(Intent(this, GuestModeWallpaperListAct::class.java))
        // Finishing removes the launch screen, so pressing back from the guest list does not
        // return here.
        finish()
    }

    override fun isBackEnabled(): Boolean = false

    override fun onBackPressed() {
        // When the extra was true, back presses are swallowed and the launch screen stays open.
        if (isAirpodsBluetooth) return
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_launcher
    }

    override fun initViews() {
        super.initViews()
        val launchProgressBar = findViewById<LaunchProgressBar>(R.id.progressLaunch)
        launchProgressBar.startProgress()
    }

    override fun initData() {
        // 200: launch ready, 500: switch to guest mode
        bindLaunchCallback {
            when (it) {
                200 -> onLaunchReady()
                500 -> openGuestModeList()
            }
        }
    }

    fun onLaunchReady() {
        EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildPayload(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), actionName = KeyedTextHelper.resolveText("")))
        AppStateManager.recordLaunchCount()
        launcherPresenter.start()

    }


    /**
     * Turns listener callbacks into the codes handled in initData; onResult codes other than 2 are
     * ignored.
     */
    private fun bindLaunchCallback(function: (Int) -> Unit) {
        SdkManager.showDialog(this, object :
            NavigationListener {
            override fun onResult(code: Int) {
                if (code == 2) function.invoke(500)
            }

            override fun onDismiss() {
                function.invoke(200)
            }
        })
    }
}
