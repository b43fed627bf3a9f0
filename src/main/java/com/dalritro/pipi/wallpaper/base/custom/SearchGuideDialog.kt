/*
 * Bottom popup inviting the user to search. It logs an event when shown, and each of its two
 * buttons logs its own event before dismissing; tvGoSearch first launches SearchActivity from the
 * stored context.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity

import kotlinx.android.synthetic.main.dialog_search_guide.view.*

import unnamed.EventTracker
import unnamed.KeyedTextHelper

class SearchGuideDialog(mContext: Context) : BaseBottomPopupView(mContext) {
    var mContext = mContext
    override fun onCreate() {
        super.onCreate()
        // Both buttons follow the same pattern of tracking, then closing; only the go-search path
        // navigates anywhere.
        imgClose.setOnClickListener {
            //关闭
            EventTracker.track(
                KeyedTextHelper.getText(""),
                EventTracker.createParams(
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""))
            )
            dismiss()
        }
        tvGoSearch.setOnClickListener {
            //去搜索
            EventTracker.track(
                KeyedTextHelper.getText(""),
                EventTracker.createParams(
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""))
            )
            // Launches SearchActivity with a plain explicit Intent carrying no extras, then closes
            // the popup.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }



    override fun onShow() {
        super.onShow()
        EventTracker.track(
            KeyedTextHelper.getText(""),
            EventTracker.createParams(
                KeyedTextHelper.getText(""),
                KeyedTextHelper.getText(""),
                actionType = KeyedTextHelper.getText("")))
    }

    /**
     * Layout whose views, imgClose and tvGoSearch, are reached through synthetic properties in
     * onCreate.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_guide
    }
}
