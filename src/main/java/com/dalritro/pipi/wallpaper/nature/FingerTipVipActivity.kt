/*
 * Shows a VIP purchase screen: it lists one-off (non-auto-renew) products as horizontal cards,
 * lets the user pick one, and starts payment through PayManager with a VipPayController. onCreate
 * inflates the binding and wires listeners in initViews, then initData registers for EventBus
 * events and fills the list from PayManager.getProductList. The selectedIndex field is shared by
 * the list's click and bind callbacks and by the open button, so the highlighted card is the one
 * paid for. Login state is read from AppStateManager and updated through LoginEvent. A successful
 * payment dismisses a popup, may post VipEvent and finishes the activity.
 */
package com.dalritro.pipi.wallpaper.nature

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.lxj.xpopup.XPopup
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.databinding.ActivityVipNatureBinding
import com.dalritro.pipi.wallpaper.databinding.FingertipItemVipCommodityBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.DensityUtil
import unnamed.EventTracker
import unnamed.PayCallback
import unnamed.LaunchHelper
import unnamed.LoginEvent
import unnamed.NewUserGiftHelper
import unnamed.Settings2
import unnamed.SplashConfigManager
import unnamed.StringDecoder
import unnamed.VipEvent
import unnamed.VipPayController
import unnamed.loadRoundedImage

/**
 * Vip 会员 界面
 */
class FingerTipVipActivity : AppCompatActivity() {


    /**
     * Assigned in onCreate before initViews runs; every view access below depends on that order.
     */
    lateinit var binding: ActivityVipNatureBinding

    /**
     * Created in initViews; lateinit, so the product callback in initData relies on initViews
     * having run first, which onCreate guarantees.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Built with this activity at construction; initViews attaches the shared event helper and a
     * back callback, and startPay gives it auto-renew products.
     */
    private val aliPayHelper = AliPayHelper(this)

    /**
     * Position of the highlighted card in rvCommodity; it starts at 0, matching initData handing
     * the first product to payTypeHelper.
     */
    private var selectedIndex = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Locks portrait on every API level except 26 (Android O); any exception from setting the
        // orientation is swallowed so creation continues.
        try {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
        }

        binding = ActivityVipNatureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initViews must come before initData because the product callback uses payTypeHelper,
        // which initViews creates.
        initViews(savedInstanceState)
        setStatusBarStyle()
        // 初始化数据
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData; without it the default bus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this)
    }


    /**
     * 初始化数据
     */
    private fun initData() {
        // Registration is what lets onMessageEvent receive LoginEvent posts.
        EventBus.getDefault().register(this)

        AppStateManager.refreshBodyType()

        // Products arrive through a callback; an empty response returns early and leaves the
        // current list as it was.
        PayManager.getProductList { data ->
            // 不为空才加载
            if (data.size == 0) {
                return@getProductList
            }
            // 获取 非自动续费 商品并加载
            val dataList = ArrayList<VipProductBean>().apply {
                data.forEach {
                    if (!PayManager.isAutoRenewProduct(it)) {
                        add(it)
                    }
                }
            }

            // Assigning models replaces the adapter's data; selectedIndex is not reset here.
            binding.rvCommodity.models = dataList
            if (dataList.isNotEmpty()) {
                // Seeds the pay-type view with the first product, the card highlighted by the
                // initial selectedIndex of 0.
                payTypeHelper.setProduct(dataList.first())
            }
        }
    }

    /**
     * Runs on the main thread because it touches views. On login it shows the user's attributes
     * and caches the settings as JSON in SharedPreferences; on logout it clears the in-memory
     * config and that cache, resets the nickname and avatar, and shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(s: LoginEvent) {
        val b = s.isLogin
        if (b) {
            // settings may be null; bindUserInfo then changes nothing, but the serialized value is
            // still logged and stored.
            s.settings.let {
                // 显示用户信息
                bindUserInfo(it?.getAttributes())
                // 缓存 数据
                val toJson = GsonUtils.toJson(it)
                Tag.log(StringDecoder.resolveText("") + toJson)
                SPUtils.getInstance().put(StringDecoder.resolveText(""), toJson)
            }
        } else {
            AppStateManager.setAdConfig(null)
            SPUtils.getInstance().remove(StringDecoder.resolveText(""))
            binding.tvNickname.text = StringDecoder.resolveText("")
            binding.ivAvatar.setImageResource(R.mipmap.fingertip_img_default_avatar)
            ToastUtils.showShort(StringDecoder.resolveText(""))
        }
    }


    /**
     * 展示会员信息 ..
     */
    private fun bindUserInfo(vipInfo: Settings2.Attributes?) {
        // Null attributes leave the current avatar and nickname untouched. Otherwise the
        // attributes' value is loaded as the avatar image URL, with 100 dp converted to pixels as
        // loadRoundedImage's second argument, and the key becomes the nickname.
        vipInfo?.let {
            val roundedImage = binding.ivAvatar
            val url = vipInfo.getValue()
            roundedImage.loadRoundedImage(url, DensityUtil.dp2px(100, this))
            binding.tvNickname.text = vipInfo.getKey()
        }
    }


    /**
     * 显示登录弹窗
     */
    private fun showLoginDialog() {
        // 已登录则不弹出

        if (AppStateManager.hasAdConfig()) {
            // hasAdConfig serves as the logged-in check here, so a held config suppresses the
            // dialog.
            return
        }

        XPopup.Builder(this)
            .asCustom(LoginDialog(this))
            .show()
    }


    /**
     * Called once from onCreate. It wires the click handlers, shows any cached user info,
     * configures the pay-type and Alipay helpers, then builds the product list.
     */
    private fun initViews(savedInstanceState: Bundle?) {

        binding.ivAvatar.setOnClickListener { showLoginDialog() }
        binding.tvNickname.setOnClickListener { showLoginDialog() }

        // update user info
        val config = AppStateManager.getAdConfig()
        if (config != null) {
            val attributes = config.attributes
            if (attributes != null) {
                bindUserInfo(attributes)
            }
        }
        binding.ivBack.setOnClickListener { finish() }

        payTypeHelper = PayTypeViewHelper(binding.includePayType.root)
        payTypeHelper.setStyle(PayTypeViewHelper.Style.NATURE)
        payTypeHelper.execute()

        // The helper from BaseVipActivity may be null. The same helper supplies the click report's
        // exec id and from page, and receives the chosen pay mode in startPay.
        aliPayHelper.setEventHelper(BaseVipActivity.getHelper())
        aliPayHelper.setBackCallback {
            onBackPressed()
        }

        binding.tvQuestion.setOnClickListener {
            val fixedParam = StringDecoder.resolveText("")
            val title = AppStateManager.getTitleForChannel()
            // Builds a URL by concatenating decoded fragments around the channel title and a fixed
            // parameter, then opens it through LaunchHelper.
            val url = StringDecoder.resolveText("") + title + StringDecoder.resolveText("") +
                    fixedParam + StringDecoder.resolveText("")
            LaunchHelper.launchFromPayload(this, url)
        }
        binding.tvOpenVip.setOnClickListener {
            // Ignores taps within 1000 ms of the last valid tap on this view, so a quick double
            // tap cannot start two payments.
            if (!DebouncingUtils.isValid(binding.tvOpenVip, 1000)) return@setOnClickListener
            val list = binding.rvCommodity.models
            // Guards against an empty or not-yet-loaded list; for example, with two models and
            // selectedIndex 2, item is null.
            val item = if (list != null && selectedIndex < list.size) {
                list[selectedIndex] as VipProductBean?
            } else {
                null
            }
            // 点击数据上报
            EventTracker.report(
                StringDecoder.resolveText(""), EventTracker.buildEvent(
                    StringDecoder.resolveText(""), StringDecoder.resolveText(""),
                    StringDecoder.resolveText(""), StringDecoder.resolveText(""),
                    item?.showGoodsName ?: "", BaseVipActivity.getHelper()?.bean?.execId ?: "",
                    fromPage = BaseVipActivity.getHelper()?.fromPage ?: ""
                )
            )
            // The click is reported even when no product is resolved, with an empty goods name;
            // only after reporting does a null item end the handler.
            item ?: return@setOnClickListener

            // 检查网络
            if (!NetworkUtils.isConnected()) {
                // Offline taps show a toast and stop before any login or payment step.
                ToastUtils.showShort(StringDecoder.resolveText(""))
                return@setOnClickListener
            }

            // Login is demanded only when the splash config is initialized and no config is held.
            // That dialog cannot be dismissed by touching outside it, and its success callback
            // resumes payment for the same item. In every other case payment starts at once.
            if (SplashConfigManager.isInitialized() && !AppStateManager.hasAdConfig()) {
                XPopup.Builder(this@FingerTipVipActivity)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        LoginDialog(this@FingerTipVipActivity)
                            .withLoginSuccessCallBack(object :
                                LoginDialog.LoginSuccessCallback {
                                override fun onSuccess() {
                                    startPay(item)
                                }
                            })
                    )
                    .show()
            } else {
                startPay(item)
            }
        }

        // 初始化列表
        setupList()
    }

    /**
     * 设置状态栏样式
     */
    private fun setStatusBarStyle() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
    }

    /**
     * 初始化列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupList() {
        // Horizontal list with an 8 dp divider between cards.
        binding.rvCommodity.linear(RecyclerView.HORIZONTAL).divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(DensityUtil.dp2px(8, this@FingerTipVipActivity))
        }.setup {
            // 添加布局
            addType<VipProductBean>(R.layout.fingertip_item_vip_commodity)

            // 点击事件
            onClick(R.id.csl_root) {
                // 设置选中的item
                selectedIndex = layoutPosition
                // The tapped card's extra text is shown and its product goes to payTypeHelper; the
                // full refresh that follows rebinds every card, so the old highlight clears.
                val model = getModel<VipProductBean>()
                // 更新选中的 会员描述
                updateDescription(model)
                // 刷新
                notifyDataSetChanged()
            }

            onBind {
                val item = getModel<VipProductBean>()

                // Binds the item layout on each call to reach its views.
                val cslRoot = FingertipItemVipCommodityBinding.bind(itemView)

                // 设置宽度
                val top = cslRoot.viewItemRoot.layoutParams as RecyclerView.LayoutParams
                // Three cards fit across the screen: the width minus 32 dp and 16 dp, divided by
                // 3. For example, a 1080 px screen at density 3 gives (1080 − 96 − 48) / 3 = 312
                // px per card.
                val size = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(32, context)
                        - DensityUtil.dp2px(16, context)) / 3
                top.width = size
                cslRoot.viewItemRoot.layoutParams = top

                val amount = item.showAmount
                cslRoot.tvAmount.text = amount
                val desc = item.showGoodsName
                cslRoot.tvGoodsName.text = desc

                // 背景
                val boolean = selectedIndex == layoutPosition
                // Selected cards get a 2 dp stroke and others a 1 dp stroke, both with 10 dp
                // corners; stroke and text colours are parsed from decoded strings picked by the
                // same selected flag.
                val background = DrawableCreator.Builder()
                    .setStrokeColor(
                        Color.parseColor(
                            StringDecoder.resolveText(
                                if (boolean) {
                                    // 选中
                                    ""
                                } else {
                                    // 未选中
                                    ""
                                }
                            )
                        )
                    )
                    .setCornersRadius(DensityUtil.dp2pxRound(10, context).toFloat())
                    .setStrokeWidth(
                        DensityUtil.dp2pxRound(if (boolean) 2 else 1, context).toFloat()
                    )
                    .build()
                cslRoot.root.background = background
                // 描述 颜色
                cslRoot.tvGoodsName.setTextColor(
                    Color.parseColor(
                        StringDecoder.resolveText(
                            if (boolean) {
                                // 选中
                                ""
                            } else {
                                // 未选中
                                ""
                            }
                        )
                    )
                )
                cslRoot.tvAmount.setTextColor(
                    if (boolean) {
                        // 选中
                        Color.parseColor(StringDecoder.resolveText(""))
                    } else {
                        // 未选中
                        Color.parseColor(StringDecoder.resolveText(""))
                    }
                )
                cslRoot.tvAmountUnit.setTextColor(
                    if (boolean) {
                        // 选中
                        Color.parseColor(StringDecoder.resolveText(""))
                    } else {
                        // 未选中
                        Color.parseColor(StringDecoder.resolveText(""))
                    }
                )
            }
        }
    }

    /**
     * 更新描述内容
     */
    private fun updateDescription(model: VipProductBean) {
        // 更新描述文字
        if (model.goodsExtDoc.isNullOrEmpty()) {
            // A null or empty extra text hides the description view rather than leaving an empty
            // line.
            binding.tvGoodsDesc.visibility = View.GONE
        } else {
            binding.tvGoodsDesc.visibility = View.VISIBLE
            binding.tvGoodsDesc.text = model.goodsExtDoc
        }
        // Keeps the pay-type view in step with the newly selected product.
        payTypeHelper.setProduct(model)
    }

    /**
     * 当前选中的支付方式，获取失败时默认支付宝
     */
    private fun currentPayType(): PayType {
        return try {
            payTypeHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    /**
     * 支付逻辑
     */
    private fun startPay(data: VipProductBean) {
        val manager = PayManager
        // Only auto-renew products are handed to aliPayHelper before the controller is built.
        if (manager.isAutoRenewProduct(data)) {
            aliPayHelper.setProduct(data)
        }
        val controller = VipPayController(this, data)
        // A successful payment ends the screen through finishWithResult; a failure leaves it open.
        controller.amountCallback = object : PayCallback<Int, Int> {
            override fun onSuccess(data: Int) {
                finishWithResult(0)
            }

            override fun onFailure(data: Int) {
            }
        }
        // The chosen pay type is also copied to the shared helper's payMode when that helper
        // exists, so both hold the same method.
        controller.payType = currentPayType()
        val helper = BaseVipActivity.getHelper()
        if (helper != null) {
            helper.payMode = controller.payType
        }
        controller.eventHelper = helper
        controller.aliPayHelper = aliPayHelper
        // PayManager runs the payment with the controller; all its fields are set before this
        // call.
        manager.startPay(controller)
    }

    /**
     * Runs after a successful payment. It shows the new-user gift and dismisses any popup still
     * held by WallPaperModuleHelper's reference. VipEvent is posted only when the helper's
     * fromPage equals a decoded value, then the activity finishes.
     */
    private fun finishWithResult(code: Int) {
        NewUserGiftHelper.showGift()
        WallPaperModuleHelper.getPopupRef()?.get()?.dismiss()
        if (BaseVipActivity.getHelper()?.fromPage == StringDecoder.resolveText("")) {
            EventBus.getDefault().post(VipEvent())
        }
        finish()
    }


    companion object Launcher {
        fun start(context: Context) {
            // Starts the screen with no extras, so the entry page is read from
            // BaseVipActivity.getHelper() instead.
            val intent = Intent(context, FingerTipVipActivity::class.java)
            context.startActivity(intent)
        }
    }

}
