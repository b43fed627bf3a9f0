/*
 * Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }

    public com.qq.e.comm.pi.AdData getBoundData() {
        return null;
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
