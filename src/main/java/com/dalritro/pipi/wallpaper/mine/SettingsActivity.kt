/*
 * Settings screen whose actions are confirmed through GeneralDialog popups: clearing the external
 * cache, signing out, and turning off a special option. initData resolves cachePath and shows the
 * current cache size. The clean action deletes that directory's contents and clears downloads
 * inside executeCached, then goes to the UI thread to toast and, on success, recompute the size.
 * Sign-out hides its own button and posts a LoginEvent with isLogin false on the default EventBus.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.layout_settings_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.AppStateManager
import unnamed.KeyedTextHelper
import unnamed.LoginEvent
import unnamed.ReportUtils

class SettingsActivity : BaseActivity() {

    /**
     * Assigned in initData; both refreshCacheSize and the clean action read it.
     */
    var cachePath = ""

    override fun initView() {
        super.initView()

        tvTitle.text = KeyedTextHelper.handleText("")
    }

    override fun initEvent() {
        super.initEvent()

        rlSettingAbout.setOnClickListener {
            startActivity(Intent(this, AboutAct::class.java))
        }

        rlSettingClean.setOnClickListener {

            val callback = object : GeneralDialog.ClickListener {
                override fun rightClick() {
                    executeCached {
                        // deleteAllInDir reports true only when every entry in the directory was
                        // removed, and downloads are cleared whatever that result is.
                        val result = FileUtils.deleteAllInDir(cachePath)
                        DownloadHelper.clearDownloads()

                        // View changes are posted with runOnUiThread so they happen on the main
                        // thread whatever thread executeCached runs the block on.
                        runOnUiThread {
                            if (result) {
                                ToastUtils.showShort(KeyedTextHelper.handleText(""))
                                // Only a successful delete refreshes the shown size; on failure
                                // the old size stays.
                                refreshCacheSize()
                            } else {
                                ToastUtils.showShort(KeyedTextHelper.handleText(""))
                            }
                        }
                    }
                }

                override fun onCancel() {

                }
            }
            XPopup.Builder(this)
                .asCustom(GeneralDialog(this)
                    .setTitle(KeyedTextHelper.handleText(""))
                    .setContent(KeyedTextHelper.handleText(""))
                    .setCallback(callback)
                )
                .show()
        }

        tvSettingQuit.setOnClickListener {
            val callback = object : GeneralDialog.ClickListener {
                override fun rightClick() {
                    // Hiding the button right away keeps a second sign-out from being offered on
                    // this screen.
                    tvSettingQuit.visibility = View.GONE

                    EventBus.getDefault().post(LoginEvent(isLogin = false))
                }

                override fun onCancel() {

                }
            }
            XPopup.Builder(this)
                .asCustom(GeneralDialog(this)
                    .setTitle(KeyedTextHelper.handleText(""))
                    .setContent(KeyedTextHelper.handleText(""))
                    .setCallback(callback)
                )
                .show()
        }

        rlSettingPolicy.setOnClickListener {
            ReportUtils.reportBaseInfo(this)
        }

        cbSettingSpecial.setOnClickListener {
            // Turning the option on takes effect at once with no dialog; only turning it off is
            // confirmed.
            if (cbSettingSpecial.isChecked) return@setOnClickListener

            // switching off is held back until the dialog answers
            cbSettingSpecial.isChecked = true

            val callback = object : GeneralDialog.ClickListener {
                // The right button keeps the option on, and only onCancel lets the uncheck
                // through.
                override fun rightClick() {
                    cbSettingSpecial.isChecked = true
                }

                override fun onCancel() {
                    cbSettingSpecial.isChecked = false
                }
            }
            XPopup.Builder(this)
                .asCustom(GeneralDialog(this)
                    .setMode(GeneralDialog.Mode.LEFT.name)
                    .setTitle(KeyedTextHelper.handleText(""))
                    .setContent(KeyedTextHelper.handleText(""))
                    .setCallback(callback)
                )
                .show()
        }
    }

    override fun initData() {
        super.initData()

        cachePath = WallPaperModuleHelper.getExternalCachePath(this)
        refreshCacheSize()

        // The sign-out entry is shown only when AppStateManager.hasAdConfig() returns true.
        if (AppStateManager.hasAdConfig()) {
            tvSettingQuit.visibility = View.VISIBLE
        } else {
            tvSettingQuit.visibility = View.GONE
        }
    }

    private fun refreshCacheSize() {
        executeCached {
            // FileUtils.getSize returns an already formatted size string, which is put straight
            // into tvCleanAbleSize.
            val size = FileUtils.getSize(cachePath)

            runOnUiThread {
                tvCleanAbleSize.text = size
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_settings_activity
    }

}
