package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView

/**
 * 居中弹窗基类: a popup centred on the screen. The hooks run in order after the
 * content is inflated: views, listeners, data.
 */
abstract class BaseCenterPopupView(context: Context) : CenterPopupView(context) {

    open fun initView() {}
    open fun initViews() {}
    open fun bindViews() {}
    open fun initListeners() {}
    open fun bindListeners() {}
    open fun bindClickListeners() {}
    open fun loadData() {}

    /** called when the popup shows (event reports) */
    open fun trackShow() {}
    open fun reportExposure() {}
    /** called when the popup is dismissed */
    open fun notifyDismiss() {}
    /** called when the popup joins / leaves the window */
    open fun onAttach() {}
    open fun onDetach() {}
    /** called when the popup shows / is dismissed (other names of onShow / onDismiss) */
    open fun onPopupShow() {}
    open fun onPopupDismiss() {}

    /** the container of the popup's content, and the content inflated from getImplLayoutId() */
    val contentView: View get() = popupContentView
    val rootContentView: View get() = popupImplView ?: popupContentView

    fun dismissPopup() = dismiss()
    fun dismissDialog() = dismiss()
    fun isPopupShowing(): Boolean = isShow()

    open fun findCachedView(id: Int): View? = findViewById(id)
    open fun findCachedViewById(viewId: Int): View? = findViewById(viewId)
    open fun clearViewCache() {}
    open fun clearFindViewByIdCache() {}

    override fun onCreate() {
        super.onCreate()
        initView()
        initViews()
        bindViews()
        initListeners()
        bindListeners()
        bindClickListeners()
        loadData()
    }

    override fun onShow() {
        super.onShow()
        trackShow()
        reportExposure()
        onPopupShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        notifyDismiss()
        onPopupDismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
        clearFindViewByIdCache()
    }
}
