/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    default void onDownloadActive(long a0, long a1, String a2, String a3) { }
    default void onDownloadFailed(long a0, long a1, String a2, String a3) { }
    default void onDownloadFinished(long a0, String a1, String a2) { }
    default void onDownloadPaused(long a0, long a1, String a2, String a3) { }
    default void onIdle() { }
    default void onInstalled(String a0, String a1) { }
}
