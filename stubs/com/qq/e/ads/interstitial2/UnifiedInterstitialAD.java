/*
 * Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> params, String token) {
        this(activity, posId, listener);
    }

    public void setVideoOption(com.qq.e.ads.cfg.VideoOption option) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public void loadAD() {
        listener.onNoAD(new com.qq.e.comm.util.AdError(5004, "no ad"));
    }

    public void loadFullScreenAD() {
        listener.onNoAD(new com.qq.e.comm.util.AdError(5004, "no ad"));
    }

    public void show(Activity activity) {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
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
