package unnamed

/**
 * 搜索结果页加载完成：type 结果来源，success 是否有结果
 */
class LoadStateEvent(val type: Int, val success: Boolean)
