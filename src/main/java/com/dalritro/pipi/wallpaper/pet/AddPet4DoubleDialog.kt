/*
 * A centered popup for adding a pet when two already exist, where the user picks which of the two
 * the incoming bean replaces. onCreate loads the first two pets from PetManager into pet1 and
 * pet2, shows their preview images, and then wires the close button and the two replace buttons.
 * Each replace handler tracks an event, swaps the chosen pet for petBean, calls the callback with
 * 1 and dismisses. Close only tracks an event and dismisses. If PetManager holds fewer than two
 * pets, pet1 and pet2 stay null, so the replace buttons skip the swap but still fire the callback.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.PetManager

/**
 * 添加宠物，从已有的两只宠物中选择一只替换
 */
class AddPet4DoubleDialog(context: Context, bean: PetBean, callback: Callback3<Int>?=null) : BaseCenterPopupView(context) {

    var mContext = context
    /**
     * The incoming pet that takes over whichever slot the user chooses.
     */
    var petBean = bean
    /**
     * May be null; the handlers skip it through ?. in that case.
     */
    var callBack: Callback3<Int>? = callback
    /**
     * Set by loadPreviews only when PetManager holds at least two pets; pet2 follows the same
     * rule.
     */
    var pet1: PetBean? = null
    var pet2: PetBean? = null


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_double
    }

    override fun onCreate() {
        super.onCreate()
        loadPreviews()
        initClickListeners()
    }

    override fun getMaxWidth(): Int {
        // Caps the dialog width at the screen width minus 64dp. For example, a 1080px-wide screen
        // at density 3 gives 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                pageId = KeyedTextHelper.resolveText(""),
                resourceId = KeyedTextHelper.resolveText(""),
                contentId = KeyedTextHelper.resolveText("")
            )
        )
    }

    private fun loadPreviews() {
        val allPets = PetManager.getPets()
        // Only the first two entries are used, so with three or more pets the rest never appear in
        // this dialog.
        if (allPets.size >= 2) {
            pet1 = allPets[0].petBean
            Glide.with(mContext)
                .load(pet1?.previewImage)
                .into(findViewById<ImageView>(R.id.imgPet1))
            pet2 = allPets[1].petBean
            Glide.with(mContext)
                .load(pet2?.previewImage)
                .into(findViewById<ImageView>(R.id.imgPet2))
        }
    }

    private fun initClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v ->
            onCloseClick(this, v)
        }
        findViewById<TextView>(R.id.tvReplacePet1).setOnClickListener { v ->
            onReplacePet1Click(this, v)
        }
        findViewById<TextView>(R.id.tvReplacePet2).setOnClickListener { v ->
            onReplacePet2Click(this, v)
        }
    }

    private fun onCloseClick(dialog: AddPet4DoubleDialog, view: View) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                pageId = KeyedTextHelper.resolveText(""),
                resourceId = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                contentId = KeyedTextHelper.resolveText("")
            )
        )
        dialog.dismiss()
    }

    /**
     * 替换当前宠物1的位置
     */
    private fun onReplacePet1Click(dialog: AddPet4DoubleDialog, view: View) {
        // contentName falls back to an empty string when pet1 is null.
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                pageId = KeyedTextHelper.resolveText(""),
                resourceId = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                contentId = KeyedTextHelper.resolveText(""),
                contentName = dialog.pet1?.wallpaperName ?: ""
            )
        )
        // The swap is skipped when pet1 is null, yet the callback below still fires with 1.
        dialog.pet1?.let { PetManager.replacePet(it, dialog.petBean) }
        dialog.callBack?.call(1)
        dialog.dismiss()
    }

    /**
     * 替换当前宠物2的位置
     */
    private fun onReplacePet2Click(dialog: AddPet4DoubleDialog, view: View) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                pageId = KeyedTextHelper.resolveText(""),
                resourceId = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                contentId = KeyedTextHelper.resolveText(""),
                contentName = dialog.pet2?.wallpaperName ?: ""
            )
        )
        // Same flow as the first slot, but the second pet is the one replaced.
        dialog.pet2?.let { PetManager.replacePet(it, dialog.petBean) }
        dialog.callBack?.call(1)
        dialog.dismiss()
    }
}
