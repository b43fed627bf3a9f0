package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView

/**
 * 全屏弹窗基类: a popup that fills the screen. The hooks run in order after the
 * content is inflated: views, listeners, data.
 */
abstract class BaseFullScreenPopupView(context: Context) : BasePopupView(context) {

    override fun initPopupContent() {
        popupContentView.layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        popupContentView.layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        super.initPopupContent()
    }

    open fun initView() {}
    open fun initViews() {}
    open fun initListeners() {}
    open fun bindListeners() {}
    open fun bindClickListeners() {}
    open fun loadData() {}

    /** called when the popup shows (event reports) */
    open fun trackShow() {}
    open fun reportExposure() {}
    /** called when the popup is dismissed */
    open fun notifyDismiss() {}
    /** called when the popup leaves the window */
    open fun onDetach() {}
    /** called when the popup shows / is dismissed (other names of onShow / onDismiss) */
    open fun onPopupShow() {}
    open fun onPopupDismiss() {}

    /** the container of the popup's content, and the content inflated from getImplLayoutId() */
    val contentView: View get() = popupContentView
    val rootContentView: View get() = popupImplView ?: popupContentView

    fun dismissPopup() = dismiss()

    /** the popup's confirm action: closes it */
    open fun onConfirm() = dismiss()
    fun isPopupShowing(): Boolean = isShow()

    open fun findCachedView(id: Int): View? = findViewById(id)
    open fun findCachedViewById(viewId: Int): View? = findViewById(viewId)
    open fun clearViewCache() {}
    open fun clearFindViewByIdCache() {}

    override fun onCreate() {
        super.onCreate()
        initView()
        initViews()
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
