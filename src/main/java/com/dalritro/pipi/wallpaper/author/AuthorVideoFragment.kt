/*
 * Reuses AuthorPictureFragment to list the author's videos, changing only the search it requests
 * and how a tapped item opens. loadData asks homePresenter for the current page of results for
 * authorName, and openDetailPage passes the list and tapped index to DetailPresenter under
 * PageTag.AUTHOR_VIEW.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.PreviewArgs

class AuthorVideoFragment : AuthorPictureFragment {

    constructor() : super()
    constructor(author: String) : super(author)

    override fun loadData() {
        homePresenter.requestSearchWallPapers(page, authorName, 0)
    }

    override fun openDetailPage(dataList: ArrayList<WallPaperBean>, currentPosition: Int) {
        DetailPresenter.openDetail(
            requireContext(),
            PreviewArgs(dataList, currentPosition),
            0,
            PageTag.AUTHOR_VIEW,
            null,
            0,
            null,
            null
        )
    }
}
