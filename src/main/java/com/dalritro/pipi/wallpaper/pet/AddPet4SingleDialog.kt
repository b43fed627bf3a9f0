/*
 * A centered popup for adding a pet when one already exists, offering to add it alongside the
 * current pet or to replace it. onCreate records the existing pet in pet1, but only when
 * PetManager holds exactly one, and then wires the close, add and replace areas. Every action
 * tracks an analytics event first. Add and replace then update PetManager, invoke the callback
 * with 1 and dismiss, while close only dismisses.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PetManager

/**
 * 添加宠物，已有一只宠物时可新增或替换
 * */
class AddPet4SingleDialog(context: Context, bean: PetBean, callback: Callback3<Int>? = null) : BaseCenterPopupView(context) {

    var mContext = context
    /**
     * Stays null unless exactly one pet exists when the dialog is created.
     */
    var pet1: PetBean? = null
    /**
     * The incoming pet that the add and replace actions pass to PetManager.
     */
    var petBean = bean
    var callBack: Callback3<Int>? = callback


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_single
    }

    override fun onCreate() {
        super.onCreate()
        loadPet()
        initClickListeners()
    }

    override fun getMaxWidth(): Int {
        // Same width rule as the two-pet dialog: screen width minus 64dp.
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

    private fun loadPet() {
        val allPets = PetManager.getPets()
        // This is an exact match, so zero pets or two or more leave pet1 null. That turns the
        // replace action into a no-op apart from the callback.
        if (allPets.size == 1) {
            pet1 = allPets[0].petBean
        }
    }

    private fun initClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v ->
            onCloseClick(this, v)
        }
        findViewById<ConstraintLayout>(R.id.clAddPet).setOnClickListener { v ->
            onAddPetClick(this, v)
        }
        findViewById<ConstraintLayout>(R.id.clReplacePet).setOnClickListener { v ->
            onReplacePetClick(this, v)
        }
    }

    private fun onCloseClick(dialog: AddPet4SingleDialog, view: View) {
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

    private fun onAddPetClick(dialog: AddPet4SingleDialog, view: View) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                pageId = KeyedTextHelper.resolveText(""),
                resourceId = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                contentId = KeyedTextHelper.resolveText("")
            )
        )
        PetManager.removePet(dialog.petBean)
        // The callback receives 1 for both add and replace, so the caller cannot tell the two
        // actions apart by the value.
        dialog.callBack?.call(1)
        dialog.dismiss()
    }

    private fun onReplacePetClick(dialog: AddPet4SingleDialog, view: View) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                pageId = KeyedTextHelper.resolveText(""),
                resourceId = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                contentId = KeyedTextHelper.resolveText("")
            )
        )

        // replacePet takes the existing pet first and the incoming bean second; the call is
        // skipped when pet1 is null.
        dialog.pet1?.let { PetManager.replacePet(it, dialog.petBean) }
        dialog.callBack?.call(1)
        dialog.dismiss()
    }


}
