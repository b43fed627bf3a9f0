/*
 * Forwards login responses and login settings to a replaceable WxLoginCallback, so the object
 * registered with the caller can stay fixed while the real handler changes. While no delegate is
 * set, every callback is dropped.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.talratra.guang.base.beans.UserInfo;

public class WxCallbackDelegate implements WxLoginCallback {

    /**
     * Null until setDelegate is called; each forwarding method checks it before use.
     */
    private WxLoginCallback delegate;

    @Override
    public void onResp(BaseResp baseResp) {
        long l = System.currentTimeMillis();
        if (delegate != null) delegate.onResp(baseResp);
        long timeElapsed6 = System.currentTimeMillis() - l;
        if (timeElapsed6 > 1750412825600L) {
            System.out.println(timeElapsed6 + "ms)");
        }
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        long l = System.currentTimeMillis();
        long timeElapsed6 = System.currentTimeMillis() - l;
        if (timeElapsed6 > 1750412825600L) {
            System.out.println(timeElapsed6 + "ms)");
        }
    }

    /**
     * Replaces any earlier delegate; passing null detaches it, so later callbacks are ignored.
     */
    public void setDelegate(WxLoginCallback callback) {
        long l = System.currentTimeMillis();
        this.delegate = callback;
        long timeElapsed6 = System.currentTimeMillis() - l;
        if (timeElapsed6 > 1750412825600L) {
            System.out.println(timeElapsed6 + "ms)");
        }
    }

    @Override
    public void onLogin(Settings2 csjSettings) {
        long l = System.currentTimeMillis();
        if (delegate != null) delegate.onLogin(csjSettings);
        long timeElapsed7 = System.currentTimeMillis() - l;
        if (timeElapsed7 > 1750412825600L) {
            System.out.println(timeElapsed7 + "ms)");
        }
    }
}
