/*
 * A bottom popup that confirms a single purchase for the item held in the event helper, pays for
 * it, and reports success to the caller. initData chooses the payment method and the product to
 * sell from the item's type. initView then shows that choice, so both fields must be set before
 * rendering. The pay button hands a configured VipPayController to PayManager; on success the item
 * is unlocked through FreeVipHelper, the caller's callback fires and the popup closes. The data
 * setup and each user action record an analytics event tagged with the item type label, its execId
 * and the pay mode label.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.AppStateManager
import unnamed.DialogTask
import unnamed.EventPayload
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.LaunchHelper
import unnamed.PayCallback
import unnamed.VipPayController

/**
 * Runs as a DialogTask as well as a popup; commonCallBack receives onSuccess(0) only after a
 * successful payment.
 */
class SinglePayConfirmDialog(
    /**
     * Activity对象
     */
    var mActivity: Activity,
    var scene: SinglePayDialog.Scene,
    var eventHelper: EventHelper,
    var commonCallBack: PayCallback<Int, Int>,
) : BaseBottomPopupView(mActivity), DialogTask {
    /**
     * Starts as ALI but is replaced in initData by the method that matches the installed apps;
     * initView, getPayTypeStr and the pay controller all read it.
     */
    private var payType = PayType.ALI
    /**
     * Stays null when the item is not a BaseBean, or is a type other than the two wallpaper kinds
     * or THEME, which makes the pay button show a toast instead of paying.
     */
    private var vipProduct: VipProductBean? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_single_pay_confirm
    /**
     * Prefers Alipay when it is installed and otherwise falls back to WeChat, so WX is chosen
     * without checking that WeChat is present. Wallpapers sell PayManager's last product, themes
     * its selected one.
     */
    override fun initData() {
        val bean = eventHelper.bean
        val instance = PayManager
        //智能选择支付方式
        payType = if (instance.isAliPayInstalled()) PayType.ALI else PayType.WX

        if (bean is BaseBean) {
            val beanType = bean.beanType
            vipProduct = when (beanType) {
                BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> {
                    instance.getLastProduct()
                }

                BeanType.THEME -> {
                    instance.getSelectedProduct()
                }

                else -> {
                    null
                }
            }
        }
        // Logged only when an item exists; the pay mode recorded is the one just chosen above.
        eventHelper.bean?.let {
            EventTracker.trackEvent(
                KeyedTextHelper.resolveText(""),
                EventTracker.createParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    eventDesc = KeyedTextHelper.resolveText(""),
                    extValueStr = getBeanTypeStr(it),
                    extValueId = it.execId,
                    payMode = getPayTypeStr(),
                )
            )
        }
    }

    override fun onCreated() {
        super.onCreated()
        // Hands control to the DialogTask default once the popup has been created.
        execute()
    }

    override fun initEvent() {
        // Logs a close event, with the same item fields as the other events, before dismissing.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //点击关闭按钮
            eventHelper.bean?.let {
                EventTracker.trackEvent(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.createParams(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        getBeanTypeStr(it),
                        it.execId,
                        payMode = getPayTypeStr(),
                    )
                )
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgreementInfo).setOnClickListener {
            //点击协议
            val first = KeyedTextHelper.resolveText("")
            // The channel-dependent value is joined between fixed text pieces to form the payload
            // that LaunchHelper opens.
            val docUrl = AppStateManager.getTitleForChannel()
            LaunchHelper.launchFromPayload(
                mActivity,
                KeyedTextHelper.resolveText("") + docUrl +
                    KeyedTextHelper.resolveText("") + first +
                    KeyedTextHelper.resolveText("")
            )
        }

        findViewById<LinearLayout>(R.id.llPay).setOnClickListener {
            //立即支付
            val product = vipProduct
            // When no product was resolved, a toast is shown instead and nothing is tracked or
            // paid.
            product?.let { paramBean ->
                val eventBean = eventHelper.bean
                if (eventBean != null) {
                    EventTracker.trackEvent(
                        KeyedTextHelper.resolveText(""),
                        EventTracker.createParams(
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            getBeanTypeStr(eventBean),
                            eventBean.execId,
                            payMode = getPayTypeStr(),
                        )
                    )
                }
                PayManager.startPay(VipPayController(mActivity, paramBean).apply {
                    amountCallback = object : PayCallback<Int, Int> {
                        // The item is unlocked before the caller is notified, so the caller
                        // already sees it unlocked when onSuccess arrives.
                        override fun onSuccess(t: Int) {
                            //支付成功
                            refreshFreeVip()
                            commonCallBack.onSuccess(0)
                            dismiss()
                        }

                        override fun onFailure(code: Int) {

                        }
                    }
                    // Inside apply, a bare payType refers to the controller, so the dialog's value
                    // is copied in first and then read back into the helper; swapping these lines
                    // would record the controller's previous mode.
                    payType = this@SinglePayConfirmDialog.payType
                    val helper = this@SinglePayConfirmDialog.eventHelper
                    helper.payMode = this.payType
                    // The helper is the dialog's own eventHelper object, so this scene and pay
                    // mode also stay on it for the dialog's later use.
                    helper.payScene = PayScene.SINGLE_PAY
                    eventHelper = helper
                    sourceTag = this@SinglePayConfirmDialog.getExtra()
                })
            } ?: ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }
    }

    /**
     * Only BaseBean items can be unlocked, using the same execId and type the payment was made
     * for.
     */
    private fun refreshFreeVip() {
        val bean = eventHelper.bean
        if (bean is BaseBean) {
            FreeVipHelper.unlockByType(bean.execId, bean.beanType)
        }
    }

    /**
     * Builds the JSON source tag from the item's type and execId. It returns an empty string when
     * there is no item, the item is not a BaseBean, its execId is empty or its type is NONE.
     */
    private fun getExtra(): String {
        var result = ""
        val eventBean = eventHelper.bean ?: return result
        if (eventBean is BaseBean) {
            val execId = eventBean.execId
            val beanType = eventBean.beanType
            if (TextUtils.isEmpty(execId).not() && beanType != BeanType.NONE) {
                result =
                    VipPayController.buildJson(beanType, execId)
            }
        }
        return result
    }

    /**
     * Delegates to DialogTask's version by naming that supertype explicitly.
     */
    override fun execute() {
        super<DialogTask>.execute()
    }

    override fun release() {
    }

    /**
     * Picks the icon and label from payType and shows the price only when a product was resolved,
     * so it depends on initData having run first.
     */
    override fun initView() {
        //渲染页面信息
        if (payType == PayType.ALI) {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_ali_pay)
            findViewById<TextView>(R.id.tvPayInfo)
                .text = KeyedTextHelper.resolveText("")
        } else {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_wechat_pay)
            findViewById<TextView>(R.id.tvPayInfo)
                .text = KeyedTextHelper.resolveText("")
        }
        vipProduct?.let {
            findViewById<TextView>(R.id.tvPrice).text =
                KeyedTextHelper.resolveText("") + it.showAmount
        }
    }

    /**
     * Maps the pay type to its analytics label; any other type yields an empty string.
     */
    fun getPayTypeStr(): String {
        return when (payType) {
            PayType.WX -> {
                KeyedTextHelper.resolveText("")
            }

            PayType.ALI -> {
                KeyedTextHelper.resolveText("")
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Labels the item's type for analytics; payloads that are not BaseBean, or types other than
     * the three handled, yield an empty string.
     */
    fun getBeanTypeStr(payload: EventPayload): String {
        var result = ""
        if (payload is BaseBean) {
            when (payload.beanType) {
                BeanType.WALLPAPER_STATIC -> {
                    result = KeyedTextHelper.resolveText("")
                }

                BeanType.WALLPAPER_DYNAMIC -> {
                    result = KeyedTextHelper.resolveText("")
                }

                BeanType.THEME -> {
                    result = KeyedTextHelper.resolveText("")
                }

                else -> {}
            }
        }
        return result
    }
}
