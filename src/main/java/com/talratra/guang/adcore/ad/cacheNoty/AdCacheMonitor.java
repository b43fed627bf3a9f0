package com.talratra.guang.adcore.ad.cacheNoty;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdCacheListener;

/**
 * The ad cache notices: listeners registered through SdkManager hear each cache event the SDK reports
 * while a monitor runs (AdCacheController2 starts one when the global config's cache switch is on
 * and stops it when the switch is off).
 */
public class AdCacheMonitor {
    private static final List<AdCacheListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile AdCacheMonitor running;

    public static void register(AdCacheListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) LISTENERS.add(listener);
    }

    public static void unregister(AdCacheListener listener) {
        LISTENERS.remove(listener);
    }

    /** Registers the listener for as long as the owner lives (for good when there is no owner). */
    public static void observe(LifecycleOwner owner, AdCacheListener listener) {
        register(listener);
        if (owner != null) {
            owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner o) {
                    unregister(listener);
                }
            });
        }
    }

    public static void reportEvent(int code, Object data) {
        if (running == null) return;
        for (AdCacheListener l : LISTENERS) l.onAdCacheEvent(code, data);
    }

    public void init() {
    }

    public void start() {
        running = this;
    }

    public void stop() {
        if (running == this) running = null;
    }

    public void release() {
        stop();
    }
}
