/*
 * Reuses the picture history screen with two hooks changed: a tap opens the detail page on the
 * tapped list and position, tagged MAKE_FOR_MINE with type 0, and each page loads through
 * requestHotWallPapersStrict.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.PreviewArgs

class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {

    override fun openDetail(data: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.openDetailPage(
            requireContext(),
            PreviewArgs(data, position),
            action = PageTag.MAKE_FOR_MINE,
            type = 0
        )
    }

    override fun loadData() = homePresenter.requestHotWallPapersStrict(page)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
