package unnamed

/** The hooks a tab page of the main screen gets from its host: its tab is selected ([onTabChanged]). */
interface FragmentCallbacks {
    fun onTabChanged(position: Int)
}
