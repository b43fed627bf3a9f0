/*
 * Hands each UserService call to a UserInfoManager built in onCreate; every method except
 * updateStatus goes through that manager, which is null until onCreate has run, so onCreate must
 * come first.
 */
package unnamed;

import android.app.Application;

import com.android.volley.Response;
import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

/**
 * The SDK's user session service ({@link UserService}, registered by {@link ClassPairRegistry}): the
 * user record, its refresh and the device login, kept by {@link UserInfoManager}.
 */
public class UserServiceImpl extends BaseAppModule implements UserService {
    private UserInfoManager manager;
    /**
     * Starts true and changes only through updateStatus; volatile so that a value written on one
     * thread is seen on others.
     */
    private volatile boolean active = true;

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // Built only after the base module's own onCreate has run.
        manager = new UserInfoManager(application);
    }

    @Override
    public UserInfo getUserInfo() {
        return manager.getUserInfo();
    }

    @Override
    public boolean isLoggedIn() {
        // Logged in here means only that the manager holds a user record.
        return getUserInfo() != null;
    }

    @Override
    public void setUserId(String userId) {
        // Changes the held record in place; with no record the id is dropped, not kept for later.
        UserInfo info = getUserInfo();
        if (info != null) {
            info.setUserId(userId);
        }
    }

    @Override
    public long getUserCreateTime() {
        return manager.getCtime();
    }

    @Override
    public void refreshUserInfo() {
        // No listeners are passed, so the caller hears no result from this call itself.
        manager.refreshUserInfo(null, null);
    }

    @Override
    public void updateStatus(boolean active) {
        this.active = active;
    }

    @Override
    public void addListener(UserInfoCallback listener) {
        manager.addUserInfoCallback(listener);
    }

    @Override
    public void fetchUserInfo(Response.Listener listener, Response.ErrorListener errorListener) {
        manager.getUserInfoAsync(listener, errorListener);
    }

    @Override
    public void loginByDeviceId(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The token goes to the manager's fetchUserInfo, whereas this class's fetchUserInfo goes
        // to getUserInfoAsync.
        manager.fetchUserInfo(token, listener, errorListener);
    }
}
