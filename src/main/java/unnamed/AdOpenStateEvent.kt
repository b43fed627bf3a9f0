package unnamed

/**
 * 广告开关变化的事件（EventBus）
 */
class AdOpenStateEvent(val isOpen: Boolean)
