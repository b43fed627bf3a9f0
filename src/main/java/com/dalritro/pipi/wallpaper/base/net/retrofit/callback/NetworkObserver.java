/*
 * Observer for network-state values that may offer a fallback AdCall; by default it offers none.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.lifecycle.Observer;

import unnamed.AdCall;

public interface NetworkObserver<T> extends Observer<T> {

    default AdCall<?> getFallbackCall() {
        return null;
    }
}
