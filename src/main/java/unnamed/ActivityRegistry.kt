/*
 * Holds weakly referenced activities; add first prunes cleared entries and any earlier entry of
 * the same activity, keeping each once.
 */
package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** 页面自己登记的打开着的页面（弱引用，页面销毁后自动失效） */
object ActivityRegistry {
    private val activities = ArrayList<WeakReference<Activity>>()

    fun add(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() == activity }
        activities.add(WeakReference(activity))
    }
}
