/*
 * Reads, stores and resolves PageTag values for activities and intents, storing a tag in an intent
 * as its numeric id.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

object PageTagUtils {
    /** Callers reach the object also as PageTagUtils.instance. */
    val instance: PageTagUtils get() = this

    fun getPageTag(activity: Activity?): PageTag {
        return if (activity is BaseActivity) activity.getPageTag() else PageTag.UNKNOWN
    }

    fun putPageTag(intent: Intent, tag: PageTag) {
        intent.putExtra(StringDecoder.decode(""), tag.id)
    }

    /**
     * Negative ids and ids matching no PageTag both give UNKNOWN; otherwise the first tag with an
     * equal id wins.
     */
    fun pageTagFromId(id: Int): PageTag {
        if (id < 0) return PageTag.UNKNOWN
        for (value in PageTag.values()) {
            if (value.id == id) {
                return value
            }
        }
        return PageTag.UNKNOWN
    }
}
