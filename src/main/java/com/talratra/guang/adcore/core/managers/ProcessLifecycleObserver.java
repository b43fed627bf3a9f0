package com.talratra.guang.adcore.core.managers;

import unnamed.SdkManager;

/** The SDK's process-level hooks: once the SDK has started, the reports queued before it go out. */
public class ProcessLifecycleObserver {
    public static void flushLog() {
        SdkManager.flushLog();
    }
}
