package unnamed;

import com.android.volley.Response;
import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

/** The SDK's user session as its callers use it: the signed-in user, device login and refresh. */
public interface UserService extends BaseService {
    UserInfo getUserInfo();

    boolean isLoggedIn();

    void setUserId(String userId);

    long getUserCreateTime();

    void refreshUserInfo();

    /** Takes the account status of the SDK's last sync answer. */
    void updateStatus(boolean active);

    void addListener(UserInfoCallback listener);

    /** Hands the user's info to {@code listener} (a {@link UserInfo}), fetching it when it is not known yet. */
    void fetchUserInfo(Response.Listener listener, Response.ErrorListener errorListener);

    void loginByDeviceId(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
}
