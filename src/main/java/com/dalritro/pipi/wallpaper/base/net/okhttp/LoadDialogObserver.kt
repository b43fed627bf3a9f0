/*
 * Network-state observer that dismisses its dialog when a request ends in SUCCESS or ERROR. The
 * WeakReference keeps the observer from holding the Context alive.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference

class LoadDialogObserver(context: Context) : NetworkObserver<NetworkState> {
    private var dialog: Dialog? = null
    private val contextRef = WeakReference(context)
    override fun onChanged(state: NetworkState) {
        // Once the Context has been garbage collected, every state is ignored.
        contextRef.get() ?: return
        when (state) {
            NetworkState.LOADING -> {
            }
            NetworkState.SUCCESS,
            NetworkState.ERROR -> {
                dialog?.dismiss()
            }
        }
    }
}
