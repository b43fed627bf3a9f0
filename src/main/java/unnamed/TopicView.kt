/*
 * A BaseCallback page that is also handed a loaded topic wallpaper bean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

interface TopicView : BaseCallback {
    fun onTopicLoaded(bean: TopicWallPaperBean)
}
