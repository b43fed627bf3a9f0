/*
 * Sets which VIP product a list starts with selected. chooseProduct hides auto-renew products from
 * logged-in users and picks a default index with findDefaultIndex. It then replaces the adapter's
 * data with the filtered list and passes the product at that index to the callback.
 * selectedPosition is public and keeps its value until the next chooseProduct call.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppStateManager

abstract class BaseVipProductAdapter(layoutResId: Int) :
    BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutResId) {

    var selectedPosition: Int = 0

    /**
     * With Alipay installed, the order is an auto-renew product, then the first with an ALI
     * channel, then the first with WX, else 0. Without Alipay only the WX search runs. For
     * example, [A(WX), B(ALI)] gives 1 with Alipay and 0 without. An empty list still gives 0.
     */
    private fun findDefaultIndex(newList: ArrayList<VipProductBean>): Int {
        return if (PayManager.isAliPayInstalled()) {
            val ownedIndex = findOwnedProductIndex(newList)
            when {
                ownedIndex != -1 -> ownedIndex
                findAliPayIndex(newList) != -1 -> findAliPayIndex(newList)
                findWxPayIndex(newList) != -1 -> findWxPayIndex(newList)
                else -> 0
            }
        } else {
            when {
                findWxPayIndex(newList) != -1 -> findWxPayIndex(newList)
                else -> 0
            }
        }
    }

    private fun findOwnedProductIndex(list: ArrayList<VipProductBean>): Int {
        return list.indexOfFirst { PayManager.isAutoRenewProduct(it) }
    }

    private fun findAliPayIndex(list: ArrayList<VipProductBean>): Int {
        // A product whose payChannel is null never matches.
        return list.indexOfFirst { product ->
            product.payChannel?.any { it.channelCode == PayType.ALI.code } ?: false
        }
    }

    private fun findWxPayIndex(list: ArrayList<VipProductBean>): Int {
        return list.indexOfFirst { product ->
            product.payChannel?.any { it.channelCode == PayType.WX.code } ?: false
        }
    }

    fun chooseProduct(
        list: ArrayList<VipProductBean>,
        payType: PayType,
        newList: (product: VipProductBean) -> Unit
    ) {
        // filter builds a new list, so logged-in users never see auto-renew products. Logged-out
        // users get the caller's list unchanged.
        val total = if (AppStateManager.isLoggedIn()) {
            ArrayList(list.filter { !PayManager.isAutoRenewProduct(it) })
        } else {
            list
        }

        selectedPosition = findDefaultIndex(total)

        val selectedProduct: VipProductBean? = data.let {
            // Data is replaced before indexing. The bounds check means an empty list selects
            // nothing and the callback is skipped.
            setList(total)
            if (selectedPosition in data.indices) data[selectedPosition] else null
        }
        if (selectedProduct != null) {
            newList(selectedProduct)
        }
    }
}
