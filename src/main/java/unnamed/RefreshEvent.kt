package unnamed

/** Posted on the EventBus when a list the user changed (pets, login) must be reloaded. */
class RefreshEvent
