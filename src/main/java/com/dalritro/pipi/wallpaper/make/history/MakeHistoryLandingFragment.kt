/*
 * Landing fragment that remembers the selected LandingBean and uses it to steer presenter
 * requests. Once onLanding has set currentBean, list requests use the current page. Every loaded
 * bean is tagged with currentBean's elementGroup before it is passed to the base class. Until
 * currentBean is set, requestLandingList asks for the landing detail instead.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.KeyedTextHelper
import unnamed.LandingListener

class MakeHistoryLandingFragment : LandingItemFragment(), LandingListener{
    private var currentBean:LandingBean? = null
    override fun initData() {
        super.initData()
        // Registers this fragment as the presenter's landing view, so landing results can reach
        // it.
        getPresenter().setLandingView(this)
    }

    override fun onLandingBeansLoaded(beans: ArrayList<LandingBean>) {
        Log.e(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
        val list = ArrayList<LandingBean>()
        beans.forEach {
            // Requires onLanding to have run first; if currentBean is null, the !! throws here.
            it.elementGroup = currentBean!!.elementGroup
            list.add(it)
        }
        Log.e(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
        super.onLandingBeansLoaded(list)
    }

    override fun onLanding(bean: LandingBean) {
        currentBean = bean
        getPresenter().requestLandingList(getPage())
    }

    override fun requestLandingList() {
        // The null check chooses the path: with a bean the page list is requested, and without one
        // the detail is requested first.
        currentBean.let {
            if(it != null) {
                getPresenter().requestLandingList(getPage())
            } else {
                getPresenter().requestLandingDetail()
            }
        }
    }
}
