/*
 * Bottom popup that invites the user to gift VIP to a wallpaper's author, using the author photo
 * and wallpaper id from eventHelper.bean. WallPaperModuleHelper holds a weak reference to the
 * popup, set in onCreate and cleared in onDetach. Close logs a click and dismisses. The gift
 * button logs a click and opens the VIP page through VipNavigator without dismissing. Each show
 * logs an exposure carrying the wallpaper id.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.dialog_support_author_for_vip.view.*
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.VipNavigator

/**
 * 描述: 去向作者赠送vip时显示的弹窗
 */
class SupportAuthor4VipDialog(var mContext:Context, var eventHelper:EventHelper) : BaseBottomPopupView(mContext) {
    override fun getImplLayoutId(): Int {
       return R.layout.dialog_support_author_for_vip
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate() {
        super.onCreate()


        // A WeakReference lets the helper reach this popup without keeping it in memory after it
        // is gone; onDetach resets it to null.
        WallPaperModuleHelper.setPopupRef(WeakReference(this))

        //关闭按钮被点击=====start
        popupImplView.imgClose.setOnClickListener {

            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.copy(
                    page=KeyedTextHelper.resolveText(""),
                    region=KeyedTextHelper.resolveText(""),
                    operation=KeyedTextHelper.resolveText(""),
                    function=KeyedTextHelper.resolveText("")
                )
            )

            dismiss()
        }
        //关闭按钮被点击=====end

        //作者头像加载地址
        val headUrl = eventHelper.bean?.execAuthorPhoto?.headUrl
        // If bean, execAuthorPhoto or headUrl is null, no request is made and the image view keeps
        // its layout content. Otherwise Glide shows the placeholder until the photo loads.
        headUrl?.let {
            Glide.with(context)
                .load(it)
                .placeholder(R.mipmap.img_dialog_author)
                .into(popupImplView.imgAuthorPhoto)
        }

        //去赠送按钮=====start
        popupImplView.tvGrantVip.setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.copy(
                    page=KeyedTextHelper.resolveText(""),
                    region=KeyedTextHelper.resolveText(""),
                    operation=KeyedTextHelper.resolveText(""),
                    function=KeyedTextHelper.resolveText("")
                )
            )

            // The popup stays open here, and eventHelper is handed on unchanged to the VIP page.
            VipNavigator.openVipPage(mContext, eventHelper)

        }
        //去赠送按钮=====end
    }

    override fun onShow() {
        super.onShow()

        // wallPaperId falls back to an empty string when bean or execId is null, so the exposure
        // event is still sent.
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.copy(
                page=KeyedTextHelper.resolveText(""),
                operation=KeyedTextHelper.resolveText(""),
                function=KeyedTextHelper.resolveText(""),
                wallPaperId=eventHelper.bean?.execId ?: ""
            )
        )
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference stops the helper from pointing at a detached popup.
        WallPaperModuleHelper.setPopupRef(null)
    }


}
