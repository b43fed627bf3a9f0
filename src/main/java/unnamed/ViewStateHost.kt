package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

/** A screen that ViewStateObserver switches between its loading, normal and error views. */
interface ViewStateHost {
    fun setViewState(state: ViewState)
}
