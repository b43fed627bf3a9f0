/*
 * Walks the user through three permissions (draw overlays, lock-screen display and background
 * pop-up), each shown as a row with an open button and a tick image. Overlay permission goes
 * through PermissionUtils and updates its row from the result callback. The other two only open
 * the app's settings page and record the choice in pendingAction. On returning, onStart shows
 * CheckPermissionDialog, and confirming it marks the row done and saves the flag to ChargeManager
 * settings. When the activity is destroyed, ChargeManager.callback runs if all three are
 * satisfied, and the callback is then cleared either way.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import com.lxj.xpopup.XPopup
import unnamed.AppLifecycleTracker
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class PermissionForChargeActivity : BaseActivity() {

    /**
     * -1 means nothing is pending, 1 means lock-screen display and 2 means background pop-up.
     * These are the same codes that updatePermissionUi and the dialog mode use. The click handlers
     * set it, and onStart consumes and resets it.
     */
    var pendingAction = -1

    override fun getLayoutId() = R.layout.activity_permission_for_charge

    override fun onDestroy() {
        super.onDestroy()
        // 当权限都获得了，生效
        if ((Build.VERSION.SDK_INT >= 23)) {
            ChargeManager.apply {
                loadSettings().let {
                    // The overlay check asks the system, while the other two rely only on the
                    // flags saved by updatePermissionUi.
                    if (PermissionUtils.isGrantedDrawOverlays() &&
                        it.backgroundPopPermission && it.lockShowPermission) {
                        callback?.onCallback()
                    }
                }
            }
        }

        // Cleared whatever the outcome, so the callback does not outlive this screen.
        ChargeManager.apply {
            callback = null
        }
    }

    override fun onStart() {
        super.onStart()

        // onStart also runs on first launch and after other interruptions, so the dialog appears
        // only after a settings trip started by onOpenLockClick or onOpenPopClick.
        if (pendingAction == -1) return

        XPopup.Builder(this@PermissionForChargeActivity)
            .asCustom(CheckPermissionDialog(this, pendingAction)
                .withCallBack(object : CheckPermissionDialog.OptionCallBack {
                    override fun onOptionSelected(mode: Int, type: Int) {
                        // Only type 1 records the permission; any other type leaves the UI and
                        // settings unchanged.
                        if (type == 1) {

                            when (mode) {
                                1 -> EventTracker.track(KeyedTextHelper.decode(""), EventTracker.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
                                2 -> EventTracker.track(KeyedTextHelper.decode(""), EventTracker.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
                            }

                            // Example: mode 2 hides tvOpenPop, shows imgOpenPopOk and saves
                            // backgroundPopPermission = true.
                            updatePermissionUi(mode)
                        }
                    }
                })
            ).show()

        // Reset after showing, so a later onStart does not reopen the dialog.
        pendingAction = -1
    }

    override fun onPageResume() {
        super.onPageResume()

        val settings = ChargeManager.loadSettings()

        // 悬浮窗
        if ((Build.VERSION.SDK_INT >= 23)) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                updatePermissionUi(0)
            }
        } else {
            updatePermissionUi(0)
        }

        // 锁屏显示
        if (settings.lockShowPermission) {
            updatePermissionUi(1)
        }

        // 后台弹出界面
        if (settings.backgroundPopPermission) {
            updatePermissionUi(2)
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()

        // 返回键
        findViewById<ImageView>(R.id.imgBack)
            .setOnClickListener {
                this@PermissionForChargeActivity.onBackClick(it)
            }
        // 开启悬浮窗权限
        findViewById<TextView>(R.id.tvOpenFloatPermission)
            .setOnClickListener {
                this@PermissionForChargeActivity.onOpenFloatClick(it)
            }
        // 开启锁屏显示权限
        findViewById<TextView>(R.id.tvOpenLockShow)
            .setOnClickListener {
                this@PermissionForChargeActivity.onOpenLockClick(it)
            }
        // 开启后台弹出界面权限
        findViewById<TextView>(R.id.tvOpenPop)
            .setOnClickListener {
                this@PermissionForChargeActivity.onOpenPopClick(it)
            }
    }

    /**
     * Loads the settings, updates one row and always saves, even for action 0 or an unknown code
     * that changes no flag.
     */
    fun updatePermissionUi(action: Int) {
        val settings = ChargeManager.loadSettings()
        when (action) {
            0 -> {
                findViewById<TextView>(R.id.tvOpenFloatPermission).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenFloatOk).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<TextView>(R.id.tvOpenLockShow).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenLockOk).visibility = View.VISIBLE
                settings.lockShowPermission = true
            }
            2 -> {
                findViewById<TextView>(R.id.tvOpenPop).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenPopOk).visibility = View.VISIBLE
                settings.backgroundPopPermission = true
            }
        }
        ChargeManager.saveSettings(settings)
    }

    override fun initData() {
        super.initData()
        EventTracker.track(KeyedTextHelper.decode(""), EventTracker.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), action = KeyedTextHelper.decode("")))
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onOpenFloatClick(view: View) {
        // Overlay permission reports its own result, so any pending dialog is cancelled.
        pendingAction = -1

        // Below API 23 the click does nothing, since onPageResume already marks this row done.
        if ((Build.VERSION.SDK_INT >= 23)) {
            AppLifecycleTracker.setSkipAdOnResume()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    EventTracker.track(KeyedTextHelper.decode(""), EventTracker.buildParams(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), KeyedTextHelper.decode("")))
                    updatePermissionUi(0)
                }

                override fun onDenied() {
                    ToastUtils.showShort(KeyedTextHelper.decode(""))
                }
            })
        }
    }

    private fun onOpenLockClick(view: View) {
        // Read back in onStart once the user returns from the settings page.
        pendingAction = 1
        AppLifecycleTracker.setSkipAdOnResume()
        PermissionUtils.launchAppDetailsSettings()
    }

    private fun onOpenPopClick(view: View) {
        pendingAction = 2
        AppLifecycleTracker.setSkipAdOnResume()
        PermissionUtils.launchAppDetailsSettings()
    }

}
