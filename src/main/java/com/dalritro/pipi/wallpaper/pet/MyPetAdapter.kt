/*
 * Binds each PetBean to a grid cell with its name and a Glide-loaded preview. The in-use and
 * cancel labels are shown only when PetManager currently holds a pet with the same id. Tapping
 * cancel reports an event, removes the pet from PetManager, and hides both labels on that row
 * directly.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.PetManager

class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {

    /**
     * 当前是否正在使用
     */
    private fun isPetInUse(item: PetBean): Boolean {
        // Scans every entry of PetManager.getPets and is true if any petBean id equals item.id. An
        // empty list gives false.
        var isPetInUse = false
        for (petView4Float in PetManager.getPets()) {
            if (petView4Float.petBean.id == item.id) {
                isPetInUse = true
            }
        }
        return isPetInUse
    }

    override fun convert(helper: BaseViewHolder, item: PetBean) {
        // A null name shows as blank text rather than as "null".
        helper.itemView.findViewById<TextView>(R.id.tvName).text =
            item.wallpaperName ?: ""
        Glide.with(context)
            .load(item.previewImage)
            .into(helper.itemView.findViewById<ImageView>(R.id.imgPreView))
        // Both labels use the same check, so they are shown or hidden together.
        helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet)
            .visibility =
            if (isPetInUse(item)) View.VISIBLE else View.GONE

        helper.itemView.findViewById<TextView>(R.id.tvUseIng)
            .visibility =
            if (isPetInUse(item)) View.VISIBLE else View.GONE
        // The listener is set again on each bind, replacing the old one, so a reused view always
        // acts on its current item.
        helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet)
            .setOnClickListener {

                EventTracker.report(
                    KeyedTextHelper.getString(""), EventTracker.buildEvent(
                        KeyedTextHelper.getString(""),
                        KeyedTextHelper.getString(""),
                        KeyedTextHelper.getString(""),
                        KeyedTextHelper.getString(""),
                        "${item.wallpaperName}"
                    )
                )

                PetManager.deletePet(item)
                // No notify call is made here, so only this row changes now. A later rebind
                // recomputes its labels from PetManager.
                helper.itemView.findViewById<TextView>(R.id.tvUseIng).visibility =
                    View.GONE
                helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility =
                    View.GONE
            }
    }
}
