/*
 * Action that tells the presenter's view, cast to ErrorRetryView, to retry.
 */
package com.dalritro.pipi.wallpaper.home

import unnamed.ErrorRetryView

/**
 * 建议
 */
class PostSuggestAction(private val presenter: HomePresenter) : () -> Unit {
    override fun invoke() {
        val fr = presenter.getView() as ErrorRetryView
        fr.retry()
    }
}
