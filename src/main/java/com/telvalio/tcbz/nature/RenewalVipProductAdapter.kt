/*
 * Binds VIP product rows and styles the row at the base adapter's selectedPosition differently
 * from the rest. convert binds only items whose type is 0, so rows of any other type get no names,
 * amounts or colors set here.
 */
package com.telvalio.tcbz.nature

import android.graphics.Color
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.databinding.OrangeItemVipListNatureBinding
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.DensityUtil
import unnamed.StringDecoder

class RenewalVipProductAdapter : BaseVipProductAdapter(R.layout.orange_item_vip_list_nature) {
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        when (item.type) {
            0 -> {
                bindProductItem(holder, item)
            }
        }
    }

    private fun bindProductItem(holder: BaseViewHolder, item: VipProductBean) {
        var binding = OrangeItemVipListNatureBinding.bind(holder.itemView)
        // Compared with selectedPosition from the base class, so a row's look follows whichever
        // index that field holds.
        var position = holder.layoutPosition
        binding.goodsName.text = "${item.showGoodsName}"
        binding.amount.text = "${item.showAmount}"

        // The selected row gets three decoded text colors and the kj2n7t image as its background.
        if (selectedPosition == position) {
            binding.unitText.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.amount.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.goodsName.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.bgView.setBackgroundResource(R.mipmap.kj2n7t)
        } else {
            // Unselected rows get their own decoded text colors and a drawn background of one
            // decoded color with 16dp corners.
            binding.unitText.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.amount.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.goodsName.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.bgView.background = DrawableCreator.Builder()
                .setSolidColor(Color.parseColor(StringDecoder.decode("")))
                .setCornersRadius(DensityUtil.dpToPx(16, context))
                .build()
        }
    }
}
