package unnamed

import android.view.View

/** 超级小组件视图的内容：日期、星期与时间（桌面上的 bind 与详情页里的 populate 是同一件事） */
class KulomiHelper {
    fun bind(root: View) = SuperWidgetContent.bindDate(root)

    fun populate(root: View) = bind(root)
}
