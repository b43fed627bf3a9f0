/*
 * Shows a full-screen preview of one touch wallpaper and lets the user set it, unlocking it first
 * through a permission check or a rewarded ad when needed. startDetail packs the bean, a
 * check-more flag and a page tag into the intent. readIntent registers with EventBus and reads
 * those extras, and loadData resolves the bean. On success, initWithBean builds a GLSurfaceView
 * with a preview renderer and forwards touches to it on the GL thread. updateState refreshes the
 * button and guide after an unlock or a VIP event, and onDestroy undoes the EventBus registration.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdCallback
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.TouchWallpaperLoader
import unnamed.TouchWallpaperManager
import unnamed.UserInfoEvent

class TouchWallpaperDetailAct : BaseActivity() {

    /**
     * Stays null until readIntent, or when the extra is missing or of another type; most later
     * steps return early on null.
     */
    var bean: TouchWallpaperBean? = null
    /**
     * renderer and glView are created together in initWithBean, so both stay null until the loader
     * succeeds.
     */
    private var renderer: TouchWallpaperRenderer? = null
    private var glView: GLSurfaceView? = null
    /**
     * Counts onStart calls so that only returns to the page, not the first start, report a page
     * view.
     */
    private var startCount = 0
    private var isShowCheckMore = false

    companion object {
        @JvmField
        val EXTRA_BEAN = KeyedTextHelper.resolveText("")
        @JvmField
        val KEY_LOTTIE_SHOWED = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_SHOW_CHECK_MORE = KeyedTextHelper.resolveText("")
        const val REQUEST_VIP_FOR_TOUCH_SET = 300

        /**
         * Both optional arguments have defaults, so callers can pass only a context and a bean.
         */
        fun startDetail(context: Context, bean: TouchWallpaperBean, showCheckMore: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, TouchWallpaperDetailAct::class.java).apply {
                PageTagUtils.putPageTag(this, pageTag)
                putExtra(EXTRA_BEAN, bean)
                putExtra(EXTRA_SHOW_CHECK_MORE, showCheckMore)
            })
        }
    }

    override fun getLayoutId() = R.layout.activity_touch_wallpaper_detail

    override fun readIntent() {
        super.readIntent()
        // Registration here is balanced by the unregister in onDestroy; onMessageEvent receives
        // nothing without it.
        EventBus.getDefault().register(this)
        bean = intent.getSerializableExtra(EXTRA_BEAN) as? TouchWallpaperBean
        isShowCheckMore = intent.getBooleanExtra(EXTRA_SHOW_CHECK_MORE, false)
    }

    /**
     * The preview UI is built only in the success callback; on failure the user gets a toast and
     * an empty GL container.
     */
    override fun loadData() {
        super.loadData()
        val b = bean ?: return
        TouchWallpaperLoader(b, object : PayCallback<TouchWallpaperBean, TouchWallpaperBean> {
            override fun onSuccess(r: TouchWallpaperBean) {
                Tag.infoTag(KeyedTextHelper.resolveText(""))
                initWithBean(r)
            }
            override fun onFailure(r: TouchWallpaperBean) {
                ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            }
        }).load()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initWithBean(b: TouchWallpaperBean) {
        TouchWallpaperManager.setPreviewBean(b)
        // Requests an OpenGL ES 2.0 context, which must be set before setRenderer.
        glView = GLSurfaceView(this).apply { setEGLContextClientVersion(2) }
        renderer = TouchWallpaperRenderer(this, TouchWallpaperRenderer.Type.PREVIEW)
        glView!!.setRenderer(renderer)
        findViewById<FrameLayout>(R.id.glContainer).apply {
            removeView(glView)
            addView(glView)
        }
        // 点击设置壁纸按钮
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener { setWallpaper(b) }
        // 按下/移动时隐藏手势引导并把触点交给渲染器，抬起时上报并通知渲染器
        glView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    if (isLottieVisible) {
                        findViewById<View>(R.id.lottieView).visibility = View.GONE
                        isLottieVisible = false
                    }
                    // MotionEvent 分发后会被回收，先取出坐标再交给 GL 线程
                    val x = event.x
                    val y = event.y
                    // queueEvent runs the lambda on the GL thread, so the renderer is only touched
                    // from its own thread.
                    glView!!.queueEvent { renderer?.onTouchAt(x, y) }
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // onFirstSet also runs on the GL thread, so its event report is sent from
                    // there.
                    glView!!.queueEvent { onFirstSet(b) }
                    true
                }
                else -> false
            }
        }
        // 无需广告解锁时：显示引导并更新按钮文字
        if (!AdManager.canShowAd() || AppStateManager.shouldShowPrompt()) {
            // This branch is taken when ads cannot be shown or AppStateManager asks for a prompt;
            // the wallpaper is then treated as usable without unlocking.
            showLottie()
            updateBtnText()
        } else if (renderer?.isLoaded() == false) {
            findViewById<TextView>(R.id.tvSetWallpaper).text = KeyedTextHelper.resolveText("")
            renderer?.showGuide(findViewById<RelativeLayout>(R.id.rlGuideAnimContainer))
        } else {
            showLottie(); updateBtnText()
        }
        // Reports the first page view; later ones come from onStart and updateState.
        onPageShow()
    }

    /** 抬起手指后：上报事件并通知渲染器 */
    private fun onFirstSet(b: TouchWallpaperBean) {
        // The vip state is picked by execVipFeatures == 1; any other value takes the second text.
        EventTracker.report(KeyedTextHelper.resolveText(""), EventTracker.buildPayload(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), contents = KeyedTextHelper.resolveText(""), source = getSource(), objectId = b.id, fromPage = getPageTag().info, vipState = KeyedTextHelper.resolveText(if (b.execVipFeatures == 1) "" else "")))
        renderer?.requestRender()
    }

    /**
     * Set true by showLottie and cleared by the timeout or the first touch, so the touch handler
     * hides the hint at most once.
     */
    private var isLottieVisible = false

    private fun showLottie() {
        // The hint shows only while TouchWallpaperManager.isFlagSaved is false. It hides itself
        // after 3500 ms, or earlier on the first touch.
        if (!TouchWallpaperManager.isFlagSaved) {
            findViewById<View>(R.id.lottieView)?.visibility = View.VISIBLE
            isLottieVisible = true
            SPUtils.getInstance().put(KEY_LOTTIE_SHOWED, true)
            findViewById<View>(R.id.lottieView)?.postDelayed({
                findViewById<View>(R.id.lottieView)?.visibility = View.GONE
                isLottieVisible = false
            }, 3500)
        } else {
            findViewById<View>(R.id.lottieView)?.visibility = View.GONE
        }
    }

    /** 重置渲染器状态、更新按钮文字并显示手势引导 */
    private fun updateBtnText() {
        // When called from initWithBean's first branch, showLottie runs twice, and each call posts
        // a fresh 3500 ms hide.
        renderer?.resetState()
        findViewById<TextView>(R.id.tvSetWallpaper)?.text = KeyedTextHelper.resolveText("")
        showLottie()
    }

    private fun setWallpaper(b: TouchWallpaperBean) {
        // 上报点击事件
        EventTracker.report(KeyedTextHelper.resolveText(""), EventTracker.buildPayload(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), if (renderer?.isLoaded() == true) KeyedTextHelper.resolveText("") else KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), objectId = b.id, fromPage = getPageTag().info, vipState = KeyedTextHelper.resolveText(if (b.execVipFeatures == 1) "" else "")))
        // The wallpaper is set directly when ads are off or the renderer reports loaded. Otherwise
        // it goes through the unlock flow.
        if (!AdManager.canShowAd() || renderer?.isLoaded() == true) {
            execSet()
        } else {
            showAdThenSet()
        }
    }

    /** 需要解锁时：先走广告/会员校验，成功后刷新状态 */
    private fun showAdThenSet() {
        // Reads the field, not the argument of setWallpaper; with a null bean nothing happens.
        val b = bean ?: return
        WallPaperModuleHelper.checkWallpaperPermission(this, EventHelper().apply {
            bean = b; actionType = 13
        }, object : PayCallback<Int, Int> {
            override fun onSuccess(arg: Int) { updateState() }
            // Only beans whose execVipFeatures is not 1 fall through to the support dialog; for
            // the others a failed check ends the flow.
            override fun onFailure(arg: Int) {
                if (bean?.execVipFeatures != 1) showRewardAdThenSet(bean!!)
            }
        })
    }

    /**
     * Used after any unlock path; it refreshes the UI and reports a page view but does not set the
     * wallpaper itself.
     */
    private fun updateState() {
        updateBtnText()
        onPageShow()
    }

    /**
     * With no bean, an empty id is reported.
     */
    private fun onPageShow() {
        EventTracker.report(KeyedTextHelper.resolveText(""), EventTracker.buildPayload(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), contents = KeyedTextHelper.resolveText(""), source = getSource(), objectId = bean?.id ?: "", fromPage = getPageTag().info, vipState = KeyedTextHelper.resolveText(if (bean?.execVipFeatures == 1) "" else "")))
    }

    private fun showRewardAdThenSet(b: TouchWallpaperBean) {
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = b; actionType = 14
        }, object : AdCallback {
            // Runs only after the user accepts the support dialog. It then loads ad AD_44035 and
            // shows it as soon as it loads.
            override fun onSuccess() {
                AppStateManager.reportEvent(KeyedTextHelper.resolveText(""), 1)
                AdSlot2.AdBuilder(AdTag.AD_44035).enableShowWhenLoaded()
                    .listener(object : AdListener2() {
                        override fun onAdShown(s: AdSlot2) { AppStateManager.hideLoading() }
                        // Closing the ad refreshes the button and guide through updateState; the
                        // user must press the button again to set the wallpaper.
                        override fun onAdClosed(s: AdSlot2) { updateState() }
                        override fun onAdFailed(s: AdSlot2) { AppStateManager.hideLoading(); ToastUtils.showShort(KeyedTextHelper.resolveText("")) }
                        override fun onAdLoaded(s: AdSlot2) {
                            // On a special channel, a loaded AD_22020 is also shown on top of the
                            // current activity, bypassing the usual limit.
                            if (AdManager.isSpecialChannel()) AdSlot2.AdBuilder(AdTag.AD_22020).enableBypassLimit().enableShowWhenLoaded().build().show(ActivityUtils.getTopActivity())
                        }
                    }).build().show(this@TouchWallpaperDetailAct)
            }
        })
    }

    /**
     * Nothing happens when bean is null. The success callback is reached only through
     * applyWallpaper's completion lambda.
     */
    private fun execSet() {
        bean?.let { b ->
            TouchWallpaperManager.applyWallpaper(this, b) {
                WallPaperModuleHelper.callBySetSuccessful(this@TouchWallpaperDetailAct, SetSuccessScene.TOUCH_WALLPAPER, b, getPageTag())
            }
        }
    }

    /**
     * Returns an empty source when ads are off, and otherwise one of two texts chosen by the
     * renderer's loaded state.
     */
    private fun getSource(): String =
        if (!AdManager.canShowAd()) "" else if (renderer?.isLoaded() == true) KeyedTextHelper.resolveText("") else KeyedTextHelper.resolveText("")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A success is reported only for request 300, and only if the touch wallpaper is active
        // once control returns; the result code is not checked.
        if (requestCode == REQUEST_VIP_FOR_TOUCH_SET && TouchWallpaperManager.isTouchWallpaperActive(this)) {
            WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.TOUCH_WALLPAPER, bean, getPageTag())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        // VIP users need no unlock, so a user event with vip == 1 refreshes the page state on the
        // main thread.
        if (event.userInfo?.vip == 1) updateState()
    }

    /**
     * The GL calls are skipped until initWithBean has created the renderer, since glView does not
     * exist before then.
     */
    override fun onPause() { super.onPause(); if (renderer != null) glView?.onPause() }
    override fun onResume() { super.onResume(); if (renderer != null) glView?.onResume() }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the renderer's resources; the GLSurfaceView itself goes away with the
        // activity's views.
        renderer?.release()
    }

    override fun onStart() {
        startCount++
        super.onStart()
        // With counts 1, 2, 3…, a page view is reported on the second start and every one after
        // it.
        if (startCount > 1) onPageShow()
    }

    override fun initView() {
        // Uses the flag read in readIntent; with no extra it defaults to false and the link stays
        // hidden.
        findViewById<TextView>(R.id.tvCheckMore).visibility = if (isShowCheckMore) View.VISIBLE else View.GONE
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        // Reports the click, opens the touch wallpaper list tagged as coming from this detail
        // page, and finishes this screen.
        findViewById<TextView>(R.id.tvCheckMore).setOnClickListener {
            val bn = bean
            EventTracker.report(KeyedTextHelper.resolveText(""), EventTracker.buildPayload(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), getSource(), bean?.id ?: "", fromPage = getPageTag().info, vipState = KeyedTextHelper.resolveText(if (bn?.execVipFeatures == 1) "" else "")))
            TouchWallpaperListAct.start(this, PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        }
    }
}
