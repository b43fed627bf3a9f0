/*
 * Builds a live landing wallpaper from a user picture. initView blurs the picture into a preview
 * and registers for presenter callbacks, and setupViews shows that preview with the element list
 * hidden. saveBitmap writes the preview as a JPEG to the cache and asks homePresenter for landing
 * details, which come back through onLanding or handleError. onLanding fills the element list and
 * loads group 0. Each finished group load records the name and group in LandingConfigManager and
 * starts or restarts the GL renderer on the UI thread. The name and group are persisted only when
 * request 400 returns with the live wallpaper active.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.lxj.xpopup.XPopup
import unnamed.AppStateManager
import unnamed.BitmapUtils
import unnamed.ElementGroupCallback
import unnamed.ElementGroupLoader
import unnamed.KeyedTextHelper
import unnamed.LandingConfigManager
import unnamed.LandingGlRenderer
import unnamed.LandingHelper
import unnamed.LandingListener

class MakeLandingActivity : MakeBaseActivity(), LandingListener {
    /**
     * Null until onLanding runs; updateLandingViews dereferences it with !!, so it relies on
     * onLanding having run first.
     */
    private var landingBean: LandingBean? = null
    private var renderer: LandingGlRenderer? = null
    private var glSurfaceView: GLSurfaceView? = null
    /**
     * Stays null if blurring fails, and then saveBitmap and prepareSavePath do nothing.
     */
    private var previewBitmap: Bitmap? = null
    private val tempFolder = WallPaperModuleHelper.getAppCachePath()
    private var homePresenter = HomePresenter(this)
    private val elementAdapter = ElementGroupAdapter()

    override fun getLayoutId() = R.layout.activity_make_landing

    override fun uploadType(): Int = 4

    override fun eventPage() = KeyedTextHelper.resolveText("")

    override fun setupViews() {
        super.setupViews()
        // The preview stays visible until the first group load fades it out in updateLandingViews.
        findViewById<ImageView>(R.id.makeLandingImage).setImageBitmap(previewBitmap)
        findViewById<View>(R.id.makeLandingInclude).findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Kept hidden until a group has loaded; updateLandingViews makes it visible.
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility =
            View.INVISIBLE
        ensureGlView()
    }

    /**
     * Builds the view once with an OpenGL ES 2 context, with no renderer; initRenderer attaches
     * one and must find this view already created.
     */
    private fun ensureGlView() {
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(this).apply {
                setEGLContextClientVersion(2)
            }
        }
    }

    override fun bindAdapterListeners() {
        elementAdapter.setOnItemClickListener { adapter, v, position ->
            if (elementAdapter.selectedPosition == position) return@setOnItemClickListener
            elementAdapter.selectedPosition = position
            // Passes false because the first load has already hidden the preview image.
            loadElementGroup(
                (elementAdapter.data[position] as LandingElementGroupBean), false
            )
        }
    }

    override fun defaultEventName(): String = KeyedTextHelper.resolveText("")

    override fun uploadUrl(): String = KeyedTextHelper.resolveText("")

    override fun saveBitmap() {
        previewBitmap ?: return
        val saveSuccess = BitmapUtils.saveBitmapAsJpeg(
            previewBitmap!!, tempFolder, "${parameters?.id}${KeyedTextHelper.resolveText("")}"
        )
        if (saveSuccess) {
            AppStateManager.showLoading(KeyedTextHelper.resolveText(""), 1)
            // The rest happens asynchronously: the presenter answers through onLanding or
            // handleError, and both hide this loading overlay.
            homePresenter.requestLandingDetail()
        } else {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }
    }

    override fun submitWallpaper() {
        LandingConfigManager.resetIfInactive(this)
        LandingHelper.showSetSuccessDialog(this)
    }

    override fun onLanding(landingBean: LandingBean) {
        this@MakeLandingActivity.landingBean = landingBean
        this@MakeLandingActivity.landingBean?.userMake = true
        // The selection is reset to 0 before the new data is set, so the highlighted item matches
        // the group loaded below; updateLandingViews later reads selectedPosition to pick the
        // group.
        elementAdapter.selectedPosition = 0
        elementAdapter.setNewData(this@MakeLandingActivity.landingBean!!.elementGroup)
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.adapter =
            elementAdapter
        AppStateManager.hideLoading()
        // Index 0 throws if elementGroup is empty. Passing true makes this first load fade out the
        // preview image.
        loadElementGroup(
            this@MakeLandingActivity.landingBean?.elementGroup!![0],
            true
        )
    }

    override fun eventCategory(): String = KeyedTextHelper.resolveText("")

    override fun handleError(code: Int) {
        AppStateManager.hideLoading()
        ToastUtils.showShort(KeyedTextHelper.resolveText(""))
    }

    override fun initView() {
        super.initView()
        // A null result only shows a toast and the screen stays open, but saving is then skipped.
        previewBitmap = BitmapUtils.createBlurredBackground(this, parameters?.path)
        if (previewBitmap == null) {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }
        homePresenter.setLandingView(this)
    }

    override fun prepareSavePath() {
        // Both the preview and the landing details are required; otherwise path stays unchanged
        // and the base step is skipped.
        if (previewBitmap != null && landingBean != null) {
            parameters?.path = tempFolder + parameters?.id + KeyedTextHelper.resolveText("")
            super.prepareSavePath()
        }
    }

    private fun postViewUpdate(needUpdateAlbum: Boolean) {
        // The loader callback may arrive off the main thread, and view and GL calls must run on
        // it.
        runOnUiThread { updateLandingViews(needUpdateAlbum) }
    }

    private fun updateLandingViews(needUpdateAlbum: Boolean) {
        val id = parameters?.id + KeyedTextHelper.resolveText("")
        LandingConfigManager.setSelectedName(id)

        // The group is chosen by the current selection, which onLanding or the click handler set
        // before the load began.
        val landingGroupBean =
            landingBean!!.elementGroup[elementAdapter.selectedPosition]!!
        LandingConfigManager.setCurrentGroup(landingGroupBean)

        initRenderer()

        if (needUpdateAlbum) {
            AnimationUtils.animateState(
                findViewById<ImageView>(R.id.makeLandingImage),
                AnimationUtils.AnimationState.STATE_HIDDEN,
                1200
            )
        }
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility =
            View.VISIBLE
    }

    override fun filePrefix() = KeyedTextHelper.resolveText("")

    private fun initRenderer() {
        // A GLSurfaceView accepts setRenderer only once. So the first call attaches the renderer
        // and adds the view to the container, and later calls pause and resume the view to restart
        // rendering with the new group.
        if (renderer == null) {
            renderer = LandingGlRenderer(this)
            glSurfaceView!!.setRenderer(renderer)
            findViewById<FrameLayout>(R.id.makeLandingView)?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    private fun loadElementGroup(landingGroupBean: LandingElementGroupBean, needUpdateAlbum: Boolean) {
        AppStateManager.showLoading(KeyedTextHelper.resolveText(""), 1)
        // Both outcomes hide the loading overlay. Only success updates the views, and a failure
        // shows a toast.
        ElementGroupLoader(10, object : ElementGroupCallback {
            override fun onLoadComplete(code: Int) {
                AppStateManager.hideLoading()
                postViewUpdate(needUpdateAlbum)
            }

            override fun onLoadFailed(code: Int) {
                AppStateManager.hideLoading()
                ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            }
        }).load(landingGroupBean)
    }

    // 10 MB
    override fun maxSize() = 10485760L

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 400, the name and group set in updateLandingViews are persisted, and
        // the success dialog is shown, only when the live wallpaper is active. The dialog cannot
        // be closed with back or by touching outside.
        if (requestCode == 400) {
            if (LandingConfigManager.isLiveWallpaperActive(this)) {
                LandingConfigManager.persistSelectedName()
                LandingConfigManager.persistCurrentGroup()
                XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, defaultEventName()))
                    .show()
            }
        }
    }

}
