package unnamed

/** App-wide display switches. */
object ConfigFlags {
    /** dark status bar text is also applied through SystemUiUtils where the system bar is light */
    var isLightStatusBarEnabled: Boolean = true
}
