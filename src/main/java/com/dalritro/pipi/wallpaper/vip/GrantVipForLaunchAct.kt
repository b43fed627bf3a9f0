/*
 * Runs a VIP purchase screen shown at launch: it shows an ad on entry, lets the user buy a product
 * (behind a login gate when required), and routes back presses through a retention helper before
 * leaving. Payment goes through payProduct, which builds a VipPayController and hands it to
 * PayManager. A successful payment calls dismissAndFinish, which waits one second and then
 * re-enters onBackPressed. Leaving goes through exitWithEvent and loadAdThen, which play an ad and
 * only afterwards finish the screen and open MainActivity. The isFinishing and isNavigatedToMain
 * flags keep that exit and the MainActivity start from running twice.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_vip_for_launch.*

import unnamed.AdSlot2
import unnamed.AdListener2
import unnamed.AppStateManager
import unnamed.BackSceneHelper
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.AdState2
import unnamed.NewUserGiftHelper
import unnamed.PayCallback
import unnamed.SplashConfigManager
import unnamed.VipPageCallback
import unnamed.VipPayController

class GrantVipForLaunchAct : BaseVipActivity(),
    VipPageCallback {

    /**
     * Turns a back press into a result (CLOSE, PAY_SUCCESSFUL or other) for onBackPressed, and is
     * told about pay clicks; it can be swapped through setPresenter.
     */
    private var presenter: BackSceneHelper =
        BackSceneHelper(this)

    /**
     * One instance is shared by payProduct and every VipPayController built here, and is released
     * in onDestroy.
     */
    private val aliPayHelper: AliPayHelper = AliPayHelper(this)

    // Launch ad slot → button → open VIP → pay result → back

    override fun initData() {
        super.initData()

        // Load launch ad
        AdSlot2.AdBuilder(AdTag.AD_11003).build().show(this@GrantVipForLaunchAct)

        aliPayHelper.setEventHelper(getHelper())
        // This back path finishes the screen and opens MainActivity like exitWithEvent, but
        // without the exit ad, the tracking event or the isFinishing flag; the guard in
        // navigateToMain stops a second MainActivity start if both paths run.
        aliPayHelper.setBackCallback {
            superOnBackPressed()
            navigateToMain()
        }
    }

    override fun initView() {
        super.initView()
        vipProductView.scene = VipProductView.Scene.LAUNCH_VIP
    }

    override fun initEvent() {
        super.initEvent()
        imgClose.setOnClickListener {
            onBackPressed()
        }
        // Each open-VIP click notifies the presenter and sends a click event, then pays either at
        // once or after a login.
        vipProductView.setOpenVipCallback { bean ->
            presenter.onPayClick()
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.createEventParams(
                    pageName = KeyedTextHelper.resolveText(""),
                    eventName = KeyedTextHelper.resolveText(""),
                    clickType = KeyedTextHelper.resolveText(""),
                    contentModule = KeyedTextHelper.resolveText(""),
                    productId = bean.showGoodsName.toString(),
                    payType = vipProductView.payType.code,
                    fromPage = getHelper()?.fromPage ?: ""
                )
            )
            // Login is demanded only when SplashConfigManager is initialized and the user is not
            // personally verified. The dialog ignores back presses and outside taps, so from this
            // branch the only way to payment is a successful login, which pays the same bean.
            if (SplashConfigManager.isInitialized() && !AppStateManager.isPersonalVerified()) {
                XPopup.Builder(this@GrantVipForLaunchAct)
                    .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(LoginDialog(this@GrantVipForLaunchAct).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallback {
                        override fun onSuccess() {
                            payProduct(bean)
                        }
                    }))
                    .show()
            } else {
                payProduct(bean)
            }
        }
    }

    private fun payProduct(it: VipProductBean) {
        // The pay type is read from the view when payment starts, not when the button was clicked,
        // so a choice changed during login is used.
        val payType = vipProductView.payType
        Tag.logi(KeyedTextHelper.resolveText("") + payType.des)
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.createEventParams(
                pageName = KeyedTextHelper.resolveText(""),
                eventName = KeyedTextHelper.resolveText(""),
                clickType = KeyedTextHelper.resolveText(""),
                contentModule = KeyedTextHelper.resolveText(""),
                productId = it.showGoodsName.toString(),
                payType = payType.code,
                fromPage = getHelper()?.fromPage ?: ""
            )
        )
        // Only auto-renew products are handed to aliPayHelper; other products leave its product
        // unchanged.
        if (PayManager.isAutoRenewProduct(it)) {
            aliPayHelper.setProduct(it)
        }
        val vipPayController = VipPayController(this@GrantVipForLaunchAct, it)
        // Only success acts: dismissAndFinish(0) starts the timed exit. Failure does nothing, so
        // the user stays on the page and can try again.
        vipPayController.amountCallback = object : PayCallback<Int, Int> {
            override fun onSuccess(result: Int) {
                dismissAndFinish(0)
            }

            override fun onFailure(result: Int) {}
        }
        vipPayController.payType = payType
        // When getHelper() returns null the controller gets a null eventHelper and no payMode is
        // recorded; otherwise the shared helper is updated in place.
        vipPayController.eventHelper = getHelper()?.apply {
            payMode = payType
        }
        vipPayController.aliPayHelper = aliPayHelper
        // The agreement checkbox is looked up inside the product view, not in the activity layout.
        vipPayController.checkBox = vipProductView.findViewById(R.id.cbAgree)
        PayManager.startPay(vipPayController)
    }

    private fun showRetainDialog(bean: VipProductBean) {
        XPopup.Builder(this@GrantVipForLaunchAct).asCustom(
            RetainVipDialog(
                this@GrantVipForLaunchAct,
                bean,
                {},
                { payProduct(it) })
        ).show()
    }

    override fun onStart() {
        super.onStart()

        // onStart runs each time the screen comes back to the foreground, so one instance can send
        // this page event several times.
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.createEventParams(
                pageName = KeyedTextHelper.resolveText(""),
                eventName = KeyedTextHelper.resolveText(""),
                contentModule = KeyedTextHelper.resolveText(""),
                fromPage = getHelper()?.fromPage ?: ""
            )
        )
    }

    /**
     * Set by the first navigateToMain call, so later exit paths do not start MainActivity again.
     */
    private var isNavigatedToMain = false
    /**
     * Set only in exitWithEvent; once true, both onBackPressed and exitWithEvent return at once.
     */
    private var isFinishing = false // 防止重复处理

    private fun navigateToMain() {
        if (!isNavigatedToMain) {
            isNavigatedToMain = true
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * 返回按钮处理
     */
    override fun onBackPressed() {

        // 防止重复处理
        if (isFinishing) {
            return
        }

        // A CLOSE result starts the ad-then-exit path, PAY_SUCCESSFUL runs the timed exit, and any
        // other result keeps the user on the page.
        presenter.handleBack(getHelper()){
            when(it){
                Detain4ClickBackScene.CLOSE -> {
                    exitWithEvent()

                }
                Detain4ClickBackScene.PAY_SUCCESSFUL->{
                    dismissAndFinish(0)
                }
                else->{

                }
            }
        }


    }

    private fun exitWithEvent() {
        if (isFinishing) {

            return
        }
        // The flag is set before the ad loads, so back presses while the ad or loading bar is
        // showing are dropped.
        isFinishing = true

        // 上报返回事件
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.createEventParams(
                pageName = KeyedTextHelper.resolveText(""),
                eventName = KeyedTextHelper.resolveText(""),
                clickType = KeyedTextHelper.resolveText(""),
                contentModule = KeyedTextHelper.resolveText(""),
                fromPage = getHelper()?.fromPage ?: ""
            )
        )
        // The screen is finished only after the ad closes, is skipped, fails, times out or fails
        // to show.
        loadAdThen {
            try {
                // 执行默认返回操作，避免递归
                superOnBackPressed()
                navigateToMain()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    /**
     * Lets the lambdas here run the base back handling without re-entering this class's
     * onBackPressed and its presenter logic.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * The code argument is not used; each call shows the gift, closes any popup still held by
     * WallPaperModuleHelper, and starts the delayed exit.
     */
    override fun dismissAndFinish(code: Int) {
        NewUserGiftHelper.showGift()
        WallPaperModuleHelper.getPopupRef()?.get()?.dismiss()
        waitThenBack()
    }

    fun getPresenter(): BackSceneHelper {
        return presenter
    }

    fun setPresenter(dg: BackSceneHelper) {
        presenter = dg
    }

    /**
     * 启动loading dialog，1S后返回
     */
    private fun waitThenBack() {
        AppStateManager.showProgressBar(KeyedTextHelper.resolveText(""), context = this)
        // The delay is 1000 ms on the main looper; the back press afterwards goes through the
        // presenter rather than finishing directly.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                dismissLoading()
                onBackPressed()
            },
            1000
        )
    }

    private fun dismissLoading() {
        AppStateManager.removeProgressBar(this@GrantVipForLaunchAct)
    }


    fun loadAdThen(onFinished: () -> Unit) {
        // The loading bar stays up until one of the ending callbacks below removes it.
        AppStateManager.showProgressBar(KeyedTextHelper.resolveText(""), context = this)
        AdSlot2.AdBuilder(AdTag.AD_11003)
            .listener(
                object : AdListener2() {
                    override fun onAdClosed(k: AdSlot2) {
                        dismissLoading()
                        onFinished()
                    }

                    override fun onAdSkipped(k: AdSlot2) {
                        dismissLoading()
                        onFinished()
                    }

                    override fun onAdFailed(k: AdSlot2) {
                        dismissLoading()
                        onFinished()
                    }

                    // A loaded ad is shown in flLaunch4Ad with its wrapper made visible;
                    // onFinished is not called here but waits for the ad to close or be skipped.
                    override fun onAdLoaded(k: AdSlot2) {
                        AdState2().apply {
                            container = flLaunch4Ad
                            llLaunchAd?.visibility = View.VISIBLE
                            k.display(this@GrantVipForLaunchAct, this)
                        }
                    }

                    override fun onAdTimeout(k: AdSlot2) {
                        dismissLoading()
                        onFinished()
                    }

                    override fun onAdShowFailed(k: AdSlot2) {
                        dismissLoading()
                        onFinished()
                    }

                }
            )
            .build()
            .show(this@GrantVipForLaunchAct)
    }

    companion object {
        /**
         * The helper is passed through setHelper before the Intent is sent, so getHelper() has it
         * once the screen starts.
         */
        fun start(context: Context, eventHelper: EventHelper) {
            setHelper(eventHelper)
            val starter = Intent(context, GrantVipForLaunchAct::class.java)
            context.startActivity(starter)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_for_launch
    }


    override fun onDestroy() {
        super.onDestroy()

        // The product view state is cleared and the pay helper released after the base teardown.
        val findViewById =
            vipProductView
        findViewById?.clearState()
        aliPayHelper.release()
    }
}
