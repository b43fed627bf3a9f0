package unnamed

/**
 * 广告总开关变化
 */
class AdOpenStateEvent(val isOpen: Boolean)
