/*
 * Runs the VIP purchase flow as one process-wide object. startPay picks a route from the pay type,
 * the product's auto-renew property and an A/B group: an agreement dialog, a signed in-app
 * purchase, or a one-off purchase through the SDK's inner-buy service. Purchase callbacks log a
 * tracking event, upload product details, post a delayed main-thread message and open success,
 * auto-renewal, detain or failure popups, which end in the controller's amountCallback or start a
 * retry. Product lists come from PayModel, and the first item of each of two groups is cached as
 * the selected and last product. Source strings, the current order, the order-ready flag and a
 * seconds counter ticked by a Timer are shared state in the object, and the countdown reports to a
 * single PayResultListener.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONException
import org.json.JSONObject
import unnamed.ABTestHelper
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.IntPairCallback
import unnamed.PayModel
import unnamed.PayStatistics
import unnamed.SdkManager
import unnamed.StringDecoder
import unnamed.VipPayController
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * 支付流程统一管理类
 */
object PayManager {

    /**
     * Created lazily on the main looper. Successful purchases post message 4096 here with a 1000
     * ms delay, and clearHandlerMessages drops everything still queued.
     */
    private val postLoginHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    // 倒计时定时器
    private var pollTimer: Timer? = null
    /**
     * Plain strings set through the setters and reset to empty by
     * initInfo4SupportAuthorDialogButtonByVipProductList. Within this object only their getters
     * read them.
     */
    private var sourceId = ""
    private var pageSource = ""
    /**
     * 支付倒计时监听
     */
    private var payListener: PayResultListener? = null

    /**
     * 单次支付商品
     */
    private var selectedProduct: VipProductBean? = null

    /**
     * 单次支付商品
     */
    private var lastProduct: VipProductBean? = null

    /**
     * 倒计时剩余秒数
     */
    private var countdownSeconds = 0

    /**
     * 是否已经拿到内购订单
     */
    private var orderReady = false

    /**
     * 最近一次内购下单结果
     */
    var currentOrder: FunctionInnerBuy.PurchaseResult? = null

    /**
     * The property is written through the object name because the parameter has the same name and
     * shadows it; setPageSource does the same.
     */
    fun setSourceId(sourceId: String) {
        PayManager.sourceId = sourceId
    }

    fun setPageSource(pageSource: String) {
        PayManager.pageSource = pageSource
    }

    fun getSourceId(): String {
        return sourceId
    }

    fun getPageSource(): String {
        return pageSource
    }

    /**
     * 清空记录并重新拉取商品列表
     */
    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        // Both sources are cleared before the fetch. The fetched list is discarded because
        // getOrderItemList is a no-op, and a failure is ignored through the default
        // vipPurchaseGoods.
        sourceId = ""
        pageSource = ""
        getProductList(getOrderItemList = {})
    }

    /**
     * 开始支付
     */
    fun startPay(controller: VipPayController) {
        controller.activity
        val product = controller.product
        val eventHelper = controller.eventHelper
        // A default name is filled in only when a helper exists and its value is null or empty, so
        // a name set by the caller is kept. The activity type below follows the same rule.
        if (TextUtils.isEmpty(eventHelper?.eventName ?: "") && eventHelper != null) {
            eventHelper.eventName = StringDecoder.decode("")
        }
        if (TextUtils.isEmpty(eventHelper?.activityType ?: "") && eventHelper != null) {
            eventHelper.activityType = StringDecoder.decode("")
        }
        // Sent before the pay-type check, so the start report goes out even when the payment is
        // aborted just below. Its result is ignored.
        requestPayInfo()
        PayStatistics.record()
        Tag.logi(StringDecoder.decode("") + controller.payType.des)
        // For ALI, when the package tested here is missing, the flow shows a toast and returns.
        // amountCallback is not called on this path.
        if (controller.payType == PayType.ALI
            && !AppUtils.isAppInstalled(StringDecoder.decode(""))
        ) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        PayStatistics.record()
        // Routing: an auto-renew product paid with ALI goes to the proxy dialog in group 0 or when
        // no group matches, to the check-box confirmation in group 1, and straight to
        // payBySignType in group 2. An auto-renew product with any other pay type goes straight to
        // payBySignType. Any other product takes payNoAutoRenewal whatever the pay type.
        if (isAutoRenewProduct(product)) {
            if (controller.payType == PayType.ALI) {
                if (ABTestHelper.isGroup(ABType.CHECK_IS_AGREE_PROXY, 0)) {
                    showAutoRenewalProxyDialog(controller)
                } else if (ABTestHelper.isGroup(ABType.CHECK_IS_AGREE_PROXY, 1)) {
                    checkIsAgreeProxy4Auto(controller)
                } else if (ABTestHelper.isGroup(ABType.CHECK_IS_AGREE_PROXY, 2)) {
                    payBySignType(controller)
                } else {
                    showAutoRenewalProxyDialog(controller)
                }
            } else {
                payBySignType(controller)
            }
        } else {
            payNoAutoRenewal(controller)
        }
    }

    /**
     * 设置倒计时监听，首次设置时开始30分钟倒计时
     */
    fun setPayListener(listener: PayResultListener) {
        // The listener is replaced on every call. The 1800-second (30 minute) countdown starts
        // only while the stored flag is unset, and startCountdown sets that flag, so later calls
        // just swap the listener that receives ticks from any timer already running.
        this.payListener = listener
        if (isOrderReady()) {
            countdownSeconds = 1800
            startCountdown()
        }
    }

    /**
     * 设置单次支付商品
     */
    fun setSelectedProduct(product: VipProductBean?) {
        this.selectedProduct = product
    }

    /**
     * 获取单次支付商品
     */
    fun getSelectedProduct(): VipProductBean? {
        return selectedProduct
    }

    /**
     * 获取单次支付商品
     */
    fun getLastProduct(): VipProductBean? {
        return lastProduct
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // The flag is persisted before scheduling, so the countdown is not restarted by later
        // setPayListener calls, even after the process restarts, until the preferences are
        // cleared.
        markAgreementShown()
        // 取消之前的定时器
        pollTimer?.cancel()

        // The first run is immediate and later runs follow every 1000 ms. Each run decrements
        // first and then reports, so a start at 1800 first reports minutes 29 and seconds 59.
        pollTimer = Timer()
        pollTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Once the counter reaches 0 the task cancels itself. The last report sent is 0
                // minutes and 0 seconds, from the run that took the counter from 1 to 0.
                if (countdownSeconds <= 0) {
                    cancel()
                    return
                }
                // This runs on the Timer's background thread, so onCountdown is never called on
                // the main thread. A listener that touches views must post to the UI thread
                // itself.
                countdownSeconds--
                payListener?.onCountdown(formatMinutes(countdownSeconds), formatSeconds(countdownSeconds))
            }
        }, 0L, 1000L)
    }

    /**
     * 清除延时消息
     */
    fun clearHandlerMessages() {
        // Passing null removes every pending message and callback on the handler, including any
        // 4096 messages posted after a purchase.
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 检查支付宝订单状态
     */
    @Throws(JSONException::class)
    fun checkOrder4Ali(
        activity: Activity,
        product: VipProductBean,
        eventHelper: EventHelper?,
        callback: IntPairCallback<Int, Int>?
    ) {
        // The controller is built from the activity and the product only. The caller's helper is
        // changed in place to use the ALI pay mode and is then attached.
        val controller = VipPayController(activity, product)
        eventHelper?.payMode = PayType.ALI
        controller.eventHelper = eventHelper
        // currentOrder is set only by the signed purchase paths (payBySignType and signPay), so
        // this checks the most recent signed order.
        val orderId = currentOrder?.orderId
        // With no order id the method returns quietly and the callback is never invoked.
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val data = JSONObject()
        data.put(StringDecoder.decode(""), orderId)
        // On success the success dialog opens, and 0 reaches the callback only when that dialog
        // calls back. On failure 3 is reported at once. The declared JSONException can come from
        // the put call above.
        PayModel().checkAliOrder(data, object : IntPairCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                showPaySuccessDialog(controller) { callback?.onSuccess(0) }
            }

            override fun onFail(error: String) {
                callback?.onFail(3)
            }
        })
    }

    /**
     * 获取商品列表
     */
    fun getProductList(
        vipPurchaseGoods: () -> Unit = {},
        getOrderItemList: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val data = JSONObject()
        // The installed flag is added to the request only while the app-state flag is on.
        if (AppStateManager.isAliFlagEnabled()) {
            data.put(StringDecoder.decode(""), isAliPayInstalled())
        }
        PayModel().requestProductList(data, object : IntPairCallback<ArrayList<VipProductBean>, String> {
            override fun onSuccess(result: ArrayList<VipProductBean>) {
                // The list goes to getOrderItemList on success. On failure the error text is
                // dropped and vipPurchaseGoods is called with no arguments.
                getOrderItemList(result)
            }

            override fun onFail(error: String) {
                vipPurchaseGoods()
            }
        })
    }

    /**
     * 按商品组获取商品列表
     */
    fun getProductListByGroup(
        groupId: String,
        vipPurchaseGoods: () -> Unit = {},
        getOrderItemList: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val data = JSONObject()
        // Same contract as getProductList, with the group id as the only request field.
        data.put(StringDecoder.decode(""), groupId)
        PayModel().requestProductListByGroup(data, object : IntPairCallback<ArrayList<VipProductBean>, String> {
            override fun onSuccess(result: ArrayList<VipProductBean>) {
                getOrderItemList(result)
            }

            override fun onFail(error: String) {
                vipPurchaseGoods()
            }
        })
    }

    /**
     * 支付失败后请求留存信息并弹出留存弹窗
     */
    fun detainUser(controller: VipPayController, callback: (Int) -> Unit = {}) {
        Tag.logi(StringDecoder.decode(""))
        val data = JSONObject()
        data.put(StringDecoder.decode(""), true)
        // The returned JSON is not used: any success opens the detain dialog, and a failure passes
        // 0 to the callback directly.
        PayModel().requestDetainInfo(data, object : IntPairCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                popDetainUserDialog(controller, callback)
            }

            override fun onFail(error: String) {
                callback(0)
            }
        })
    }

    /**
     * 显示支付失败留存弹窗
     */
    private fun popDetainUserDialog(controller: VipPayController, callback: (Int) -> Unit = {}) {
        Tag.logi(StringDecoder.decode(""))
        // Back presses and outside taps cannot close the dialog, so the user must pick an option,
        // and the dialog's int result is passed on to callback.
        XPopup.Builder(controller.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(PayFailedDetainDialog(controller, PayFailedDialogCallback(controller) { result -> callback(result) }))
            .show()
    }

    /**
     * 显示自动续费代理协议弹窗
     */
    private fun showAutoRenewalProxyDialog(controller: VipPayController) {
        // payBySignType runs only when the dialog fires PayDoneCallback. Closing the dialog any
        // other way ends the flow.
        val dialog = AutoRenewalProxyDialog(controller, PayDoneCallback { payBySignType(controller) })
        XPopup.Builder(controller.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    /**
     * 显示支付失败弹窗
     */
    private fun showPayFailedDialog(controller: VipPayController, callback: (Int) -> Unit) {
        // Callers read the int this dialog reports as 0 for giving up and 1 for trying again.
        XPopup.Builder(controller.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                PayFailedDialog(
                    controller.activity, { result: Int -> callback(result) },
                    controller.product, controller.eventHelper
                )
            )
            .show()
    }

    /**
     * 显示支付成功弹窗
     */
    fun showPaySuccessDialog(controller: VipPayController, callback: () -> Unit) {
        // Public because checkOrder4Ali and both purchase paths use it. callback runs only when
        // the dialog invokes it.
        XPopup.Builder(controller.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                PaySuccessfulDialog(
                    controller.activity, { callback() },
                    controller.product, controller.eventHelper
                )
            )
            .show()
    }

    /**
     * 显示开通自动续费弹窗
     */
    private fun showOpenAutoRenewalDialog(controller: VipPayController) {
        XPopup.Builder(controller.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(OpenAutoRenewalDialog(controller, PayConfirmCallback(controller)))
            .show()
    }

    /**
     * 显示自动续费商品支付成功弹窗
     */
    fun showRenewalSuccessDialog(controller: VipPayController, callback: () -> Unit) {
        // The caller's callback runs when the dialog fires PaySuccessCloseCallback.
        XPopup.Builder(controller.activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(PaySuccessful4AutoRenewalDialog(controller, PaySuccessCloseCallback { callback() }))
            .show()
    }

    /**
     * 请求自动续费信息，之后弹出开通自动续费弹窗
     */
    private fun requestAutoRenewalInfo(controller: VipPayController) {
        val data = JSONObject()
        data.put(StringDecoder.decode(""), true)
        // The response body is not read. On failure nothing happens, so this branch ends without
        // calling amountCallback.
        PayModel().requestAutoRenewalInfo(data, object : IntPairCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                showOpenAutoRenewalDialog(controller)
            }

            override fun onFail(error: String) {
            }
        })
    }

    /**
     * 判断是否是自动续费商品
     */
    fun isAutoRenewProduct(product: VipProductBean): Boolean {
        // Products whose commodityProperty differs from the decoded constant take the
        // non-auto-renew path in startPay and get no sign-status query in pay.
        return product.commodityProperty == StringDecoder.decode("")
    }

    /**
     * 获取支付商品ID，有优惠时取第一个优惠的商品ID
     */
    private fun getGoodsIdForPay(product: VipProductBean): String? {
        val discountList = product.discountList
        // Only the first discount counts: for discounts [A, B] the id is A's actualGoodsId, and
        // with a null or empty list it is showGoodsId. Buy requests, sign-status queries and
        // order-paid reports all use this, so they carry the same id.
        return if (discountList != null && discountList.size > 0) {
            discountList[0].actualGoodsId
        } else {
            product.showGoodsId
        }
    }

    /**
     * 格式化倒计时
     */
    private fun formatCountdown(seconds: Int): String {
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60

        val minutesStr = if (minutes < 10) StringDecoder.decode("") + minutes else "$minutes"
        val secondsStr = if (remainingSeconds < 10) StringDecoder.decode("") + remainingSeconds else "$remainingSeconds"

        return "$minutesStr:$secondsStr"
    }

    /**
     * 格式化倒计时的分钟部分
     */
    private fun formatMinutes(seconds: Int): String {
        // For example, 1799 seconds gives 29, while 540 gives 9, which is below 10 and gets the
        // decoded prefix.
        val minutes = seconds / 60
        return if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
    }

    /**
     * 格式化倒计时的秒部分
     */
    private fun formatSeconds(seconds: Int): String {
        // For example, 1799 % 60 is 59 and is shown as is, while 1805 % 60 is 5, which gets the
        // decoded prefix.
        val remainingSeconds = seconds % 60
        return if (remainingSeconds < 10) StringDecoder.decode("") + remainingSeconds else remainingSeconds.toString()
    }

    /**
     * 请求支付相关信息
     */
    private fun requestPayInfo() {
        // A fixed two-field start report. Both callbacks are empty, so its outcome never affects
        // the payment.
        val jsonInfo = JSONObject()
        jsonInfo.put(StringDecoder.decode(""), StringDecoder.decode(""))
        jsonInfo.put(StringDecoder.decode(""), 1)
        PayModel().postPayStart(jsonInfo, object : IntPairCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
            }

            override fun onFail(error: String) {
            }
        })
    }

    /**
     * 上报已支付商品的金额和优惠信息
     */
    private fun reportProductDetail(product: VipProductBean) {
        val showAmount = product.showAmount
        val discountList = product.discountList
        // With no discount both ids go out empty. Otherwise both come from the first discount, and
        // discountId is turned into a string: a discount with id 12 sends "12".
        var actualGoodsId: String? = ""
        val discountId: String
        if (discountList != null && discountList.size > 0) {
            val realBean = discountList[0]
            actualGoodsId = realBean.actualGoodsId
            discountId = realBean.discountId.toString()
        } else {
            discountId = ""
        }
        val data = JSONObject()
        data.put(StringDecoder.decode(""), showAmount)
        data.put(StringDecoder.decode(""), actualGoodsId)
        data.put(StringDecoder.decode(""), discountId)
        PayModel().uploadPaidProduct(data, object : IntPairCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
            }

            override fun onFail(error: String) {
            }
        })
    }

    /**
     * 上报非自动续费订单
     */
    private fun reportOrderPaid(orderId: String, goodsId: String?, fromPage: String?) {
        // One of two decoded source values is chosen by comparing fromPage with
        // PageTag.LAUNCH.info. A null fromPage takes the non-launch branch.
        val source = StringDecoder.decode(if (fromPage == PageTag.LAUNCH.info) "" else "")
        val data = JSONObject()
        data.put(StringDecoder.decode(""), orderId)
        data.put(StringDecoder.decode(""), goodsId)
        data.put(StringDecoder.decode(""), source)
        PayModel().postOrderPaid(data, object : IntPairCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
            }

            override fun onFail(error: String) {
            }
        })
    }

    /**
     * 查询签约状态，按结果执行对应回调
     */
    private fun querySignStatus(product: VipProductBean, showSuccess: () -> Unit, showAutoRenewal: () -> Unit) {
        val data = JSONObject()
        data.put(StringDecoder.decode(""), getGoodsIdForPay(product))
        // Any successful response counts as signed whatever its body, and any failure leads to the
        // auto-renewal offer.
        PayModel().querySignStatus(data, object : IntPairCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                showSuccess()
            }

            override fun onFail(error: String) {
                showAutoRenewal()
            }
        })
    }

    /**
     * 分批拉取两组单次支付商品，各取第一个
     */
    fun getVipProduct4SinglePay() {
        // The two group requests run on their own and may finish in either order. The first item
        // of the first group becomes lastProduct and the first item of the second becomes
        // selectedProduct. An empty list or a failure leaves the cached value unchanged.
        getProductListByGroup(StringDecoder.decode(""), getOrderItemList = { products ->
            if (products.size > 0) {
                setLastProduct(products[0])
            }
        })
        getProductListByGroup(StringDecoder.decode(""), getOrderItemList = { products ->
            if (products.size > 0) {
                setSelectedProduct(products[0])
            }
        })
    }

    /**
     * 按签约类型处理支付流程
     */
    fun payBySignType(controller: VipPayController) {
        val product = controller.product
        // signType 1 runs a signed purchase that only stores the order and sets orderReady, with
        // no dialog and no amountCallback. signType 2 with ALI falls back to the one-off flow.
        // Every other case, including signType 2 with another pay type, shows a toast. When the
        // service is null, nothing happens at all.
        if (product.signType == 1) {
            val buyService = SdkManager.getInnerBuyService()
            if (buyService != null) {
                buyService.purchaseWithAuth(createBuyRequest(controller),
                    {
                        Tag.logi(StringDecoder.decode("") + it.orderId)
                        currentOrder = it
                        orderReady = true
                    }, {
                        Tag.logi(StringDecoder.decode(""))
                    })
            }
        } else if (product.signType == 2 && controller.payType == PayType.ALI) {
            payNoAutoRenewal(controller)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * 内购签约下单
     */
    fun signPay(controller: VipPayController) {
        // Does the same as the signType 1 branch of payBySignType but skips the signType check.
        val buyService = SdkManager.getInnerBuyService()
        if (buyService != null) {
            buyService.purchaseWithAuth(createBuyRequest(controller),
                {
                    Tag.logi(StringDecoder.decode("") + it.orderId)
                    currentOrder = it
                    orderReady = true
                }, {
                    Tag.logi(StringDecoder.decode(""))
                })
        }
    }

    /**
     * A public entry point to the private pay flow.
     */
    fun doPay(controller: VipPayController) {
        pay(controller)
    }

    /**
     * 支付流程，成功后按商品类型弹出对应弹窗，失败后弹出留存或失败弹窗
     */
    private fun pay(controller: VipPayController) {
        val activity = controller.activity
        val payType = controller.payType
        val product = controller.product
        val eventHelper = controller.eventHelper
        val amountCallback = controller.amountCallback
        // isEnabled is read once here, and the failure handler tests this copy. A retry through
        // pay reads the controller again, and the controller was set false on the first failure.
        // So a first failure opens a dialog, and a failure after the retry shows a toast and
        // reports 3.
        val isEnabled = controller.isEnabled
        val buyService = SdkManager.getInnerBuyService()
        if (buyService != null) {
            buyService.purchase(activity, payType.code, createBuyRequest(controller), { result ->
                Tag.logi(StringDecoder.decode("") + result.orderId)
                EventTracker.track(
                    eventHelper?.eventName ?: "",
                    EventTracker.buildParams(
                        activityType = eventHelper?.activityType ?: "",
                        action = StringDecoder.decode(""),
                        status = StringDecoder.decode(""),
                        goodsName = product.showGoodsName ?: "",
                        execId = eventHelper?.bean?.execId ?: "",
                        payMode = payType.code,
                        payScene = eventHelper?.payScene?.info ?: "",
                        fromPage = eventHelper?.fromPage ?: ""
                    )
                )
                reportProductDetail(product)
                // Posted after each successful purchase, 1000 ms later on the main looper.
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // The sign-status query runs only for auto-renew products while the controller is
                // enabled and the app is not in IAP mode. Clearing isEnabled makes later successes
                // on this controller go straight to the success dialog.
                if (isAutoRenewProduct(product) && isEnabled && !AppStateManager.isIapMode()) {
                    controller.isEnabled = false
                    querySignStatus(product, {
                        Tag.logi(StringDecoder.decode(""))
                        showPaySuccessDialog(controller) { amountCallback?.onSuccess(0) }
                    }, {
                        Tag.logi(StringDecoder.decode(""))
                        requestAutoRenewalInfo(controller)
                    })
                } else {
                    showPaySuccessDialog(controller) { amountCallback?.onSuccess(0) }
                }
            }, { errorInfo ->
                Tag.logi(StringDecoder.decode(""))
                if (isEnabled) {
                    controller.isEnabled = false
                    // The detain dialog is used only when the ALI app is installed and the app is
                    // not in IAP mode. detainUser gets its default no-op callback, so
                    // amountCallback is not called from here. Otherwise, choice 0 reports 4 and
                    // choice 1 retries.
                    if (isAliPayInstalled() && !AppStateManager.isIapMode()) {
                        controller.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                        detainUser(controller)
                    } else {
                        showPayFailedDialog(controller) { result ->
                            if (result == 0) {
                                amountCallback?.onFailure(4)
                            } else if (result == 1) {
                                pay(controller)
                            }
                        }
                    }
                } else {
                    // The failure message is appended to the decoded prefix, and code 3 marks a
                    // failure with no further dialog.
                    ToastUtils.showShort(StringDecoder.decode("") + errorInfo.message)
                    amountCallback?.onFailure(3)
                }
            })
        }
    }

    /**
     * 非自动续费支付流程
     */
    private fun payNoAutoRenewal(controller: VipPayController) {
        val product = controller.product
        val activity = controller.activity
        val payType = controller.payType
        val eventHelper = controller.eventHelper
        val isEnabled = controller.isEnabled
        val amountCallback = controller.amountCallback
        // Worked out before the purchase, so the order-paid report uses the same id as the buy
        // request.
        val goodsId = getGoodsIdForPay(product)
        val buyService = SdkManager.getInnerBuyService()
        if (buyService != null) {
            buyService.purchase(activity, payType.code, createBuyRequest(controller), { result ->
                Tag.logi(StringDecoder.decode("") + result.orderId)
                // Same event as in pay, except that no payMode parameter is passed.
                EventTracker.track(
                    eventHelper?.eventName ?: "",
                    EventTracker.buildParams(
                        activityType = eventHelper?.activityType ?: "",
                        action = StringDecoder.decode(""),
                        status = StringDecoder.decode(""),
                        goodsName = product.showGoodsName ?: "",
                        execId = eventHelper?.bean?.execId ?: "",
                        payScene = eventHelper?.payScene?.info ?: "",
                        fromPage = eventHelper?.fromPage ?: ""
                    )
                )
                reportProductDetail(product)
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // The order-paid report and the success code go out only when the success dialog
                // calls back. If that callback never fires, neither is sent.
                showPaySuccessDialog(controller) {
                    reportOrderPaid(result.orderId, goodsId, eventHelper?.fromPage)
                    amountCallback?.onSuccess(0)
                }
            }, { errorInfo ->
                if (isEnabled) {
                    showPayFailedDialog(controller) { result ->
                        if (result == 0) {
                            amountCallback?.onFailure(4)
                        } else if (result == 1) {
                            controller.isEnabled = false
                            payNoAutoRenewal(controller)
                        }
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decode("") + errorInfo.message)
                    amountCallback?.onFailure(3)
                }
            })
        }
    }

    private fun createBuyRequest(controller: VipPayController): FunctionInnerBuy.PurchaseRequest {
        val request = FunctionInnerBuy.PurchaseRequest()
        // The product id follows getGoodsIdForPay. The request's pay type is always 1, while
        // controller.payType goes separately to purchase as its code.
        request.setProductId(getGoodsIdForPay(controller.product))
        request.setPayType(1)
        return request
    }

    /**
     * 提示支付结果并回调
     */
    private fun notifyPayResult(controller: VipPayController, success: Boolean) {
        val callback = controller.amountCallback
        val code = 0
        if (success) {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onSuccess(code)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onFailure(code)
        }
    }

    /**
     * 未勾选协议时先弹出确认弹窗，否则直接支付
     */
    fun checkIsAgreeProxy4Auto(controller: VipPayController) {
        val activity = controller.activity
        val checkBox = controller.checkBox
        // Confirmation is asked only when a check box exists and is unchecked; a null check box
        // pays at once. Confirming ticks the box and then pays. This popup keeps XPopup's default
        // dismiss behaviour, so the user can back out without paying.
        if (checkBox != null && !checkBox.isChecked) {
            XPopup.Builder(activity)
                .asCustom(MakeSureAgree4PayDialog(activity) {
                    checkBox.isChecked = true
                    payBySignType(controller)
                })
                .show()
        } else {
            payBySignType(controller)
        }
    }

    /**
     * 按实验分组返回协议提示文案
     */
    fun getAgreeProxyTip(): String {
        // Group 0 gets the first text. Every other group, and no group at all, gets the second.
        return if (ABTestHelper.isGroup(ABType.CHECK_IS_AGREE_PROXY, 0)) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
    }

    /**
     * 是否已安装支付宝
     */
    fun isAliPayInstalled(): Boolean {
        return AppUtils.isAppInstalled(StringDecoder.decode(""))
    }

    /**
     * 是否还未开始过倒计时
     */
    private fun isOrderReady(): Boolean {
        // The absent key defaults to false, so this is true on a fresh install until
        // markAgreementShown stores true. It is separate from the in-memory orderReady field.
        return !SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    }

    /**
     * 标记已开始过倒计时
     */
    private fun markAgreementShown() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    /**
     * orderReady is set true by signed purchase success and can be changed only through
     * setOrderReady.
     */
    fun getOrderReady(): Boolean {
        return orderReady
    }

    fun setOrderReady(ready: Boolean) {
        orderReady = ready
    }

    /**
     * Changes the counter the running timer reads. The new value shows on the next tick, and a
     * value of 0 or less stops the task on that tick.
     */
    fun setCountdownSecondsValue(ready: Int) {
        countdownSeconds = ready
    }

    /**
     * 设置单次支付商品
     */
    fun setLastProduct(product: VipProductBean?) {
        this.lastProduct = product
    }

    /**
     * 获取倒计时剩余秒数
     */
    fun getCountdownSeconds(): Int {
        return countdownSeconds
    }

    /**
     * 支付倒计时监听
     */
    interface PayResultListener {
        /**
         * Receives the padded minute and second strings from formatMinutes and formatSeconds on
         * the Timer thread once per second.
         */
        fun onCountdown(minutes: String, seconds: String)
    }
}
