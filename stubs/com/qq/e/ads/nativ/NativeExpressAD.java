/*
 * Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import java.util.List;
import com.qq.e.comm.util.AdError;

public class NativeExpressAD {
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener, String token) {
        this(context, size, posId, listener);
    }

    public void setVideoOption(com.qq.e.ads.cfg.VideoOption option) {
    }

    public void loadAD(int count) {
        listener.onNoAD(new com.qq.e.comm.util.AdError(5004, "no ad"));
    }

    public interface NativeExpressADListener {
        default void onADClicked(NativeExpressADView a0) { }
        default void onADClosed(NativeExpressADView a0) { }
        default void onADExposure(NativeExpressADView a0) { }
        default void onADLeftApplication(NativeExpressADView a0) { }
        default void onADLoaded(List<NativeExpressADView> a0) { }
        default void onNoAD(AdError a0) { }
        default void onRenderFail(NativeExpressADView a0) { }
        default void onRenderSuccess(NativeExpressADView a0) { }
    }
}
