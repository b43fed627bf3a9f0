package unnamed;

import android.text.TextUtils;

/**
 * The SDK's sign-in: the callback of the sign-in under way, and whether the kept login
 * ({@link SdkManager#getLoginInfo}) is gone or has no token.
 */
public class LoginCache {
    private static final LoginCache INSTANCE = new LoginCache();
    private volatile LoginCallback callback;

    private LoginCache() {
    }

    public static LoginCache getInstance() {
        return INSTANCE;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public boolean isExpired() {
        LoginInfo info = SdkManager.getLoginInfo();
        return info == null || TextUtils.isEmpty(info.getToken());
    }
}
