package unnamed

/**
 * The codes of the media picker: which kind of media is chosen (image or video) and the
 * selection mode (one item).
 */
object RequestCodes {
    private const val IMAGE = 1
    private const val VIDEO = 2
    private const val SINGLE = 1

    @JvmStatic fun staticRequestCode(): Int = IMAGE
    @JvmStatic fun dynamicRequestCode(): Int = VIDEO
    @JvmStatic fun primaryRequestCode(): Int = IMAGE
    @JvmStatic fun secondaryRequestCode(): Int = VIDEO
    @JvmStatic fun pictureSelect(): Int = IMAGE
    @JvmStatic fun videoSelect(): Int = VIDEO
    @JvmStatic fun chooseMode(): Int = IMAGE
    @JvmStatic fun imageMode(): Int = SINGLE
}
