/*
 * Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import java.util.HashMap;
import java.util.Map;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, Map<String, String> params, String token) {
        this(activity, posId, listener);
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        listener.onNoAD(new com.qq.e.comm.util.AdError(5004, "no ad"));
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
