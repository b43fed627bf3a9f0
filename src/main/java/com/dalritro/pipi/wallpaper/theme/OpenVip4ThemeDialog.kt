/*
 * Bottom popup offering VIP access for a theme, filled in onCreate with the theme author's avatar
 * and name from themeBean. The close button dismisses it, and the grant button opens the VIP page
 * before dismissing.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper

import de.hdodenhof.circleimageview.CircleImageView

import com.bumptech.glide.Glide
import unnamed.VipNavigator

class OpenVip4ThemeDialog(
    var mContext: Context,
    var themeBean: ThemeBean
) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        // A null author, avatar url or name skips that part and leaves the layout's default
        // content.
        val author: Author? = themeBean.author
        author?.headUrl?.let {
            Glide.with(mContext)
                .load(it)
                .into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
        }
        author?.name?.let {
            findViewById<TextView>(R.id.tvAuthorName).text = it
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            // Opens the VIP page with a new EventHelper, then dismisses the popup.
            VipNavigator.openVipPage(mContext, EventHelper())
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_open_vip_for_theme
}
