/*
 * A bottom popup that lists VIP products in a horizontal list, lets the user pick one and a pay
 * method, and starts payment through PayManager with a VipPayController. Every way of closing
 * first sets closeState and then calls dismiss(). onDismiss turns that state into a success or
 * failure call on commonTypeCallBack. The companion object holds the click handlers, which take
 * the dialog as an argument. It also keeps a daily show-count record as JSON in SPUtils:
 * shouldShowVipPop reads or resets the record, and onShow lowers its count by one. onCreate must
 * run initPayTypeAndList before the product list arrives, because updateProductDetail reads the
 * lateinit payTypeViewHelper.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import com.lxj.xpopup.XPopup
import unnamed.AppStateManager
import unnamed.BackSceneHelper
import unnamed.ChanceRecord
import unnamed.CommonCallback
import unnamed.PayCallback
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.LaunchHelper
import unnamed.SplashConfigManager
import unnamed.VipPayController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * commonTypeCallBack receives onSuccess(0) or onFailure(0) when the dialog is dismissed.
 * eventHelper supplies execId and busiType to tracked events and has payScene and payMode written
 * into it before payment.
 */
class OpenVipDialog(activity: Activity, var commonTypeCallBack: PayCallback<Int, Int>? = null, var eventHelper: EventHelper? = null) : BaseBottomPopupView(activity) {
    /**
     * Each path sets this just before calling dismiss(). onDismiss maps 2 to success and 0, 1 or 3
     * to failure, and ignores any other value.
     */
    var closeState = 0 // 0 默认关闭状态 1 暂时关闭 2 支付成功 3 支付失败
    /**
     * Assigned in initPayTypeAndList. Reading it earlier throws; getPayType catches that, but
     * updateProductDetail does not.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper
    /**
     * Holds the activity passed in; startPay casts it back to Activity for VipPayController.
     */
    var mContext = activity
    /**
     * Reset when the pay button is clicked. Every back press and close click is routed through its
     * handleBack, which decides whether the dialog closes and with what state.
     */
    var detain4ClickBackHelper : BackSceneHelper = BackSceneHelper(activity)
    /**
     * Given its event helper and back callback in onCreate and the product in startPay for
     * auto-renew items, then released in onDismiss.
     */
    private val aliPayHelper: AliPayHelper = AliPayHelper(mContext)

    companion object {
        // onShow reads and rewrites the ChanceRecord JSON under this key.
        private val popInfoKey = KeyedTextHelper.resolveText("")

        private fun getDragLayout(dialog: OpenVipDialog) = dialog.contentView

        // Goes through getPayType, so it yields PayType.ALI if the pay-type helper is not ready.
        private fun getPayTypeOf(dialog: OpenVipDialog) = dialog.getPayType()


        // Resets the back helper and reports a click event with the selected product's name. With
        // a non-empty list it then either starts payment or, when SplashConfigManager is
        // initialized and AppStateManager.hasAdConfig() is false, opens the login dialog instead.
        // With an empty list it shows a toast.
        private fun onGrantVipClick(dialog: OpenVipDialog, v: View) {
            dialog.detain4ClickBackHelper.reset()

            val vipList = dialog.adapter.data
            // The event is sent only for an index inside the list; with no products loaded, size 0
            // fails the check and no event is sent.
            if(dialog.adapter.selectedPosition < vipList.size) {
                val product = vipList[dialog.adapter.selectedPosition]
                EventTracker.report(
                    KeyedTextHelper.resolveText(""),
                    bean = EventTracker.buildEvent(
                        module = KeyedTextHelper.resolveText(""),
                        elmt = KeyedTextHelper.resolveText(""),
                        elmt2 = KeyedTextHelper.resolveText(""),
                        location = KeyedTextHelper.resolveText(""),
                        goodsName = product.showGoodsName ?: "",
                        execId = dialog.eventHelper?.bean?.execId ?: "",
                        busiType = dialog.eventHelper?.beanType ?: ""
                    )
                )
            }
            // Returning after showLoginDialog means payment starts here only from LoginDialog's
            // success callback, which calls startPay.
            if(dialog.adapter.data.size > 0) {
                if (SplashConfigManager.isInitialized() && !AppStateManager.hasAdConfig()) {
                    dialog.showLoginDialog()
                    return
                }
                dialog.startPay()
            } else {
                ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            }
        }

        // Builds a launch payload by joining resolved text pieces around the channel title and
        // code, and hands it to LaunchHelper with the activity.
        private fun onAgreementClick(dialog: OpenVipDialog, v: View) {
            val code = KeyedTextHelper.resolveText("")
            val channel = AppStateManager.getTitleForChannel()
            LaunchHelper.launchFromPayload(
                dialog.mContext,
                KeyedTextHelper.resolveText("") + channel + KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("")
            )
        }

        // Same pattern as the agreement link, but joined around
        // AppStateManager.getHintForChannel() and launched with the popup's context.
        private fun onRenewClick(dialog: OpenVipDialog, v: View) {
            val courseId = KeyedTextHelper.resolveText("")
            val agreementMdName = AppStateManager.getHintForChannel()
            LaunchHelper.launchFromPayload(
                dialog.context,
                KeyedTextHelper.resolveText("") + agreementMdName + KeyedTextHelper.resolveText("") + courseId + KeyedTextHelper.resolveText("")
            )
        }


        // Ignores an index outside the data, moves the selection, and refreshes the detail area.
        // notifyDataSetChanged makes every row rebind, so convert redraws both the old and the new
        // selected backgrounds.
        private fun onProductItemClick(dialog: OpenVipDialog, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            val vipList = dialog.adapter.data
            if(i < vipList.size) {
                dialog.adapter.selectedPosition = i
                onProductChosen(dialog, vipList[i])
                dialog.adapter.notifyDataSetChanged()
            }
        }

        private fun onProductChosen(dialog: OpenVipDialog, productBean: VipProductBean) {
            dialog.updateProductDetail(productBean)
        }


        // Registers a PayManager listener that shows, fills or hides the llTimer row. Updates are
        // posted to the main thread before touching views. An empty hour or second hides the row;
        // any exception from the view work is dropped.
        private fun initCountdown(dialog: OpenVipDialog) {
            PayManager.setPayListener(object : PayManager.PayResultListener {
                override fun onCountdown(hour: String, second: String) {
                    postToMain {
                        try {
                            if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(second)) {
                                getDragLayout(dialog).findViewById<LinearLayout>(R.id.llTimer)
                                    .setVisibility(View.GONE)
                                return@postToMain
                            }
                            getDragLayout(dialog).findViewById<LinearLayout>(R.id.llTimer)
                                .setVisibility(View.VISIBLE)
                            getDragLayout(dialog).findViewById<TextView>(R.id.tvHour).setText(hour)
                            getDragLayout(dialog).findViewById<TextView>(R.id.tvSecond)
                                .setText(second)
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        }

        // The result is compared with the stored record's date in shouldShowVipPop, so a record
        // from another day counts as stale.
        private fun getTodayDate(): String {
            val dateFormat = SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.CHINA)
            return dateFormat.format(Date())
        }

        /**
         * 按是否新用户保存当天VIP弹窗可展示的次数
         * 新用户默认3次，老用户默认1次
        * */
        private fun savePopCount(firstDay: Boolean): Boolean {
            // Picks the configured count for new or old users, falling back to 3 or 1 when there
            // is no ad config. It stores a fresh record for today and reports whether that count
            // is above zero. Example: adConfig null and firstDay false gives a stored chance of 1,
            // so it returns true; an oldUserVipPopCount of 0 stores 0 and returns false.
            val adConfig: InnerAdConfigBean? = AdManager.adConfig
            val newUserVipPopCount = adConfig?.newUserVipPopCount ?: 3 // 新用户默认展示次数为3
            val oldUserVipPopCount = adConfig?.oldUserVipPopCount ?: 1 // 老用户默认展示次数为1
            val buffer = if(firstDay) newUserVipPopCount else oldUserVipPopCount
            val tempPopInfo = ChanceRecord(chance = buffer, date = getTodayDate(), firstDay = firstDay)
            SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), GsonUtils.toJson(tempPopInfo))
            return buffer > 0
        }

        /**
         * 是否展示VIP弹窗
         */
        fun shouldShowVipPop(): Boolean {
            // With no user info it returns true and touches no storage. A record matching today
            // and the user's firstDay flag decides by its remaining chance; a missing or stale
            // record is replaced through savePopCount. This check never lowers the count, only
            // onShow does. Example: an old user with chance 1 today gets true; after one show the
            // count is 0, so false for the rest of the day; the next day the date differs and the
            // count resets to 1.
            AppStateManager.getUserInfo()?.let {
                val info = SPUtils.getInstance().getString(KeyedTextHelper.resolveText(""))
                return if (!TextUtils.isEmpty(info)) {
                    var isShow = false // 每天是否展示
                    val bean : ChanceRecord =GsonUtils.fromJson(info, ChanceRecord::class.java)
                    // A change in firstDay also counts as stale, so a user who stops being new on
                    // the same day gets the old-user count.
                    if(bean.firstDay == it.firstDay && bean.date == (getTodayDate())) { // 表示今天已经存取过展示次数
                        Tag.logMessage (KeyedTextHelper.resolveText("") + bean.chance)
                        isShow = bean.chance > 0
                    } else {
                        Tag.logMessage (KeyedTextHelper.resolveText(""))
                        isShow = savePopCount(it.firstDay)
                    }
                    isShow
                } else {
                    Tag.logMessage (KeyedTextHelper.resolveText(""))
                    savePopCount(it.firstDay)
                }
            } ?: run {
                return true
            }
        }

    }

    /**
     * Created on first access; the companion handlers, startPay and initPayTypeAndList all share
     * this one instance.
     */
    val adapter by lazy {
        DialogVipProductAdapter()
    }

    class DialogVipProductAdapter : BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {
        override fun convert(holder: BaseViewHolder, item: VipProductBean) {
            val vipType = item.type
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
            // Assigning replaces any other paint flags with strike-through alone.
            holder.itemView.findViewById<TextView>(R.id.tvRealPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            try {
                // The struck-out price is showAmount plus the discount amount. Example: "18" and
                // "12" give 30.0, shown after a resolved prefix in Float text form. A value that
                // is not a number throws, and the price line is skipped.
                val amount = item.showAmount?.toFloat() ?: 0f
                val discountAmount = item.discountAmount?.amount?.toFloat() ?: 0f
                val dis = amount + discountAmount
                holder.itemView.findViewById<TextView>(R.id.tvRealPrice).text =
                    KeyedTextHelper.resolveText("") + dis
            } catch (e: Exception) {
            }

            // Both hint views start hidden on every bind, so a recycled row does not keep the
            // visibility from its last item.
            holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
            // A selected row with a doc shows the hint, the doc and the type1 selected background.
            // A selected row without a doc gets the plain selected background, and unselected rows
            // get the not-selected background.
            if (selectedPosition == holder.layoutPosition) {
                val desc = item.showDoc
                if (!TextUtils.isEmpty(desc)) {

                    holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).text = desc
                   holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(
                        R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }
    }

    /**
     * An empty goodsExtDoc makes tvProductInfo INVISIBLE, so it keeps its space. The renew link
     * shows only for auto-renew products, and the product is then passed on to the pay-type
     * helper.
     */
    private fun updateProductDetail(productBean: VipProductBean) {
        productBean.goodsExtDoc.let {
            if (!TextUtils.isEmpty(it)) {
                findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvProductInfo).text = it
            } else {
                findViewById<TextView>(R.id.tvProductInfo).visibility = View.INVISIBLE
            }
        }

        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isAutoRenewProduct(productBean)) View.VISIBLE else View.GONE

        payTypeViewHelper.setProduct(productBean)
    }

    /**
     * Falls back to PayType.ALI when the helper is not yet assigned or its getter throws.
     */
    private fun getPayType() = try {
        payTypeViewHelper.payType
    } catch (e: Exception) {
        PayType.ALI
    }

    /** Pays for [product], one of the dialog's listed products. */
    fun startPay(product: VipProductBean) {
        // indexOf matches by equals. A product not in the list gives -1, and the call returns
        // without changing the selection or paying.
        adapter.selectedPosition = adapter.data.indexOf(product).takeIf { it >= 0 } ?: return
        startPay()
    }

    /**
     * Does nothing when the selection is outside the list. Otherwise it reports the pay event and
     * gives aliPayHelper the product if it auto-renews. It then builds a controller whose result
     * callback sets closeState to 2 or 3 and dismisses. It stamps the pay scene and mode on
     * eventHelper and hands the controller to PayManager.
     */
    private fun startPay() {
        val vipList = adapter.data
        if(adapter.selectedPosition < vipList.size) {
            val product = vipList[adapter.selectedPosition]
            EventTracker.report(
                KeyedTextHelper.resolveText(""),
                bean = EventTracker.buildEvent(
                    module = KeyedTextHelper.resolveText(""),
                    elmt = KeyedTextHelper.resolveText(""),
                    elmt2 = KeyedTextHelper.resolveText(""),
                    location = KeyedTextHelper.resolveText(""),
                    goodsName = product.showGoodsName ?: "",
                    execId = this@OpenVipDialog.eventHelper?.bean?.execId ?: "",
                    busiType = this@OpenVipDialog.eventHelper?.beanType ?: ""
                )
            )

            if (PayManager.isAutoRenewProduct(product)) {
                aliPayHelper.setProduct(product)
            }
            // Throws if mContext is not an Activity; the constructor only ever receives one.
            val payController = VipPayController(mContext as Activity, product)
            payController.amountCallback = object : PayCallback<Int, Int> {

                override fun onSuccess(orderId: Int) {
                    closeState = 2
                    dismiss()
                }

                override fun onFailure(code: Int) {
                    closeState = 3
                    dismiss()
                }

            }
            payController.payType = getPayType()
            eventHelper?.payScene = PayScene.PAY_DIALOG
            eventHelper?.payMode = payController.payType
            payController.eventHelper = eventHelper
            payController.aliPayHelper = aliPayHelper

            PayManager.startPay(payController)
        }
    }

    /**
     * When PayManager delivers the list, it hands the list and the current pay type to
     * adapter.chooseProduct. The product that call reports back fills the detail area.
     */
    private fun initProductList() {
        PayManager.getProductList {
            adapter.chooseProduct(it, getPayTypeOf(this)) {
                onProductChosen(this, it)
            }
        }
    }

    /**
     * Must run before initProductList, because the product callbacks reach payTypeViewHelper. The
     * countdown listener is registered in a post to llTimer, so it starts only once that view's
     * queued runnable runs.
     */
    private fun initPayTypeAndList() {
        payTypeViewHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot))
        payTypeViewHelper.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
        payTypeViewHelper.execute()

        contentView.findViewById<RecyclerView>(R.id.listVip).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        contentView.findViewById<RecyclerView>(R.id.listVip).adapter = adapter
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            onProductItemClick(this@OpenVipDialog, baseQuickAdapter, view, i)
        }
        contentView.findViewById<LinearLayout>(R.id.llTimer).post {
            initCountdown(this@OpenVipDialog)
        }
        contentView.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            onAgreementClick(this@OpenVipDialog, it)
        }
    }

    /**
     * The login popup cannot be closed by back or outside touch. Success retries startPay; failure
     * leaves this dialog open with nothing started.
     */
    private fun showLoginDialog() {
        XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
            LoginDialog(context, object : CommonCallback {
                override fun onSuccess(obj: Any?) {
                    startPay()
                }

                override fun onFailed() {
                }
            })
        ).show()
    }

    /**
     * The back callback on aliPayHelper is treated as a paid result: it sets closeState to 2 and
     * dismisses. The list setup then runs before the click listeners are attached.
     */
    override fun onCreate() {
        super.onCreate()
        aliPayHelper.setEventHelper(BaseVipActivity.getHelper())
        aliPayHelper.setBackCallback {
            closeState = 2
            dismiss()
        }
        initPayTypeAndList()
        initProductList()
        contentView.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            onGrantVipClick(this@OpenVipDialog, it)
        }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            onRenewClick(this@OpenVipDialog, it)
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this@OpenVipDialog, it)
        }
    }

    /**
     * Reports the close click, then goes through onBackPressed, so the close button and the back
     * key share the same retention logic.
     */
    private fun onCloseClick(dialog: OpenVipDialog, v: View){
        EventTracker.report(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                module = KeyedTextHelper.resolveText(""),
                elmt = KeyedTextHelper.resolveText(""),
                elmt2 = KeyedTextHelper.resolveText(""),
                location = KeyedTextHelper.resolveText(""),
            )
        )
        dialog.onBackPressed()
    }

    /**
     * Reports the exposure event, then lowers the stored chance by one, never below zero. Example:
     * 1 becomes 0, and 0 stays 0. Nothing is written when no record exists.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.report(
            KeyedTextHelper.resolveText(""), bean = EventTracker.buildEvent(
                module = KeyedTextHelper.resolveText(""),
                elmt = KeyedTextHelper.resolveText(""),
                location = KeyedTextHelper.resolveText(""),
                execId = eventHelper?.bean?.execId ?: "",
                busiType = eventHelper?.beanType ?: "",
            )
        )
        val popInfo = SPUtils.getInstance().getString(popInfoKey)
        if (!TextUtils.isEmpty(popInfo)) {
            val bean : ChanceRecord = GsonUtils.fromJson(popInfo, ChanceRecord::class.java)
            var chance = bean.chance - 1
            chance = if (chance < 0) 0 else chance
            bean.chance = chance
            Tag.logMessage (KeyedTextHelper.resolveText("") + chance + KeyedTextHelper.resolveText("") + bean.firstDay)
            SPUtils.getInstance().put(popInfoKey, GsonUtils.toJson(bean))
        }
    }

    /**
     * Both callbacks receive 0 as their argument. aliPayHelper is released on every dismissal,
     * whatever the state.
     */
    override fun onDismiss() {
        super.onDismiss()
        when(closeState) {
            2 -> {
                commonTypeCallBack?.onSuccess(0)
            }

            0, 1, 3 -> {
                commonTypeCallBack?.onFailure(0)
            }

            else -> {
                // do nothing
            }
        }

        aliPayHelper.release()
    }

    /**
     * Always returns true, so the popup never closes itself on back. It closes only when
     * handleBack reports CLOSE, PAY_SUCCESSFUL or PAY_FAIL; any other scene keeps it open.
     */
    override fun onBackPressed(): Boolean {
        detain4ClickBackHelper.handleBack(eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> {
                    closeState = 1
                    dismiss()
                }

                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeState = 2
                    dismiss()
                }

                Detain4ClickBackScene.PAY_FAIL -> {
                    closeState = 3
                    dismiss()
                }

                else -> {
                }
            }
        }
        return true
    }

    override fun getImplLayoutId() = R.layout.layout_dialog_open_vip


}
