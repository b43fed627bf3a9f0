/*
 * Drives the VIP purchase screen. loadProducts fetches products through PayManager, and
 * setProductList hands them to a horizontal RenewalVipProductAdapter; item clicks then update the
 * selection and the product details shown. The grant button reads the selected product, records a
 * tracking event and checks the network. When SplashConfigManager is initialized but
 * AppStateManager reports no ad config, it asks for login before calling startPay. startPay sets
 * up a VipPayController with the current pay type, the shared helper from
 * BaseVipActivity.getHelper() and this activity's AliPayHelper, then passes it to PayManager.
 */
package com.telvalio.tcbz.nature

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import kotlinx.android.synthetic.main.orange_activity_grant_vip.*

import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.LaunchHelper
import unnamed.PayCallback
import unnamed.SplashConfigManager
import unnamed.VipPayController

@Route(path = "/nature/VipActivity")
class OrangeGrantVipAct: BaseVipActivity() {

    /**
     * Assigned only in initPayView. Reading it earlier throws
     * UninitializedPropertyAccessException, which getCurrentPayType catches but showProductInfo
     * does not.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Created with the activity and released in onDestroy. startPay hands this same instance to
     * every VipPayController it builds.
     */
    private val aliPayHelper = AliPayHelper(this)

    private fun getCurrentPayType(): PayType {
        // 支付方式视图尚未初始化时默认支付宝
        return try {
            payTypeHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
    }
    /**
     * Created on first access. Its selectedPosition is written by item clicks and read by the
     * grant button.
     */
    val adapter:RenewalVipProductAdapter by lazy { RenewalVipProductAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.orange_activity_grant_vip
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        listVip.layoutManager = LinearLayoutManager(this,  LinearLayoutManager.HORIZONTAL ,false)
        listVip.adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        iv_btn_back.setOnClickListener {
            onBackPressed()
        }

        // The lambda's adapter parameter shadows the field. The position is checked against data
        // before details are shown, and notifyDataSetChanged rebinds every row with the new
        // selectedPosition.
        adapter.setOnItemClickListener { adapter, _, position ->
            val ad = adapter as RenewalVipProductAdapter
            ad.selectedPosition = position
            val productList = ad.data
            if (position < productList.size) {
                showProductInfo(productList[position])
            }
            ad.notifyDataSetChanged()
        }

        tvVipGrant.setOnClickListener {
            // A second tap on this view within 1000 ms is ignored, so a quick double tap does not
            // run the purchase path twice.
            val enable = DebouncingUtils.isValid(tvVipGrant, 1000)
            if (!enable) {
                return@setOnClickListener
            }
            val list = adapter.data
            // A selectedPosition past the end, for example 2 with a list of two products, gives
            // null. The event is still tracked before the null check returns.
            val choseProduct: VipProductBean? =
                if (adapter.selectedPosition < list.size) list[adapter.selectedPosition] else null
            EventTracker.track(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    _origin = KeyedTextHelper.decode(""),
                    _fromPage = KeyedTextHelper.decode(""),
                    _fromPageName = KeyedTextHelper.decode(""),
                    _channelName = KeyedTextHelper.decode(""),
                    _goodsName = choseProduct?.showGoodsName ?: "",
                    _order = BaseVipActivity.getHelper()?.bean?.execId ?: "",
                    _payMode = BaseVipActivity.getHelper()?.fromPage ?: ""
                )
            )
            if (choseProduct == null) {
                return@setOnClickListener
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(KeyedTextHelper.decode(""))
                return@setOnClickListener
            }
            // Login is asked for only when both conditions hold. The popup cannot be dismissed by
            // back or an outside touch, and payment starts only from its success callback.
            if (SplashConfigManager.isInitialized() && !AppStateManager.hasAdConfig()) {
                XPopup.Builder(this)
                    .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(
                        LoginDialog(this).withLoginSuccessCallBack(
                            object : LoginDialog.LoginSuccessCallback {
                                override fun onSuccess() {
                                    startPay(choseProduct)
                                }
                            }
                        )
                    )
                    .show()
            } else {
                startPay(choseProduct)
            }
        }

      tvVipAgreement.setOnClickListener {
        EventTracker.track(
          KeyedTextHelper.decode(""),
          EventTracker.buildParams(
            _origin = KeyedTextHelper.decode(""),
            _fromPage = KeyedTextHelper.decode(""),
            _fromPageName = KeyedTextHelper.decode(""),
            _channelName = KeyedTextHelper.decode(""),
            _goodsName = KeyedTextHelper.decode("")
          )
        )
        val extraText = KeyedTextHelper.decode("")
        val safeZoneInfo = AppStateManager.getTitleForChannel()
        // The payload is five parts joined together: the channel title from AppStateManager and
        // extraText sit between decoded pieces.
        LaunchHelper.launchFromPayload(this, KeyedTextHelper.decode("") + safeZoneInfo + KeyedTextHelper.decode("") + extraText + KeyedTextHelper.decode(""))
      }
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so both hide tvProductInfo. tvVipRenew shows
     * only for auto-renew products, and payTypeHelper must already be assigned here.
     */
    private fun showProductInfo(bean: VipProductBean) {
        if (!TextUtils.isEmpty(bean.goodsExtDoc)) {
            tvProductInfo.visibility = View.VISIBLE
            tvProductInfo.text = bean.goodsExtDoc
        } else {
            tvProductInfo.visibility = View.GONE
        }
        tvVipRenew.visibility = if (PayManager.isAutoRenewProduct(bean)) View.VISIBLE else View.GONE
        payTypeHelper.setProduct(bean)
    }

    private fun startPay(bean: VipProductBean) {
        // Only auto-renew products are given to aliPayHelper; other products leave it holding
        // whatever product an earlier call set.
        if (PayManager.isAutoRenewProduct(bean)) {
            aliPayHelper.setProduct(bean)
        }
        VipPayController(this, bean).apply {
            // On success the screen closes through dismissAndFinish(0). onFailure does nothing, so
            // the screen stays open.
            amountCallback = object : PayCallback<Int, Int> {
                override fun onSuccess(payMode: Int) {
                    this@OrangeGrantVipAct.dismissAndFinish(0)
                }

                override fun onFailure(code: Int) {
                }
            }
            // The pay type is read at tap time and also stored on the shared helper, which then
            // becomes the controller's eventHelper.
            payType = getCurrentPayType()
            val helper = BaseVipActivity.getHelper()
            helper?.payMode = payType
            eventHelper = helper
            this.aliPayHelper = this@OrangeGrantVipAct.aliPayHelper
            PayManager.startPay(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        aliPayHelper.release()
    }

    override fun loadProducts() {
        super.loadProducts()
        PayManager.getProductList { list -> setProductList(list) }
    }

    fun setProductList(list: ArrayList<VipProductBean>) {
        // An empty list returns early and leaves the adapter's previous data in place. Otherwise
        // chooseProduct gets the current pay type and calls back with the bean whose details to
        // show.
        if (list.size == 0) return
        adapter.chooseProduct(list, getCurrentPayType()) { bean: VipProductBean ->
            showProductInfo(bean)
        }
    }

    override fun initPayView() {
        super.initPayView()
        // The view is styled and built in rlPayRoot before payTypeHelper is assigned, so until
        // execute() returns getCurrentPayType still falls back to PayType.ALI.
        val helper = PayTypeViewHelper(rlPayRoot)
        helper.setStyle(PayTypeViewHelper.Style.NATURE)
        helper.execute()
        payTypeHelper = helper
        //支付宝help
        aliPayHelper.setEventHelper(BaseVipActivity.getHelper())
        // Back requests from aliPayHelper go through onBackPressed, the same path as iv_btn_back.
        aliPayHelper.setBackCallback { onBackPressed() }
    }

}
