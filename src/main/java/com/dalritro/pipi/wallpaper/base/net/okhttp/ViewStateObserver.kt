/*
 * Maps each NetworkState onto the host's ViewState: LOADING to LOADING, SUCCESS to NORMAL, ERROR
 * to ERROR. The host is held weakly, so a destroyed screen stops receiving updates and is not kept
 * alive by this observer.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.ViewStateHost

class ViewStateObserver(host: ViewStateHost) : NetworkObserver<NetworkState> {
    private val viewRef: WeakReference<ViewStateHost> = WeakReference(host)
    override fun onChanged(state: NetworkState) {
        // After the host is collected, later state changes are dropped without any call.
        val host = viewRef.get() ?: return
        when (state) {
            NetworkState.LOADING -> host.setViewState(ViewState.LOADING)
            NetworkState.SUCCESS -> {
                host.setViewState(ViewState.NORMAL)
            }
            NetworkState.ERROR -> {
                host.setViewState(ViewState.ERROR)
            }
        }
    }
}
