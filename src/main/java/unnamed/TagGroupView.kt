package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

interface TagGroupView : BaseCallback {
    fun onTagGroupsLoaded(tagGroups: ArrayList<TagGroupBean>)
    fun onTagGroupsUpdated(tagGroups: ArrayList<TagGroupBean>) {}

    /** a failed request, under the name the pages read it */
    fun onLoadFailed(code: Int) {}
    override fun handleError(code: Int) = onLoadFailed(code)
}
