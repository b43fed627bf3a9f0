package unnamed

/**
 * Returns true if the property has no getter.
 */
val PropertyDescriptor.isWriteOnly: Boolean get() = getter == null
