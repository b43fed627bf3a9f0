/*
 * Delegates all of the binding to SuperWidgetContent.bindDate on the given root view.
 */
package unnamed

import android.view.View

/** 超级小组件视图的内容：日期、星期与时间 */
class QuasiObjectBinder {
    fun bind(root: View) = SuperWidgetContent.bindDate(root)
}
