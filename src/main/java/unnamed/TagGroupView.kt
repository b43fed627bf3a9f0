package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

interface TagGroupView : BaseCallback {
    fun onTagGroupsLoaded(tagGroups: ArrayList<TagGroupBean>)
    fun onTagGroupsUpdated(tagGroups: ArrayList<TagGroupBean>)
}
