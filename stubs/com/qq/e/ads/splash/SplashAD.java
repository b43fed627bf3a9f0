/*
 * Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this(context, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        listener.onNoAD(new com.qq.e.comm.util.AdError(5004, "no ad"));
    }

    /** No ad was fetched: nothing to show. */
    public void showAd(android.view.ViewGroup container) {
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void sendWinNotification(int price) {

    }


    public void sendLossNotification(int price, int reason, String winner) {
    }
}
