/*
 * Base for VIP screens that runs five page hooks, in a fixed order, after the inherited content
 * set-up. One helper, held statically in the companion, records the page this screen was opened
 * from. That value decides which event is posted on back press or dismissal. The helper is cleared
 * when any such activity is destroyed.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.KeyedTextHelper
import unnamed.NewUserGiftHelper
import unnamed.PageEvent
import unnamed.VipEvent
import unnamed.VipPageCallback

abstract class BaseVipActivity: BaseActivity(),VipPageCallback{

    companion object EventHelperAccessor{
        /**
         * Static, so one value is shared by every VIP activity until some onDestroy clears it.
         */
        private var eventHelper: EventHelper? = null

        fun getHelper() = BaseVipActivity.eventHelper

        fun setHelper(helper: EventHelper?){
            BaseVipActivity.eventHelper = helper
        }
    }

    /** The VIP pages' own set-up steps, run after the views, listeners and data hooks. */
    open fun setContentLayoutExtra() {}
    open fun initPayView() {}
    open fun bindEvents() {}
    open fun loadUserInfoFlow() {}
    open fun loadProducts() {}

    override fun setupContent() {
        super.setupContent()
        setContentLayoutExtra()
        initPayView()
        bindEvents()
        loadUserInfoFlow()
        loadProducts()
    }

    override fun onBackPressed() {
        if(eventHelper?.fromPage == PageTag.TRANSPARENT.info){
            // This is posted before super so that listeners hear of the return while this screen
            // still exists.
            EventBus.getDefault().post(PageEvent(PageTag.TRANSPARENT.info))
        }

        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        eventHelper = null
    }

    override fun dismissAndFinish(code: Int) {
        // The gift and popup steps run before the event and finish, whatever the source page.
        NewUserGiftHelper.showGift()
        WallPaperModuleHelper.getPopupRef()?.get()?.dismiss()
        if(eventHelper?.fromPage == KeyedTextHelper.decode("")){
            EventBus.getDefault().post(VipEvent())
        }

        finish()
    }

}
