/*
 * Drives the making of a magic wallpaper from a user-picked image. initData builds a blurred
 * bitmap from the chosen path and registers for EventBus. saveBitmap writes that bitmap to the app
 * cache and asks HomePresenter for magic details, whose result arrives through onMagicLoaded and
 * is handed to MagicPresenter. The onLoadComplete and onLoadFailed callbacks then either build the
 * OpenGL view with its renderer and ElementController, or report failure. Interstitial ads are
 * shown at random on InterstitialEvent.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.AppStateManager
import unnamed.BitmapUtils
import unnamed.ElementController
import unnamed.ElementGroupCallback
import unnamed.InterstitialEvent
import unnamed.MagicListener
import unnamed.MagicPresenter
import unnamed.MagicRenderer
import unnamed.MagicWallpaperLauncher
import unnamed.StringDecoder
import unnamed.WallpaperPathManager

/**
 * Acts as the MagicListener and ElementGroupCallback target, so presenters and the controller call
 * back into this activity.
 */
class MakeMagicActivity : MakeBaseActivity(), MagicListener, ElementGroupCallback {
    private var magicBean: MagicBean? = null
    private var glSurfaceView: GLSurfaceView? = null
    private var elementController: ElementController? = null
    private var magicRenderer: MagicRenderer? = null
    private var sourceBitmap: Bitmap? = null

    /**
     * Evaluated once when the activity object is constructed, and reused by both prepareSavePath
     * and saveBitmap.
     */
    private val basePath = WallPaperModuleHelper.getAppCacheMediaPath()

    private var homePresenter: HomePresenter = HomePresenter(this)
    private var magicPresenter: MagicPresenter = MagicPresenter(this)

    /**
     * 初始化SurfaceView显示element
     */
    private fun setupElementView() {
        // The null check keeps a second setupGlView call from creating another controller.
        if (elementController == null) {


            findViewById<View>(R.id.makeMagicInclude)
                .findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE

            // The non-null assertions throw unless onMagicLoaded has stored a bean with an element
            // group and setupGlView has created the GL view.
            elementController = ElementController(
                findViewById(R.id.makeMagicInclude),
                magicBean?.elementGroup!!, glSurfaceView!!
            )
            elementController!!.start()
        }
    }

    /**
     * 初始化GLSurfaceView并隐藏原图
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupGlView() {
        AppStateManager.hideLoading()

        // Reads the first element group entry, so the group must be non-empty and its materialNo
        // non-null.
        WallpaperPathManager.setWallpaperNames(
            "${parameters?.id}${StringDecoder.decode("")}",
            magicBean!!.elementGroup[0].materialNo!!
        )

        // 2. 初始化 OpenGL 渲染视图
        glSurfaceView = GLSurfaceView(this).apply {
            // MagicRenderer is attached right after this, and the GLES version must be chosen
            // before setRenderer is called.
            setEGLContextClientVersion(2)// 设置 OpenGL ES 版本
        }
        magicRenderer = MagicRenderer(this)
        glSurfaceView!!.setRenderer(magicRenderer)

        // addView throws if the view already has a parent, so it is first detached from this
        // layout.
        findViewById<FrameLayout>(R.id.makeMagicView).removeView(glSurfaceView)
        findViewById<FrameLayout>(R.id.makeMagicView).addView(glSurfaceView)

        // 3. 设置触摸事件监听
        glSurfaceView!!.setOnTouchListener { _, event ->
            when (event.action) {
                // Returning true on ACTION_DOWN is what makes the view receive the later MOVE and
                // UP events of the gesture.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // The coordinates are copied before queueing, because the MotionEvent may be
                    // recycled once the listener returns.
                    val x = event.x
                    val y = event.y
                    // queueEvent runs the lambda on the GL render thread, so renderer state is
                    // changed on the same thread that draws it.
                    glSurfaceView!!.queueEvent {
                        magicRenderer?.onTouchMove(x, y)
                    }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    glSurfaceView!!.queueEvent {
                        magicRenderer?.onTouchUp()
                    }
                    true
                }

                else -> false
            }
        }
        setupElementView()
        // Animates the static image to its hidden state once the GL view and elements are set up.
        AnimationUtils.animateState(
            findViewById(R.id.makeMagicImage),
            AnimationUtils.AnimationState.STATE_HIDDEN,
            1200
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 从设置壁纸页返回
        if (requestCode == 300) {
            // Stored names are saved and the success dialog shown only for request 300 when the
            // magic wallpaper is reported active; the dialog ignores back presses and outside
            // taps.
            if (WallpaperPathManager.isMagicWallpaperActive(this)) {
                WallpaperPathManager.saveStoredNames()
                XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(
                        MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, defaultEventName())
                    ).show()
            }
        }
    }

    override fun uploadType(): Int = 3

    /**
     * Evaluates to 10 × 1024 × 1024 = 10,485,760 bytes, computed as a Long.
     */
    override fun maxSize(): Long = 10 * 1024 * 1024.toLong()


    override fun getLayoutId(): Int {
        return R.layout.activity_make_magic
    }

    override fun onMagicLoaded(bean: MagicBean?) {

        magicBean = bean

        bean?.let {
            it.userMake = true
        }
        // The let above skips a null bean, but this assertion still throws when bean is null.
        magicPresenter.bindMagicBean(magicBean!!)
    }

    override fun defaultEventName(): String = StringDecoder.decode("")

    override fun eventCategory(): String = StringDecoder.decode("")

    override fun eventPage(): String = StringDecoder.decode("")

    override fun uploadUrl(): String = StringDecoder.decode("")

    override fun initData() {
        super.initData()
        sourceBitmap =
            BitmapUtils.createBlurredBackground(this, parameters?.path)
        // A null bitmap only shows a toast; the activity carries on, and prepareSavePath and
        // saveBitmap then do nothing.
        if (sourceBitmap == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        EventBus.getDefault().register(this)
        homePresenter.setMagicView(this@MakeMagicActivity)
    }

    override fun filePrefix(): String = StringDecoder.decode("")

    override fun prepareSavePath() {
        // Returns without calling super, so the base save-path preparation is skipped until both
        // the bitmap and the bean exist.
        if (sourceBitmap == null || magicBean == null) return
        parameters?.apply {
            // Replaces the caller's path with one in the app cache media directory, keyed by the
            // parameters id.
            path = basePath + parameters?.id + StringDecoder.decode("")
        }
        super.prepareSavePath()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }


    override fun saveBitmap() {
        sourceBitmap?.let {
            val result = BitmapUtils.saveBitmapAsJpeg(
                it,
                basePath,
                "${parameters?.id}${StringDecoder.decode("")}"
            )
            // Only a successful JPEG write records the event and requests magic details. A failed
            // write shows a toast instead.
            if (result) {
                AppStateManager.recordEvent(StringDecoder.decode(""), 1)
                homePresenter.requestMagicDetail()
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }

    override fun onLoadFailed(code: Int) {
        // UI work is posted to the main thread because this callback may arrive on another thread;
        // onLoadComplete does the same before building views.
        runOnUiThread {
            AppStateManager.hideLoading()
            Toast.makeText(
                this,
                StringDecoder.decode(""),
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    override fun onLoadComplete(code: Int) {
        runOnUiThread {
            setupGlView()
        }
    }

    override fun handleError(code: Int) {
        AppStateManager.hideLoading()
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun submitWallpaper() {
        WallpaperPathManager.ensureDefaultWallpaper(this)

        MagicWallpaperLauncher.showSuccessDialog(this, magicBean!!)

    }

    override fun updateImageView() {
        super.updateImageView()
        // Shows the blurred bitmap, which setupGlView later animates to hidden.
        findViewById<ImageView>(R.id.makeMagicImage).setImageBitmap(sourceBitmap)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InterstitialEvent) {
        val adConfig = AdManager.adConfig
        //adConfig空时，默认详情页广告概率
        val probability =
            adConfig?.closedInsetScreensProbability.takeIf { adConfig != null } ?: 30
        // Math.random() is in [0, 1), so this gives 0..99. With probability 30, values 0..29 pass
        // the check below, which is 30 out of 100.
        val targetNumber = (Math.random() * 100).toInt()
        Tag.infoTag(
            StringDecoder.decode("") + targetNumber + StringDecoder.decode("") + probability
        )
        if (targetNumber < probability) {
            AdSlot2.AdBuilder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.INSERT
            ).enableShowWhenLoaded().container(
                AdState2().apply {
                    // The ad is placed in the flLoadDetailAd2 container and shown as soon as it
                    // has loaded.
                    setContainer(findViewById<RelativeLayout>(R.id.flLoadDetailAd2))
                }
            ).build().show(this)
        }
    }

}
