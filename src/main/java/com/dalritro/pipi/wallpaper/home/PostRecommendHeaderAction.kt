/*
 * Action that passes stored daily recommendation info to the presenter's view, which must
 * implement HomeFeedView.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import unnamed.HomeFeedView

/**
 * 每日推荐
 */
class PostRecommendHeaderAction(private val presenter: HomePresenter, private val response: HomeDayRecommendInfo?) : () -> Unit {
    override fun invoke() {
        val fr = presenter.getView() as HomeFeedView
        // The response must be non-null when invoked.
        fr.onRecommendInfoLoaded(response!!)
    }
}
