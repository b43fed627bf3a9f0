/*
 * Lets the user set this app's transparent live wallpaper, gated by membership state and a runtime
 * permission. A tap on the setup area stores a preference, logs an event and checks three
 * AppStateManager states. If none holds, it shows a toast and opens the VIP page. Otherwise it
 * requests the permission and, once granted, either reports success at once when the wallpaper
 * service is already active or starts an external screen with request code 100. onActivityResult
 * checks the actual wallpaper state again rather than trusting the result code. EventBus
 * registration happens on page resume and is undone in onDestroy, so the VipEvent and PageEvent
 * handlers only fire in between.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppLifecycleTracker
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.IntegralAnimator
import unnamed.KeyedTextHelper
import unnamed.PageEvent
import unnamed.PageTagUtils
import unnamed.StringMatcher
import unnamed.VipEvent
import unnamed.VipNavigator

class TransparentActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_transparent
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<RelativeLayout>(R.id.transparent_screen_setup).setOnClickListener {
            // The preference is written on every tap, before the membership check, so it is stored
            // even when the user is sent to the VIP page.
            SPUtils.getInstance().put(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""))
            checkAccessThenRequest()
        }

    }

    private fun checkAccessThenRequest() {
        EventTracker.track(
            KeyedTextHelper.decode(""), EventTracker.copy(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                fromPage = getPageTag().info
            )
        )

        // 满足任一状态才继续申请权限，否则提示并跳转开通页
        if (AppStateManager.hasVipTypeOne() ||
            AppStateManager.hasVipTypeTwo() ||
            AppStateManager.hasVipTypeThree()
        ) {
            requestPermission()
        } else {
            ToastUtils.showShort(KeyedTextHelper.decode(""))
            // The VIP page gets the TRANSPARENT tag's des as its source, while the tracking events
            // use getPageTag().info instead.
            VipNavigator.openVipPage(this, EventHelper().also {
                it.fromPage = PageTag.TRANSPARENT.des
            })
        }
    }

    private fun requestPermission() {
        PermissionUtils.permission(KeyedTextHelper.decode(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // Only reached after the permission is granted; a denial just shows a toast
                    // and ends the flow, with no retry here.
                    launchWallpaperPicker()
                }

                override fun onDenied() {
                    ToastUtils.showShort(KeyedTextHelper.decode(""))
                }
            }).request()
    }

    /**
     * 透明壁纸已生效时直接走设置成功流程，否则发起设置请求并在 onActivityResult 中处理结果
     */
    private fun launchWallpaperPicker() {
        if (isTransparentWallpaperActive()) {
            WallPaperModuleHelper.callBySetSuccessful(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER,
                tag = getPageTag()
            )
        } else {
            // The action and the extra key are decoded at run time; the extra carries the
            // component of TransparentWallpaperService2, so the launched screen is pointed at this
            // app's own service.
            val intent = Intent(KeyedTextHelper.decode(""))
            intent.putExtra(
                KeyedTextHelper.decode(""),
                ComponentName(applicationContext, TransparentWallpaperService2::class.java)
            )
            AppLifecycleTracker.setSkipAdOnResume()
            // Request code 100 must match the check in onActivityResult; results with any other
            // code are ignored there.
            startActivityForResult(intent, 100)
        }
    }

    /**
     * Returns true only when a live wallpaper is set and both its service class name and its
     * package match this app's TransparentWallpaperService2, compared through StringMatcher.
     * WallpaperManager.getWallpaperInfo returns null for a static wallpaper, which gives false.
     */
    private fun isTransparentWallpaperActive(): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(
            applicationContext
        )
        if (wallpaperManager == null) {
            return false
        }
        val wallpaperInfo = wallpaperManager.wallpaperInfo
        if (wallpaperInfo == null ||
            applicationContext == null ||
            !StringMatcher.matches(
                TransparentWallpaperService2::class.java.name,
                wallpaperInfo.serviceName, true
            ) ||
            !StringMatcher.matches(
                applicationContext.packageName, wallpaperInfo.packageName, true
            )
        ) {
            return false
        }
        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode and data are ignored and success is decided by querying the current
        // wallpaper. A cancelled screen that still left the service active counts as success, and
        // an OK result without it does not.
        if (requestCode == 100 && isTransparentWallpaperActive()) {
            WallPaperModuleHelper.callBySetSuccessful(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER,
                tag = getPageTag()
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onPageResume; without this the destroyed activity would
        // stay subscribed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VipEvent) {
        // Any VipEvent received while registered goes straight to the permission request, without
        // checking the three AppStateManager states again.
        requestPermission()
    }

    override fun onPageResume() {
        super.onPageResume()

        // onPageResume can run many times, and EventBus rejects a second register of the same
        // subscriber, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        EventTracker.track(
            KeyedTextHelper.decode(""), EventTracker.copy(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                detail = KeyedTextHelper.decode(""),
                fromPage = getPageTag().info
            )
        )

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageEvent) {
        if (event.des == PageTag.TRANSPARENT.des) {
            // Only events tagged with this page's des get here; the animation also needs canShow
            // and the absence of the VipTypeOne state.
            if (IntegralAnimator.canShow() && !AppStateManager.hasVipTypeOne()) {
                IntegralAnimator.play(this)
            }
        }
    }

    companion object {
        fun start(context: Context, fromPage: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TransparentActivity::class.java)
            // fromPage defaults to UNKNOWN and is written into the intent through PageTagUtils
            // before launch.
            PageTagUtils.instance.putPageTag(intent, fromPage)
            context.startActivity(intent)
        }
    }
}
