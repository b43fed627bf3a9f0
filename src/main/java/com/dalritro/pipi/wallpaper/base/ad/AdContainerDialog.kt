/*
 * Full-screen popup that, when created, hands its ad slot an AdState2 holding the layout's ad root
 * FrameLayout, and caches view lookups by id.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdSlot2
import unnamed.AdState2

class AdContainerDialog(var mActivity: Activity) : BaseFullScreenPopupView(mActivity) {
    val viewCache = mutableMapOf<Int, View>()

    var adDelegate: AdSlot2? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }

    override fun onCreate() {
        super.onCreate()
        val md = AdState2().apply {
            container = findViewById2(R.id.flAdRoot) as FrameLayout
        }
        // attachAdDelegate must run before onCreate, otherwise nothing is displayed.
        adDelegate?.display(mActivity, md)
    }

    override fun onDestroy() {
        viewCache.clear()
    }

    /**
     * Only views that are found get cached, so an id with no view is looked up again on each call.
     */
    fun findViewById2(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun attachAdDelegate(k: AdSlot2) {
        adDelegate = k
    }

}
