package unnamed

/** A page that asks for its data again each time it is resumed (BaseFragment.onResume calls [refreshData]). */
interface ViewCacheHolder {
    fun refreshData() {}
}
