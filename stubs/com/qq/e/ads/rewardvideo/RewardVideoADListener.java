/*
 * Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.qq.e.ads.rewardvideo;

import java.util.Map;
import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    default void onADClick() { }
    default void onADClose() { }
    default void onADExpose() { }
    default void onADLoad() { }
    default void onADShow() { }
    default void onError(AdError a0) { }
    default void onReward(Map<String, Object> a0) { }
    default void onVideoCached() { }
    default void onVideoComplete() { }
}
