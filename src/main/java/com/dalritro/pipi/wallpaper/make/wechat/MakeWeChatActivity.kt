/*
 * Lets the user make a video wallpaper for the decorate feature by reusing MakeVideoActivity's
 * flow with its own layout, and renders the parent's exoPlayer into makeWeChatPlayerView. An
 * opacity slider stores its raw percent in alphaProgress and dims the preview as it moves.
 * applyWallpaper runs the parent's apply only when at least one target checkbox is checked and
 * overlay plus accessibility permission are present, and it asks DecorateManager for them when
 * they are missing. savePicture hands the checkbox states, the opacity and a WallPaperBean naming
 * the output file to DecorateManager, then shows a success dialog.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.lxj.xpopup.XPopup
import java.util.LinkedHashMap
import unnamed.Callback3
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class MakeWeChatActivity : MakeVideoActivity() {

    /**
     * Last slider value as a percent from 0 to 100, starting at 100; savePicture passes it
     * unchanged to setOpacityPercent, not the mapped view alpha.
     */
    var alphaProgress = 100

    /**
     * Backing flag for isPlayerViewEnabled and setPlayerViewEnabled; starts false.
     */
    private var loopEnabled = false

    override fun initViews() {
        // Runs the parent's view setup first, then hides ivClose on this screen.
        super.initViews()
        (findCachedView(R.id.ivClose) as ImageView).visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_wechat
    }

    override fun bindViews() {
        (findCachedView(R.id.llBackTitle) as LinearLayout?)?.setOnClickListener {
            EventTracker.trackEvent(
                KeyedTextHelper.decode(""),
                EventTracker.copy(
                    KeyedTextHelper.decode(""),
                    eventCategory(),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            finish()
        }
        (findCachedView(R.id.dragProgress) as DragProgressBar)
            .setProgressCallBack(object : DragProgressBar.ProgressCallBack {
                override fun onProgressChanged(progress: Int) {
                    this@MakeWeChatActivity.alphaProgress = progress
                    val progressText = "$progress%"
                    // Updates go through runOnUiThread so the views change on the main thread
                    // whichever thread reports progress. Player alpha maps progress linearly into
                    // 0.4 to 0.8: 0 gives 0.4, 50 gives 0.6 and 100 gives 0.8, so the preview
                    // never becomes fully transparent or fully opaque.
                    runOnUiThread {
                        (findCachedView(R.id.tvAlphaNum) as TextView).text = progressText
                        (findCachedView(R.id.makeWeChatPlayerView) as TextureView).alpha =
                            0.4F + progress.toFloat() / 100 * 0.4F
                        Log.e(
                            KeyedTextHelper.decode(""),
                            KeyedTextHelper.decode("") + (findCachedView(R.id.makeWeChatPlayerView) as TextureView).alpha
                        )
                    }
                }
            })
        (findCachedView(R.id.imgSwitchDetail) as ImageView).setOnClickListener {
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }
        (findCachedView(R.id.rgDecorate) as RadioGroup)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rbQq -> {
                        (findCachedView(R.id.imgPreView) as ImageView).setImageResource(R.mipmap.bg_decorate_pre_qq)
                    }
                    R.id.rbWx -> {
                        (findCachedView(R.id.imgPreView) as ImageView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                    }
                }
            }
    }

    override fun defaultEventName(): String =
        KeyedTextHelper.decode("")

    override fun initData() {
        super.initData()
        // Binds the parent's exoPlayer video output to this layout's TextureView once the parent's
        // data setup has run.
        exoPlayer.setVideoTextureView(findCachedView(R.id.makeWeChatPlayerView) as TextureView)
    }

    override fun isPlayerViewEnabled() = loopEnabled

    override fun setPlayerViewEnabled(enabled: Boolean) {
        loopEnabled = enabled
    }

    override fun applyWallpaper() {
        // At least one target checkbox must be checked; otherwise a toast is shown and nothing is
        // applied.
        if (!(findCachedView(R.id.cbWxChoose) as CheckBox).isChecked && !(findCachedView(R.id.cbQqChoose) as CheckBox).isChecked) {
            ToastUtils.showShort(KeyedTextHelper.decode(""))
            return
        }
        if (hasPermission()) {
            //可以直接设置
            super.applyWallpaper()
        } else {
            // Without permission, DecorateManager requests it and reports back a code: 1 continues
            // with the parent's apply, and any other value shows a toast and a failure dialog that
            // back press and outside touches cannot dismiss.
            DecorateManager
                .requestPermission(this, object : Callback3<Int> {
                    override fun call(data: Int) {
                        // 1 表示授权成功
                        when (data) {
                            1 -> {
                                super@MakeWeChatActivity.applyWallpaper()
                            }
                            else -> {
                                ToastUtils.showShort(KeyedTextHelper.decode(""))
                                XPopup.Builder(this@MakeWeChatActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                    .asCustom(
                                        MakeWallpaperSetUpDialog(
                                            this@MakeWeChatActivity,
                                            SetUpDialogType.failure,
                                            null
                                        )
                                    ) //设置自定义布局
                                    .show()
                            }
                        }
                    }
                })
        }
    }

    /**
     * True only on API 23 and up when both the draw-overlay permission and DecorateManager's
     * accessibility-service check pass; below API 23 it is always false, so those devices always
     * go through the permission request.
     */
    private fun hasPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionUtils.isGrantedDrawOverlays()
                    && DecorateManager.isAccessibilityServiceEnabled(this)
        }
        return false
    }

    override fun savePicture() {
        // Pushes the cbWxChoose state to setLockScreenEnabled, the cbQqChoose state to
        // setHomeScreenEnabled and the raw slider percent to setOpacityPercent before the
        // wallpaper is saved.
        DecorateManager.setLockScreenEnabled((findCachedView(R.id.cbWxChoose) as CheckBox).isChecked)
        DecorateManager.setHomeScreenEnabled((findCachedView(R.id.cbQqChoose) as CheckBox).isChecked)
        DecorateManager.setOpacityPercent(alphaProgress)
        // Marks the saved bean as user-made and identifies it by the parent's output file name.
        val source = WallPaperBean()
        source.userMakeWallpaper = true
        source.userMakeWallpaperId = getOutputFileName()
        DecorateManager.saveWallPaper(this, source)
        XPopup.Builder(this).dismissOnBackPressed(
            false
        ).dismissOnTouchOutside(
            false
        ).asCustom(
            MakeWallpaperSetUpDialog(
                this,
                SetUpDialogType.success,
                null,
                defaultEventName()
            )
        ).show()
    }

    /**
     * Views keyed by id, filled by findCachedView and emptied by clearViewCache.
     */
    val viewCache12: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() = viewCache12
        .clear()

    override fun findCachedView(viewId: Int): View? {
        // findViewById runs only on a cache miss; a null result is not stored, so a missing id is
        // searched again on every call.
        var view = viewCache12[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache12[viewId] = view
            }
        }
        return view
    }
}
