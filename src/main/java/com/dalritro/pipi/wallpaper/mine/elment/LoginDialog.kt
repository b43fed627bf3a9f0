/*
 * A centred popup that asks the user to accept an agreement before starting a login request, then
 * reports the outcome to its listeners. initViews wires the views. The login button calls
 * requestLogin directly when the agreement box is checked. Otherwise it opens
 * ConfirmAgreementDialog, whose callback does the same. Both paths dismiss this popup.
 * requestLogin hands a WxLoginCallback to SdkManager.showAdPopup, and the result's level decides
 * between the success path (store config, post LoginEvent, notify callbacks) and the failure path
 * (toast, onFailed). EventTracker calls accompany setup and each click.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.noober.background.drawable.DrawableCreator
import com.talratra.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import unnamed.AppLifecycleTracker
import unnamed.AppStateManager
import unnamed.Callback3
import unnamed.CommonCallback
import unnamed.DensityUtil
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.LoginEvent
import unnamed.ReportUtils
import unnamed.SdkManager
import unnamed.Settings2
import unnamed.WxLoginCallback

/**
 * commonCallBack is optional and receives onSuccess(null) or onFailed() from the login result.
 */
class LoginDialog(var mContext: Context, var commonCallBack: CommonCallback? = null) : BaseCenterPopupView(mContext) {

    /**
     * Set through withLoginSuccessCallBack and invoked only when the result has level 0; while
     * null, success is not reported here.
     */
    var loginSuccessCallBack: LoginSuccessCallback? = null
    /**
     * Screen width minus 48dp; for example, a 1080px screen at density 3 gives 1080 - 144 = 936px.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

    /**
     * Uses the same value as getMaxWidth, so the popup always takes that exact width.
     */
    override fun getPopupWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    /**
     * Returns this so the setter can be chained on the constructor before the dialog is shown.
     */
    fun withLoginSuccessCallBack(callBack: LoginSuccessCallback): LoginDialog {
        this.loginSuccessCallBack = callBack
        return this
    }

    /**
     * setSkipAdOnResume is called first, before the SDK popup is shown.
     */
    private fun requestLogin() {
        AppLifecycleTracker.setSkipAdOnResume()
        SdkManager.showAdPopup(mContext, object : WxLoginCallback{
            override fun onLogin(xn: Settings2?) {
                // A null result falls through silently, and neither callback is called.
                xn?.run {
                    // Only level 0 counts as success; any other value takes the failure branch.
                    if (level == 0) {
                        Tag.logi(KeyedTextHelper.decode("") + xn)
                        val adConfig = xn
                        AppStateManager.setAdConfig(adConfig)
                        Toast.makeText(mContext, KeyedTextHelper.decode(""), Toast.LENGTH_SHORT).show()
                        //发送登录成功通知
                        EventBus.getDefault().post(LoginEvent(xn, true))
                        // Listeners are notified in this order: the LoginEvent is posted first,
                        // then loginSuccessCallBack, then tracking, and commonCallBack last.
                        loginSuccessCallBack?.onSuccess()

                        EventTracker.track(
                            event = KeyedTextHelper.decode(""),
                            trackData = EventTracker.createEvent(
                                page = KeyedTextHelper.decode(""),
                                area = KeyedTextHelper.decode(""),
                                object_ = KeyedTextHelper.decode(""),
                                result = KeyedTextHelper.decode("")
                            )
                        )
                        commonCallBack?.onSuccess(null)
                    } else {
                        // On failure the host field is shown as the toast text, and
                        // loginSuccessCallBack is not called.
                        ToastUtils.showShort(xn.host)
                        commonCallBack?.onFailed()
                    }
                }
            }

            // User info is only logged and changes no state.
            override fun onUserInfo(user: UserInfo?) {
                Tag.logi(KeyedTextHelper.decode("") + user?.toString())
            }

        })
    }

    interface LoginSuccessCallback{
        fun onSuccess()
    }


    override fun getImplLayoutId(): Int = R.layout.layout_dialog_login

    override fun initViews() {
        super.initViews()

        val loginBtnView = findViewById<View>(R.id.vLogin)

        // The button background is replaced only when already logged in, giving a 24dp corner
        // radius in the theme colour; otherwise the layout's own background stays.
        if (AppStateManager.isLoggedIn()) {
            val builder = DrawableCreator.Builder()
            builder.setCornersRadius(DensityUtil.dp2px(24, context).toFloat())
                .setSolidColor(
                    ColorUtils.getColor(R.color.theme_color_nature)
                )
            loginBtnView.background = builder.build()
        }

        //埋点
        EventTracker.track(
            event = KeyedTextHelper.decode(""),
            trackData = EventTracker.createEvent(
                page = KeyedTextHelper.decode(""),
                area = KeyedTextHelper.decode(""),
                result = KeyedTextHelper.decode("")
            )
        )

        // The whole row acts as a toggle for the agreement checkbox.
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {

            EventTracker.track(
                event = KeyedTextHelper.decode(""),
                trackData = EventTracker.createEvent(
                    page = KeyedTextHelper.decode(""),
                    area = KeyedTextHelper.decode(""),
                    object_ = KeyedTextHelper.decode(""),
                    result = KeyedTextHelper.decode("")
                )
            )
            // Reads the checkbox and writes back its inverse, so each tap flips it once.
            findViewById<CheckBox>(R.id.cbAgree).isChecked =
                !findViewById<CheckBox>(R.id.cbAgree).isChecked
        }


        loginBtnView.setOnClickListener {

            //埋点登录按钮点击事件
            EventTracker.track(
                event = KeyedTextHelper.decode(""),
                trackData = EventTracker.createEvent(
                    page = KeyedTextHelper.decode(""),
                    area = KeyedTextHelper.decode(""),
                    object_ = KeyedTextHelper.decode(""),
                    result = KeyedTextHelper.decode("")
                )
            )

            // A checked box skips the confirmation dialog.
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                requestLogin()
                // The popup closes right after the request starts, and the result arrives later
                // through the anonymous WxLoginCallback.
                dismiss()
            } else {
                //埋点
                EventTracker.track(
                    event = KeyedTextHelper.decode(""),
                    trackData = EventTracker.createEvent(
                        page = KeyedTextHelper.decode(""),
                        area = KeyedTextHelper.decode(""),
                        result = KeyedTextHelper.decode("")
                    )
                )
                XPopup.Builder(mContext).asCustom(
                    ConfirmAgreementDialog(
                        mContext,
                        object : Callback3<Int> {
                            // The Int passed back is not inspected; any call proceeds to login and
                            // closes this popup.
                            override fun call(result: Int) {
                                requestLogin()
                                dismiss()
                            }
                        }
                    )
                ).show()
            }
        }

        // Closing here sends no callback to either listener.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        // Both agreement links pass the context to ReportUtils instead of acting inside the
        // dialog.
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            ReportUtils.reportUserAppExtra(mContext)
        }
        findViewById<TextView>(R.id.tvAgreement2).setOnClickListener {
            ReportUtils.reportWithExtraField(mContext)
        }
    }
}
