/*
 * Bottom sheet with two share buttons and a cancel button. The share buttons pass the context and
 * a channel index to ShareManager and leave the sheet open; only cancel dismisses it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.dialog_share.view.*

/**
 * 描述:分享弹窗dialog
 */
class ShareDialog(var mContext: Context, var belongType: Int = 0, var wallPaperBean: WallPaperBean? = null) :
    BaseBottomPopupView(mContext) {


    override fun getImplLayoutId() = R.layout.dialog_share

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate() {
        super.onCreate()

        //微信分享
        popupImplView.imgShareWxChat.setOnClickListener {
            // Index 0 here and 1 on the other share button tell ShareManager which target to use.
            ShareManager.share(mContext, 0)


        }
        //朋友圈分享
        popupImplView.imgShareWxFriends.setOnClickListener {
            ShareManager.share(mContext, 1)


        }
        //取消
        popupImplView.tvCancel.setOnClickListener {
            dismiss()
        }
    }


    override fun onDetach() {
        super.onDetach()
    }
}
