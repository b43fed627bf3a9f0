package unnamed

/** How a guide popup is shown (XPopup.Builder.setStyle): closed only by its own button. */
class GuideStyle(val dismissOnTouchOutside: Boolean = false, val dismissOnBackPressed: Boolean = false)
