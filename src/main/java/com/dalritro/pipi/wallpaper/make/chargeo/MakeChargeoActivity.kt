/*
 * Adapts the video wallpaper maker to the charging flow: it reuses the video-make layout and
 * relabels its set button. Saving builds a user-made WallPaperBean keyed by the output file name,
 * passes it to ChargeManager.enableWallpaper and then shows a success dialog that can't be
 * dismissed from outside. Applying is gated by the draw-over-other-apps permission on Android M
 * and above. If the permission is granted, the parent's applyWallpaper runs at once; if not, an
 * explanation dialog is shown, and confirming it requests the permission and continues only when
 * the permission is granted.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.lxj.xpopup.XPopup
import unnamed.KeyedTextHelper

class MakeChargeoActivity : MakeVideoActivity() {

    override fun getLayoutId() = R.layout.activity_make_video

    override fun setupViews() {
        super.setupViews()
        // Replaces the label of the set button in the shared layout with a decoded string for this
        // flow.
        findViewById<BoomTextView>(R.id.tvSetWallpaper).text = KeyedTextHelper.decode("")
    }

    override fun defaultEventName(): String = KeyedTextHelper.decode("")

    /**
     * The bean is marked as user-made and its id is the output file name, so ChargeManager
     * receives the file this activity just produced.
     */
    override fun savePicture() {
        val wallpaperBean = WallPaperBean().apply {
            userMakeWallpaper = true
            userMakeWallpaperId = getOutputFileName()
        }
        ChargeManager.enableWallpaper(this, wallpaperBean)

        // Back press and outside touches are disabled, so the success dialog closes only through
        // its own controls.
        XPopup.Builder(this)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, defaultEventName()))
            .show()
    }

    override fun applyWallpaper() {
        // The draw-overlays check applies only from API 23; older versions go straight to the
        // parent apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否已经申请到权限
            if (PermissionUtils.isGrantedDrawOverlays()) {
                // 已开启权限
                super.applyWallpaper()
            } else {
                // 弹出弹窗
                XPopup.Builder(this)
                    .asCustom(RequestFloatPermissionDialog(this, object : RequestFloatPermissionDialog.FloatPermissionCallback {
                        override fun onConfirm() {
                            // 请求在其他应用程序上绘制的权限
                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    // The label-qualified super is required: inside the anonymous
                                    // SimpleCallback, a plain super would refer to that object's
                                    // supertype, not the activity's parent.
                                    super@MakeChargeoActivity.applyWallpaper()
                                }

                                override fun onDenied() {
                                    // A denial only shows a toast, and the wallpaper is not
                                    // applied.
                                    ToastUtils.showShort(KeyedTextHelper.decode(""))
                                }
                            })
                        }
                    }))
                    .show()
            }
        } else {
            super.applyWallpaper()
        }
    }
}
