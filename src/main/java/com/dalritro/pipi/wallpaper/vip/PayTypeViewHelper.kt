package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The pay-type rows (Alipay, WeChat Pay) of a VIP page or dialog: which one is chosen, and which ones
 * the shown product can be paid with. Alipay is the first choice when it is installed.
 */
class PayTypeViewHelper(private val root: View) {

    enum class Style { NATURE, OPEN_VIP_DIALOG }

    private var style: Style? = null

    var payType: PayType = if (PayManager.isAliPayInstalled()) PayType.ALI else PayType.WX
        private set

    private val aliView: TextView = root.findViewById(R.id.tvAliPay)
    private val wxView: TextView = root.findViewById(R.id.tvWxPay)

    fun setStyle(style: Style) {
        this.style = style
    }

    fun execute() {
        aliView.setOnClickListener { select(PayType.ALI) }
        wxView.setOnClickListener { select(PayType.WX) }
        select(payType)
    }

    /** Shows only the channels [product] offers (all when it names none) and keeps the choice among them. */
    fun setProduct(product: VipProductBean) {
        val codes = product.payChannel?.map { it.channelCode }
        val ali = codes.isNullOrEmpty() || PayType.ALI.code in codes
        val wx = codes.isNullOrEmpty() || PayType.WX.code in codes
        aliView.visibility = if (ali) View.VISIBLE else View.GONE
        wxView.visibility = if (wx) View.VISIBLE else View.GONE
        when {
            payType == PayType.ALI && !ali && wx -> select(PayType.WX)
            payType == PayType.WX && !wx && ali -> select(PayType.ALI)
            else -> select(payType)
        }
    }

    private fun select(type: PayType) {
        payType = type
        aliView.isSelected = type == PayType.ALI
        wxView.isSelected = type == PayType.WX
        val selected = if (style == Style.NATURE) R.drawable.bg_item_vip_product_select_nature else R.drawable.vip_bg_pay_type
        (if (type == PayType.ALI) aliView else wxView).setBackgroundResource(selected)
        (if (type == PayType.ALI) wxView else aliView).setBackgroundResource(R.drawable.vip_bg_pay_type)
    }
}
