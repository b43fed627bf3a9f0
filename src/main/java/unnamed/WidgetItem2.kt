package unnamed

/** 列表小组件的一行 */
data class WidgetItem2(val text: String)
