package unnamed

/** The NetUtils that Net makes when none was set. */
class DefaultNetUtils : NetUtils
