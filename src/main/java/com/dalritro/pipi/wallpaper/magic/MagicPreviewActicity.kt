/*
 * Takes a MagicBean from the intent, shows its preview picture and wires the set button to apply
 * it as the magic live wallpaper. loadData then downloads every usable element image, plus the
 * optional source image, to local paths through ElementGroupLoader, which reports back through the
 * ElementGroupCallback methods here. On onLoadComplete a GLSurfaceView with a MagicRenderer is
 * added, touches are queued to the GL thread, ElementController drives the element panel and the
 * still picture is hidden. When the system wallpaper page returns with the magic wallpaper active,
 * the stored names are saved and the set-success flow runs.
 */
package com.dalritro.pipi.wallpaper.magic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.ElementController
import unnamed.ElementGroupCallback
import unnamed.ElementGroupLoader
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.MagicPresenter
import unnamed.MagicRenderer
import unnamed.MagicWallpaperLauncher
import unnamed.PageTagUtils
import unnamed.WallpaperPathManager

/**
 * The magic wallpaper preview: the wallpaper's picture, then, once its files are on the device,
 * the touch preview with its element list; the set button sets it as the live wallpaper.
 */
class MagicPreviewActicity : BaseActivity(), ElementGroupCallback {

    /**
     * Null when the intent carries no MagicBean; initViews then finishes the page and the later
     * steps return early.
     */
    private var bean: MagicBean? = null
    /**
     * The view is kept so onResume and onPause can resume and pause its GL thread; it stays null
     * until loading completes.
     */
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: MagicRenderer? = null

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun readIntent() {
        // launch() puts the bean under EXTRA_BEAN; the nature list and MagicHomeCard under their own key
        bean = (intent.getSerializableExtra(EXTRA_BEAN) ?: intent.getSerializableExtra(KeyedTextHelper.resolveText(""))) as? MagicBean
        // The category goes into the companion field, so it outlives this activity and the next
        // preview that opens replaces it.
        categoryBean = intent.getSerializableExtra(EXTRA_CATEGORY) as? CategoryBean
    }

    override fun initViews() {
        val b = bean ?: return finish()
        Glide.with(this).load(b.previewImage).into(findViewById<ImageView>(R.id.magicPreviewImageView))
        // The VIP label sits inside the included element panel; INVISIBLE keeps its space when it
        // is hidden.
        findViewById<View>(R.id.magicPreviewInclude).findViewById<ImageView>(R.id.labelVip).visibility =
            if (b.vipFeatures == 1) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.magicSetWallpaper).setOnClickListener {
            MagicWallpaperLauncher.applyMagicWallpaper(this, b, findViewById(R.id.flDetailVideoAd))
        }
    }

    override fun loadData() {
        val b = bean ?: return
        // Only elements with both a material number and an image URL are fetched; each URL is
        // paired with the local path that MagicPresenter.elementPath gives for its material
        // number.
        val files = b.elementGroup.filter { !it.materialNo.isNullOrEmpty() && !it.imgUrl.isNullOrEmpty() }
            .map { it.imgUrl!! to MagicPresenter.elementPath(it.materialNo!!) }.toMutableList()
        // The background image is added last, and only when non-empty; two usable elements plus a
        // source image make three downloads.
        b.sourceImage?.takeIf { it.isNotEmpty() }?.let { files.add(it to backgroundPath(b)) }
        // The loader reports back through onLoadComplete or onLoadFailed with the bean's id.
        ElementGroupLoader(b.id, this).fetch(files)
    }

    /**
     * Local background path: the app's media cache path, then the bean id, then a suffix from
     * KeyedTextHelper.
     */
    private fun backgroundPath(b: MagicBean): String = StringBuffer(WallPaperModuleHelper.getAppCacheMediaPath())
        .append(b.id).append(KeyedTextHelper.resolveText("")).toString()

    @SuppressLint("ClickableViewAccessibility")
    override fun onLoadComplete(id: Int) {
        val b = bean ?: return
        // The first element's material number names the wallpaper; with no elements, or a null
        // number, no live preview is built.
        val first = b.elementGroup.firstOrNull()?.materialNo ?: return
        WallpaperPathManager.setWallpaperNames(b.id.toString(), first)
        // The OpenGL ES 2.0 context version is set before setRenderer, as GLSurfaceView requires.
        val view = GLSurfaceView(this).apply { setEGLContextClientVersion(2) }
        val magicRenderer = MagicRenderer(this)
        view.setRenderer(magicRenderer)
        // The coordinates are read out before queueing because the MotionEvent may be reused once
        // the listener returns. Returning true consumes every event, so MOVE and UP keep arriving
        // after DOWN.
        view.setOnTouchListener { _, event ->
            val x = event.x
            val y = event.y
            when (event.action) {
                // The renderer is called on the GL thread; DOWN and MOVE both move the touch
                // point, and UP ends the touch.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> view.queueEvent { magicRenderer.onTouchMove(x, y) }
                MotionEvent.ACTION_UP -> view.queueEvent { magicRenderer.onTouchUp() }
            }
            true
        }
        glSurfaceView = view
        renderer = magicRenderer
        findViewById<FrameLayout>(R.id.magicPreviewView).addView(view)
        ElementController(findViewById(R.id.magicPreviewInclude), b.elementGroup, view).start()
        // Hides the still preview picture with an animation now that the live view is in place.
        AnimationUtils.animateState(findViewById(R.id.magicPreviewImageView), AnimationUtils.AnimationState.STATE_HIDDEN, 1200)
    }

    override fun onLoadFailed(id: Int) {
        // Failure only shows a toast; the still picture stays and no live view is added.
        ToastUtils.showShort(KeyedTextHelper.resolveText(""))
    }

    override fun onResume() {
        super.onResume()
        // The GL thread pauses and resumes with the activity; before loading completes there is no
        // view and these calls do nothing.
        glSurfaceView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        glSurfaceView?.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // back from the system's live wallpaper page (MagicWallpaperLauncher.startWallpaperService)
        if (requestCode == 300 && WallpaperPathManager.isMagicWallpaperActive(this)) {
            // This runs only for request code 300 with the magic wallpaper now active; resultCode
            // is not checked. The names are saved before the set-success flow, which receives the
            // bean and this activity's page tag.
            WallpaperPathManager.saveStoredNames()
            WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.MAGIC_WALLPAPER, bean, PageTagUtils.getPageTag(this))
        }
    }

    companion object {
        private const val EXTRA_BEAN = "magic_preview_bean"
        private const val EXTRA_CATEGORY = "magic_preview_category"

        var categoryBean: CategoryBean? = null

        fun currentCategory(): CategoryBean? = categoryBean

        /**
         * Puts the page tag, bean and category into the intent; NEW_TASK is added when the context
         * is not an Activity.
         */
        fun launch(context: Context, bean: MagicBean, category: CategoryBean? = null, from: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, MagicPreviewActicity::class.java).apply {
                PageTagUtils.putPageTag(this, from)
                putExtra(EXTRA_BEAN, bean)
                putExtra(EXTRA_CATEGORY, category)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
