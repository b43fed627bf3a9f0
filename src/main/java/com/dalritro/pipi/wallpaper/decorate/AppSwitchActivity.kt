/*
 * Hosts a settings screen of switches and a slider that read and write flags held in
 * ChargeManager, DecorateManager and WallPaperModuleHelper. onResume pulls each stored state into
 * the views, the listeners set in initListeners write changes back as the user acts, and onPause
 * saves the slider's percentage. Three custom switches share one pattern: turning one on takes
 * effect at once, while turning one off first shows a HintDialog and flips the switch and stored
 * flag only when the dialog reports type 1.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_app_switch.*

import unnamed.DecorateManager
import unnamed.KeyedTextHelper

class AppSwitchActivity : BaseActivity() {

    /**
     * Opacity percent for the slider; starts at 50 until onResume loads the stored value, and
     * onPause writes whatever it holds back to DecorateManager.
     */
    private var progress: Int = 50

    override fun getLayoutId(): Int {
        return R.layout.activity_app_switch
    }

    override fun initListeners() {
        super.initListeners()

        imgBack.setOnClickListener { finish() }

        cbWallpaperVoice.setOnCheckedChangeListener { _, isChecked ->
            this.updateWallpaperVoiceUi(isChecked)
        }

        cbChargeVoice.setOnCheckedChangeListener { buttonView, isChecked ->  
            this.updateChargeVoiceUi(isChecked)
        }

        // The switch is not flipped by the click itself; setCheck runs only in the branches below,
        // so an off request that the dialog does not confirm with type 1 leaves it on.
        cbCharge.setOnClickListener {
            val showDialogOrTxt = fun() {
                fun forKey(key0: Int) {
                    XPopup.Builder(this)
                        .asCustom(HintDialog(this, key0) { type ->
                            if (type == 1) {//触发开关逻辑==取反
                                cbCharge.setCheck(false)
                                ChargeManager.disableCharge()
                            }
                        })
                        .show()
                }


                if (cbCharge.isChecked()) {
                   // Each switch passes its own key to HintDialog: 0 here, then 1 and 2 for the
                   // two switches below.
                   forKey(0)
                } else {
                    cbCharge.setCheck(true)
                    ChargeManager.enableCharge()
                }
            }

            showDialogOrTxt()
        }
        // The wallpaper is cleared only from rightClick; onCancel does nothing, so cancelling
        // leaves it as it is.
        btWallpaper.setOnClickListener {
            XPopup.Builder(this).asCustom(
                GeneralDialog(this).setTitle(KeyedTextHelper.getText(""))
                    .setContent(KeyedTextHelper.getText(""))
                    .setCallback(object : GeneralDialog.ClickListener {
                        override fun rightClick() {
                            // WallpaperManager.clear removes the current system wallpaper and
                            // reverts to the default one.
                            WallpaperManager.getInstance(this@AppSwitchActivity).clear()
                            ToastUtils.showShort(KeyedTextHelper.getText(""))
                        }

                        override fun onCancel() {
                        }

                    })
            ).show()
        }

        cbWx.setOnClickListener {
            val showDialogOrTxt = fun() {
                fun forKey(key0: Int) {
                    XPopup.Builder(this)
                        .asCustom(HintDialog(this, key0) { type ->
                            if (type == 1) {//触发开关逻辑==取反
                                cbWx.setCheck(false)
                                DecorateManager.setLockScreenEnabled(false)
                            }
                        })
                        .show()
                }


                if (cbWx.isChecked()) {
                    forKey(1)
                } else {
                    cbWx.setCheck(true)
                    DecorateManager.setLockScreenEnabled(true)
                }
            }

            showDialogOrTxt()
        }
        cbQq.setOnClickListener {
            val showDialogOrTxt = fun() {
                fun forKey(key0: Int) {
                    XPopup.Builder(this)
                        .asCustom(HintDialog(this, key0) { type ->
                            if (type == 1) {//触发开关逻辑==取反
                                cbQq.setCheck(false)
                                DecorateManager.setHomeScreenEnabled(false)
                            }
                        })
                        .show()
                }


                if (cbQq.isChecked()) {
                    forKey(2)
                } else {
                    // In this branch isChecked() is false, so this sets the switch to true, as the
                    // other two switches do.
                    cbQq.setCheck(!cbQq.isChecked())
                    DecorateManager.setHomeScreenEnabled(true)
                }
            }

            showDialogOrTxt()
        }
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            // Receives the percent as an Int, e.g. 75, which is shown as "75%"; it is only kept in
            // the field here and persisted in onPause.
            override fun onProgressChanged(progress: Int) {
                this@AppSwitchActivity.progress = progress
                // Posted to the UI thread so the label is changed there whatever thread the bar
                // calls back on.
                runOnUiThread {
                    tvAlphaNum.text = "$progress%"
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // Deferred with post so the views are set from a later pass of the view's message queue
        // rather than inside onResume itself.
        clRoot.post {

            // The stored flag is inverted for display: the switch is on when isVipFree is false,
            // matching updateWallpaperVoiceUi, which writes the inverse back.
            val wallVoice = !WallPaperModuleHelper.isVipFree()
            cbWallpaperVoice.isChecked =  wallVoice
            // Called directly so the label, background and stored flag follow the loaded value
            // here as well as from the listener.
            this.updateWallpaperVoiceUi(wallVoice)

            val chargeVoice = ChargeManager.isVoiceEnabled()

            cbChargeVoice.isChecked = chargeVoice

            this.updateChargeVoiceUi(chargeVoice)

            val isChargeAnimaEnable = ChargeManager.isChargeEnabled()
            cbCharge.setCheck(isChargeAnimaEnable)

            val isLockScreenEnabled = DecorateManager.isLockScreenEnabled()
            cbWx.setCheck(isLockScreenEnabled)
            cbQq.setCheck(DecorateManager.isHomeScreenEnabled())

            progress = DecorateManager.getOpacityPercent()
            // The bar takes a fraction, so a stored 75 becomes 0.75.
            dragProgress.progress = progress.toFloat() / 100
        }
    }

    /**
     * Besides the label and background, this writes the choice through ChargeManager, so each call
     * from onResume or the listener persists it.
     */
    private fun updateChargeVoiceUi(isChecked: Boolean) {
        if (isChecked) {
            tvChargeVoice.text = KeyedTextHelper.getText("")
            vBg2.setBackgroundResource(R.drawable.bg_e9fafa_circle)
            ChargeManager.enableVoice()
        } else {
            tvChargeVoice.text = KeyedTextHelper.getText("")
            vBg2.setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            ChargeManager.mute()
        }
    }

    /**
     * Checked means setVipFree(false) and unchecked means setVipFree(true); the switch state is
     * always the inverse of the stored flag.
     */
    private fun updateWallpaperVoiceUi(isChecked: Boolean) {
        if (isChecked) {
            tvWallVoiceInfo.text = KeyedTextHelper.getText("")
            vBg1.setBackgroundResource(R.drawable.bg_e9fafa_circle)
            WallPaperModuleHelper.setVipFree(false)
        } else {
            tvWallVoiceInfo.text = KeyedTextHelper.getText("")
            vBg1.setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            WallPaperModuleHelper.setVipFree(true)
        }
    }

    override fun initData() {
        super.initData()

    }

    override fun onPause() {
        super.onPause()
        // Saves the last slider value on every pause; a change made on the slider is not stored
        // before this point.
        DecorateManager.setOpacityPercent(progress)
    }
}
