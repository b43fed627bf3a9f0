/*
 * Shows the VIP purchase screen: the user picks a product and a payment method, then pays. The
 * view setup methods build the screen, bindEvents wires the clicks, and loadData fetches the
 * products. The product list fills a horizontal adapter, and the selected product drives
 * updateProductView and payTypeViewHelper. A separate request fills a vertical banner. A grant
 * click passes through a debounce, a product check, a network check and a login check, then
 * performPay hands a configured VipPayController to PayManager. On success, dismissAndFinish
 * refreshes user data, posts events and leaves the screen. Every back path goes through
 * detainHelper, which decides whether to close, finish as paid, or stay.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.VipBean
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ABTestHelper
import unnamed.AppStateManager
import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.BackSceneHelper
import unnamed.DeepLinkChecker
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.LaunchHelper
import unnamed.PageEvent
import unnamed.PayCallback
import unnamed.Settings2
import unnamed.SplashConfigManager
import unnamed.VipEvent
import unnamed.VipPayController

/**
 * 开通VIP页面
 */
class GrantVipAct : BaseVipActivity() {
    companion object Launcher {
        var agreeChecked: Boolean = false

        /**
         * Launches the screen with an intent that carries no extras.
         */
        fun start2(context: Context) {
            context.startActivity(Intent(context, GrantVipAct::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_grant_vip

    /**
     * 选择支付方式辅助类
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper

    /**
     * 返回处理辅助类
     */
    var detainHelper: BackSceneHelper = BackSceneHelper(this)

    /**
     * 商品信息展示适配器
     */
    val adapter by lazy { VipProductAdapter() }

    /**
     * Built with the activity at construction time. It is wired to the event helper and back
     * callback in initViews, receives the product only for auto-renew purchases, and is released
     * in onDestroy.
     */
    private val aliPayHelper: AliPayHelper = AliPayHelper(this)

    /**
     * Starts empty. loadBannerItems appends the fetched items, and only after that is the banner
     * shown and started.
     */
    val vipBannerAdapter by lazy {
        VipBannerAdapter(this, arrayListOf())
    }

    /**
     * The helper runs execute before it is stored in the field, so payTypeViewHelper is never seen
     * half set up. The back callback goes through onBackPressed so the detain logic still runs.
     */
    override fun initViews() {
        super.initViews()
        val helper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot))
        helper.execute()
        payTypeViewHelper = helper
        aliPayHelper.setEventHelper(getHelper())
        aliPayHelper.setBackCallback {
            onBackPressed()
        }
        loadBannerItems()
    }

    /**
     * 用于拉取走马灯数据
     */
    private fun loadBannerItems() {
        // Reads one keyed string field from the response and parses it with Gson. If the JSON, the
        // parsed group or its lamps list is null, the callback returns before setupBanner, so the
        // banner is never made visible or started.
        ApiRequestSender().sendRequest(object : ApiCallbacks.JsonCallback {
            override fun onJson(json: JSONObject?) {
                val data = json?.let {
                    GsonUtils.fromJson(it.optString(KeyedTextHelper.resolveText("")), OpenVipBannerItemBeanGroup::class.java)
                }
                val items = data?.lamps ?: return
                vipBannerAdapter.addData(items)
                setupBanner()
            }

            override fun onJsonError(json: JSONObject?) {
            }

        })
    }

    /**
     * The grant button text comes from PayManager's agreement tip, the header from
     * AppStateManager's config, and the product list scrolls horizontally.
     */
    override fun setContentLayoutExtra() {
        super.setContentLayoutExtra()
        findViewById<TextView>(R.id.tvVipGrant).text = PayManager.getAgreeProxyTip()
        updateUserHeader(AppStateManager.getAdConfig())
        findViewById<RecyclerView>(R.id.listVip).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = adapter
    }

    /**
     * 展示用户昵称与头像，无用户信息时展示默认文案
     */
    private fun updateUserHeader(userInfo: Settings2?) {
        // target takes the value of the inner avatar let. So it is null when userInfo or
        // attributes is null, and also when avatar is null; in that last case the nickname just
        // set is overwritten by the default text below.
        val target = userInfo?.attributes?.let { user ->
            val avatar = user.value
            val nickName = user.key
            findViewById<TextView>(R.id.tvName).text = nickName ?: ""
            avatar?.let {
                Glide.with(this).load(it).into(findViewById<CircleImageView>(R.id.imgPhoto))
            }
        }
        if (target == null) {
            findViewById<TextView>(R.id.tvName).text = KeyedTextHelper.resolveText("")
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it) }
        // Views are refreshed for the tapped product first, then selectedPosition moves.
        // notifyDataSetChanged redraws every row, so the old highlight clears.
        adapter.setOnItemClickListener { _, _, position ->
            updateProductView(adapter.data[position])
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener { onGrantClick(it) }
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener { onAgreementClick(it) }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener { onRenewClick(it) }
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeChanged(buttonView, isChecked)
        }
    }

    // -----------------------------------  点击事件函数集合   ----------------------------------------------

    private fun onCloseClick(view: View) {
        onBackPressed()
    }

    private fun onAgreementClick(view: View) {
        EventTracker.report(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")))
        val s = KeyedTextHelper.resolveText("")
        val s1 = AppStateManager.getTitleForChannel()
        LaunchHelper.launchFromPayload(this, KeyedTextHelper.resolveText("") + s1 + KeyedTextHelper.resolveText("") + s + KeyedTextHelper.resolveText(""))
    }

    private fun onRenewClick(view: View) {
        val s = KeyedTextHelper.resolveText("")
        val s1 = AppStateManager.getHintForChannel()
        val text = KeyedTextHelper.resolveText("") + s1 + KeyedTextHelper.resolveText("") + s + KeyedTextHelper.resolveText("")
        LaunchHelper.launchFromPayload(this, text)
    }

    /**
     * detainHelper.onPayClick runs before the debounce, so even taps rejected within 1000 ms of
     * the last valid one are passed to it.
     */
    private fun onGrantClick(view: View) {
        detainHelper.onPayClick()
        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvVipGrant), 1000)){
            return
        }
        var goodsBean: VipProductBean? = null
        adapter.data.also {
            // Only the upper bound is checked. With three products and selectedPosition 3,
            // goodsBean stays null and the click ends after the event report.
            if (adapter.selectedPosition < it.size){
                goodsBean = it[adapter.selectedPosition]
            }
        }
        val showed = goodsBean?.showGoodsName ?: ""
        // The click event is reported before the null check. With no product, it is sent with an
        // empty goods name.
        EventTracker.report(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), classification = KeyedTextHelper.resolveText(""), traditional_option = showed, exec_id = getHelper()?.bean?.execId ?: "", multi_option = payTypeViewHelper.payType.code, data = getHelper()?.fromPage ?: ""))
        if (goodsBean == null){
            return
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            return
        }
        // Login is demanded only when privacy has been accepted and no user is logged in. The
        // dialog cannot be dismissed by back or an outside tap, and payment resumes from its
        // success callback.
        if (SplashConfigManager.isPrivacyAccepted() && !AppStateManager.isLoggedIn()) {
            XPopup.Builder(this)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallback {
                    override fun onSuccess() {
                        // goodsBean is a captured var, so the compiler cannot smart-cast it inside
                        // the callback, hence the non-null assertion.
                        performPay(goodsBean!!)
                    }
                }))
                .show()
            return
        }

        performPay(goodsBean!!)
    }

    // -----------------------------------  点击事件函数集合   ----------------------------------------------


    private fun updateProductView(bean: VipProductBean) {
        // Product info is hidden when goodsExtDoc is null or empty.
        val ext = bean.goodsExtDoc
        if (!TextUtils.isEmpty(ext)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = ext
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        // 自动续费相关
        if (PayManager.isAutoRenewProduct(bean) && ABTestHelper.isInGroup(
                ABType.CHECK_IS_AGREE_PROXY, 1)) {
            // The agreement checkbox appears only for auto-renew products when the user is in
            // group 1 of CHECK_IS_AGREE_PROXY. The renew link below depends only on auto-renew.
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.VISIBLE
        } else {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvVipRenew).visibility = if (PayManager.isAutoRenewProduct(bean)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The payment-type helper is told about the product so its choices can follow the
        // selection.
        payTypeViewHelper.setProduct(bean)
    }

    /**
     * Reports the pay attempt, then builds a VipPayController for this product. helper.payMode is
     * set before the helper is handed to the controller. The checkbox view itself is passed along,
     * so the controller sees its state at pay time.
     */
    private fun performPay(goodsBean: VipProductBean){
        val type = getPayType()
        val showName = (goodsBean.showGoodsName ?: "")
        val eventReport = EventTracker.buildEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), classification = KeyedTextHelper.resolveText(""), traditional_option = showName, exec_id = getHelper()?.bean?.execId ?: "", multi_option = type.code, data = getHelper()?.fromPage ?: "")
        EventTracker.report(KeyedTextHelper.resolveText(""), eventReport)

        val payManager = PayManager
        if (payManager.isAutoRenewProduct(goodsBean)) {
            aliPayHelper.setProduct(goodsBean)
        }
        val controller = VipPayController(this, goodsBean)
        controller.amountCallback = object : PayCallback<Int, Int> {
            override fun onSuccess(data: Int) {
                // The amount data is not read. Success always finishes with code 0.
                dismissAndFinish(0)
            }

            override fun onFailure(data: Int) {
            }
        }
        controller.payType = type
        val helper = getHelper()
        helper?.payMode = type
        controller.eventHelper = helper
        controller.aliPayHelper = aliPayHelper
        controller.checkBox = findViewById<CheckBox>(R.id.cbAgree)
        payManager.startPay(controller)
    }

    /**
     * If payTypeViewHelper cannot be read, for example because the lateinit field is not yet
     * assigned, ALI is used instead of the exception escaping.
     */
    private fun getPayType(): PayType {
        return try {
            payTypeViewHelper.payType
        } catch (exp: Exception) {
            PayType.ALI
        }
    }

    /**
     * Products and VIP info are requested side by side, so their callbacks may arrive in either
     * order.
     */
    override fun loadData() {
        super.loadData()
        PayManager.getProductList {
            showProducts(it)
        }
        loadVipInfo()
    }

    /**
     * 获取VIP信息
     */
    private fun loadVipInfo() {
        // Without a type-one VIP, tvDes shows the default text. Otherwise, each entry with vipType
        // 1 writes its date to tvDes, so the last such entry wins and other types change nothing.
        AppStateManager.fetchUserInfo {
            if (!AppStateManager.hasVipTypeOne()){
                findViewById<TextView>(R.id.tvDes)?.text = KeyedTextHelper.resolveText("")
                return@fetchUserInfo
            }
            val infos:ArrayList<VipBean>? = AppStateManager.getUserInfo()?.wallpaperVipDto?.wallpaperVipList
            if (infos == null){
                return@fetchUserInfo
            }

            for (info in infos){
                when(info.vipType){
                    1 -> {
                        findViewById<TextView>(R.id.tvDes)?.text = (info.vipDate ?: "")
                    }
                }
            }
        }
    }

    /**
     * 展示走马灯
     */
    private fun setupBanner() {
        // The lifecycle observer ties the banner's auto-play to the activity. The banner scrolls
        // vertically, and its indicator is not attached to the banner layout.
        findViewById<Banner<OpenVipBannerItemBean, VipBannerAdapter>>(R.id.openVipBanner)
            .visibility = View.VISIBLE
        findViewById<Banner<OpenVipBannerItemBean, VipBannerAdapter>>(R.id.openVipBanner)
            .addBannerLifecycleObserver(this)
            .setAdapter(vipBannerAdapter)
            .setOrientation(Banner.VERTICAL)
            .setIndicator(CircleIndicator(this), false)
            .start()
    }

    /**
     * 展示产品信息
     */
    fun showProducts(beans: ArrayList<VipProductBean>) {
        // An empty list leaves the current adapter contents and product views as they are.
        if (beans.size == 0) {
            return
        }

        // The pay type is passed in when choosing the initial product, and the callback refreshes
        // the product views for whichever product is chosen.
        adapter.chooseProduct(beans, getPayType()) { bean ->
            updateProductView(bean)
        }
    }

    /**
     * Refreshes user info without a callback and dismisses the popup held by WallPaperModuleHelper
     * if its reference is still alive. It posts VipEvent, and posts PageEvent only when fromPage
     * equals one specific resolved key, before leaving.
     */
    override fun dismissAndFinish(code: Int) {
        AppStateManager.fetchUserInfo()
        WallPaperModuleHelper.getPopupRef()?.get()?.dismiss()
        EventBus.getDefault().post(VipEvent())
        if (getHelper()?.fromPage == KeyedTextHelper.resolveText("")) {
            EventBus.getDefault().post(PageEvent(getHelper()?.fromPage ?: ""))
        }
        exitPage()
    }

    private fun exitPage() {
        // For deep-link intents, a progress bar is shown and the exit waits 1000 ms on the main
        // looper. Otherwise the base back handling runs directly, skipping this class's
        // onBackPressed so no back event is reported and no detain step is triggered.
        if (DeepLinkChecker.check(intent)){
            AppStateManager.showProgressBar(KeyedTextHelper.resolveText(""), context = this)
            Handler(Looper.getMainLooper()).postDelayed({
                exitAfterDelay()
            },1000)
            return
        }
        super.onBackPressed()
    }

    /**
     * The back event is reported before the decision. CLOSE leaves via the base handler,
     * PAY_SUCCESSFUL finishes as paid, and any other result keeps the screen open.
     */
    override fun onBackPressed() {
        EventTracker.report(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), data = getHelper()?.fromPage ?: ""))
        detainHelper.handleBack(getHelper()) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> {
                    super.onBackPressed()
                }

                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    dismissAndFinish(0)
                }

                else -> {}
            }
        }
    }

    /**
     * Only reports the new checked state as the last event field. The agreement state is not
     * stored by this listener.
     */
    private fun onAgreeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val s = KeyedTextHelper.resolveText(if (isChecked) "" else "")
        EventTracker.report(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), s))
    }

    /**
     * Removes the progress bar before the base back handling closes the screen.
     */
    private fun exitAfterDelay() {
        AppStateManager.removeProgressBar(this)
        super.onBackPressed()
    }

    /**
     * Reports a page-view event each time the activity becomes visible, including returns from the
     * background.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.report(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), classification = KeyedTextHelper.resolveText(""), exec_id = getHelper()?.bean?.execId ?: "", data = getHelper()?.fromPage ?: ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after the base teardown. This is the only place aliPayHelper is cleaned up.
        aliPayHelper.release()
    }
}
