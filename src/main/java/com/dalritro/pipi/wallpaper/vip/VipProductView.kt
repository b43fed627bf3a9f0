/*
 * Shows the VIP products that PayManager returns and which one is selected. When the list arrives,
 * it goes to the adapter together with the current pay type, and the adapter reports which product
 * to show. Each shown product sets the extra-info line and the auto-renew note, and updates the
 * pay-type helper. Tapping a row moves the selection and shows that product. The grant button
 * sends the selected product, if one exists, to the current open callback. setOpenVipCallback
 * replaces that callback and clearState resets it.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The VIP offer block of the launch VIP page: the server's products, the pay type, the agreement box
 * and the open button, which hands the chosen product to [setOpenVipCallback]'s callback.
 */
class VipProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class Scene { LAUNCH_VIP }

    var scene: Scene = Scene.LAUNCH_VIP

    /**
     * Starts as VipProductViewOpenCallBack1, which is also the value clearState restores. A grant
     * tap before setOpenVipCallback goes to that value, not to a page's callback.
     */
    private var openVipCallback: (VipProductBean) -> Unit = VipProductViewOpenCallBack1

    private val adapter = VipProductAdapter()

    private val payTypeHelper: PayTypeViewHelper

    /**
     * Read through the helper on every access, so it gives the current pay choice rather than the
     * one at construction.
     */
    val payType: PayType
        get() = payTypeHelper.payType

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_product_view, this, true)
        // Created after the inflate because rlPayRoot exists only once the layout is attached. The
        // payType getter and showProduct both depend on this helper.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        payTypeHelper.execute()
        val list = findViewById<RecyclerView>(R.id.listVip)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        // The grant button reads selectedPosition too, so it is set before the redraw and before
        // the product is shown.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            // Rebinds all rows so that each one redraws against the new selectedPosition.
            adapter.notifyDataSetChanged()
            showProduct(adapter.data[position])
        }
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
            // getOrNull makes the tap do nothing while the list is empty or selectedPosition is
            // out of range, for example before the product list arrives.
            adapter.data.getOrNull(adapter.selectedPosition)?.let { openVipCallback(it) }
        }
        // The adapter receives the list with the pay type read at callback time, then calls
        // showProduct with the product it chooses.
        PayManager.getProductList { products ->
            adapter.chooseProduct(products, payType) { showProduct(it) }
        }
    }

    private fun showProduct(product: VipProductBean) {
        val info = findViewById<TextView>(R.id.tvProductInfo)
        // A null or empty goodsExtDoc hides the line instead of leaving a blank row.
        info.visibility = if (TextUtils.isEmpty(product.goodsExtDoc)) View.GONE else View.VISIBLE
        info.text = product.goodsExtDoc
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isAutoRenewProduct(product)) View.VISIBLE else View.GONE
        payTypeHelper.setProduct(product)
    }

    fun setOpenVipCallback(callback: (VipProductBean) -> Unit) {
        openVipCallback = callback
    }

    /** Drops the page's callback when the page goes. */
    fun clearState() {
        openVipCallback = VipProductViewOpenCallBack1
    }
}
