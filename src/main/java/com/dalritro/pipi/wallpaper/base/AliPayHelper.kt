package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.IntPairCallback

/**
 * Follows a VIP page (or dialog) through an Alipay auto-renewal payment: when its activity comes back
 * to the front with an order placed for [setProduct]'s product, asks the server whether the order is
 * paid, and once it is runs the page's back callback.
 */
class AliPayHelper(private val context: Context) : Application.ActivityLifecycleCallbacks {

    private var eventHelper: EventHelper? = null
    private var product: VipProductBean? = null
    private var backCallback: (() -> Unit)? = null
    private var registered = false

    fun setEventHelper(helper: EventHelper?) {
        eventHelper = helper
    }

    fun setBackCallback(callback: () -> Unit) {
        backCallback = callback
        val activity = context as? Activity ?: return
        if (!registered) {
            activity.application.registerActivityLifecycleCallbacks(this)
            registered = true
        }
    }

    fun setProduct(product: VipProductBean) {
        this.product = product
    }

    fun release() {
        if (registered) {
            (context as Activity).application.unregisterActivityLifecycleCallbacks(this)
            registered = false
        }
        product = null
        backCallback = null
    }

    override fun onActivityResumed(activity: Activity) {
        val bought = product ?: return
        if (activity !== context || !PayManager.getOrderReady()) {
            return
        }
        PayManager.checkOrder4Ali(activity, bought, eventHelper, object : IntPairCallback<Int, Int> {
            override fun onSuccess(result: Int) {
                backCallback?.invoke()
            }

            override fun onFail(error: Int) {
            }
        })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
