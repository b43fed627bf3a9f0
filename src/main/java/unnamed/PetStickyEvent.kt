package unnamed

/** Sticky event posted once the saved pets are back on the desktop. */
class PetStickyEvent
