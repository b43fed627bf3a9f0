package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

/** The state of a network call as its observers see it: started, answered, failed. */
public enum NetworkState {
    LOADING,
    SUCCESS,
    ERROR
}
