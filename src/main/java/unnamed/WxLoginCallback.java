/*
 * Login callback. Implementers supply onLogin and onUserInfo, while onResp, which takes a
 * BaseResp, does nothing by default.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.talratra.guang.base.beans.UserInfo;

public interface WxLoginCallback {
    void onLogin(Settings2 tick);
    default void onResp(BaseResp resp) {
    }
    void onUserInfo(UserInfo userInfo);
}
