package unnamed

/** Tells MainActivity which page an ad event belongs to ([pageInfo], a PageTag's info). */
class AdEvent(val pageInfo: String)
