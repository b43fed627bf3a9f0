package unnamed

/** Posted on EventBus when the VIP state may have changed (a VIP page closed after paying). */
class VipEvent
