/*
 * A VIP purchase screen that lists products in a horizontal row, lets the user pick one along with
 * a payment method, and starts payment through PayManager. initData registers for EventBus events,
 * restores saved settings to show a nickname, and builds the pay-type helper. loadData then
 * fetches products, and updateProductList hands them to the adapter. Tapping a product rebinds its
 * description, the renew label and the pay-type helper. Tapping the grant button tracks an event,
 * checks the network and may ask for login before paying, while one AliPayHelper is shared with
 * every payment and released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_grant_vip_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.LoginEvent
import unnamed.PayCallback
import unnamed.Settings2
import unnamed.SplashConfigManager
import unnamed.UserInfoEvent
import unnamed.VipPayController
import java.util.ArrayList

class NatureGrantVipAct : BaseVipActivity() {

    /**
     * Built with the activity itself, wired up in initData, passed to each VipPayController in
     * pay, and released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)
    /**
     * Assigned in initData. bindProductInfo calls it directly, while getSelectedPayType falls back
     * to ALI if reading it throws.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    val productAdapter: NatureVipProductAdapter by lazy {
        NatureVipProductAdapter()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NatureGrantVipAct::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_grant_vip_nature

    override fun initData() {
        super.initData()
        // Needed for both onMessageEvent subscribers, and matched by the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this)
        if (AppStateManager.shouldShowPrompt()) {
            tv_no_vip_tip.visibility = View.GONE
        } else {
            tv_no_vip_tip.visibility = View.VISIBLE
        }
        AppStateManager.refreshBodyType()
        loadUserInfo()
        // Must exist before any product is bound, because bindProductInfo calls
        // payTypeHelper.setProduct.
        payTypeHelper =
            PayTypeViewHelper(rlPayRoot).apply {
                setStyle(PayTypeViewHelper.Style.NATURE)
                execute()
            }
        aliPayHelper.setEventHelper(getHelper())
        aliPayHelper.setBackCallback {
            onBackPressed()
        }
    }

    val bannerAdapter: VipBannerAdapter by lazy {
        VipBannerAdapter(this, ArrayList())
    }

    override fun loadUserInfoFlow() {
        super.loadUserInfoFlow()
        val userInfo = AppStateManager.getUserInfo()
        val arrayList = userInfo?.wallpaperVipDto?.wallpaperVipList
        // The list scrolls horizontally and shares the single lazily created productAdapter.
        listVip.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        listVip.adapter = productAdapter
    }

    override fun initListeners() {
        super.initListeners()
        imgClose.setOnClickListener {
            onBackPressed()
        }
        // The selection lives on the adapter. A position outside the data still becomes the
        // selection but binds nothing, and notifyDataSetChanged redraws every row so both the old
        // and the new selection update.
        productAdapter.setOnItemClickListener { adapter, _, position ->
            val clickedAdapter = adapter as NatureVipProductAdapter
            clickedAdapter.selectedPosition = position

            clickedAdapter.data.takeIf { position < it.size }?.let { res ->
                bindProductInfo(res[position])
            }
            clickedAdapter.notifyDataSetChanged()
        }
        tvVipGrant.setOnClickListener {
            // Ignores a tap that comes within 1000 ms of the last accepted tap on this view.
            if (!DebouncingUtils.isValid(tvVipGrant, 1000)) {
                return@setOnClickListener
            }
            var bean: VipProductBean? = null
            // If the stored selection is past the end of the data, for example index 3 with only 3
            // items, bean stays null.
            productAdapter.data.takeIf { productAdapter.selectedPosition < it.size }?.let {
                bean = it[productAdapter.selectedPosition]
            }

            // The event is tracked before the null check, so taps with no product are tracked too,
            // with an empty goods name.
            EventTracker.trackEvent(
                "", EventTracker.copy(
                    "", "", "", "",
                    bean?.showGoodsName ?: "",
                    getHelper()?.bean?.execId ?: "",
                    venderSource = getHelper()?.fromPage ?: "",
                )
            )

            if (bean == null) {
                return@setOnClickListener
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("")
                return@setOnClickListener
            }
            // Ask for login first when required and the user is not logged in yet
            if (SplashConfigManager.isInitialized()) {
                // This dialog can't be closed by back or by an outside touch, and pay runs only
                // from its success callback.
                if (!AppStateManager.hasAdConfig()) {
                    XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .asCustom(LoginDialog(this).withLoginSuccessCallBack(object :
                            LoginDialog.LoginSuccessCallback {
                            override fun onSuccess() {
                                // bean is a local var that the lambda above reassigns, so Kotlin
                                // can't smart-cast it here; it was checked for null before this
                                // point.
                                pay(bean!!)
                            }
                        })).show()
                } else {
                    pay(bean!!)
                }
            } else {
                pay(bean!!)
            }
        }

        tvVipAgreement.setOnClickListener {
            EventTracker.trackEvent(
                "", EventTracker.copy("", "", "", "", "")
            )
            val agreementPath = ""
            // The launch payload is a string concatenation that includes the channel title from
            // AppStateManager.
            LaunchHelper.launchFromPayload(
                this,
                "" + AppStateManager.getTitleForChannel() + "" + agreementPath + ""
            )
        }

        clUserInfo.setOnClickListener {
            // Opens the login dialog only while hasAdConfig() is false.
            if (AppStateManager.hasAdConfig()) return@setOnClickListener
            XPopup.Builder(this).asCustom(LoginDialog(this)).show()
        }
    }

    private fun bindProductInfo(bean: VipProductBean) {

        // A null or empty goodsExtDoc hides the info text instead of showing a blank line.
        bean.goodsExtDoc.takeIf { !TextUtils.isEmpty(it) }?.let { res ->
            tvProductInfo.visibility = View.VISIBLE
            tvProductInfo.text = res
        } ?: let {
            tvProductInfo.visibility = View.GONE
        }
        tvVipRenew.visibility =
            if (PayManager.isAutoRenewProduct(bean)) View.VISIBLE else View.GONE
        payTypeHelper.setProduct(bean)
    }

    private fun pay(bean: VipProductBean) {
        // Only auto-renew products are handed to aliPayHelper ahead of the payment.
        if (PayManager.isAutoRenewProduct(bean)) {
            aliPayHelper.setProduct(bean)
        }
        // The controller is fully configured inside also before startPay receives it. On success
        // the screen closes via dismissAndFinish(0); failure does nothing.
        PayManager.startPay(VipPayController(this, bean).also {
            it.amountCallback = object : PayCallback<Int, Int> {
                override fun onSuccess(t: Int) {
                    dismissAndFinish(0)
                }

                override fun onFailure(t: Int) {
                }
            }
            it.payType = getSelectedPayType()
            val eventHelper = getHelper()
            // The chosen pay type is also copied onto the event helper, when one exists, so
            // tracking records it.
            eventHelper?.payMode = it.payType
            it.eventHelper = eventHelper
            it.aliPayHelper = aliPayHelper
        })
    }

    private fun loadUserInfo() {
        // Restores settings saved as JSON only when the stored string is non-empty. It parses them
        // with Gson, stores them on AppStateManager and shows the nickname.
        SPUtils.getInstance().getString("").takeIf { !TextUtils.isEmpty(it) }
            ?.let { info ->
                val settings = GsonUtils.fromJson(info, Settings2::class.java)
                Tag.logi(message = "" + settings)
                AppStateManager.setAdConfig(settings)
                showNickname(settings)
            }
    }

    private fun showNickname(config: Settings2?) {
        // A null config or missing attributes shows empty text.
        tvVipNickName.text = config?.attributes?.key ?: ""
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(p: LoginEvent) {
        // Only login events update the nickname; a logout event leaves the current text as it is.
        if (p.isLogin) {
            showNickname(p.settings)
        }
    }

    override fun loadData() {
        super.loadData()
        PayManager.getProductList(getOrderItemList = { charges ->
            updateProductList(charges)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(p: UserInfoEvent) {
        val userInfo = p.userInfo
        val arrayListOf = userInfo?.vip
    }

    fun updateProductList(list: ArrayList<VipProductBean>) {
        // An empty list returns early, keeping whatever products the adapter already shows.
        if (list.size == 0) return
        // The adapter receives the current pay type and reports back the product to bind.
        productAdapter.chooseProduct(list, getSelectedPayType()) { product ->
            bindProductInfo(product)
        }
    }

    /**
     * Reading the helper before initData assigns it throws, so any exception here yields ALI.
     */
    private fun getSelectedPayType() = try {
        payTypeHelper.payType
    } catch (e: Exception) {
        PayType.ALI
    }

}
