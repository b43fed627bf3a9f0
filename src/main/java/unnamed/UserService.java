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

    void addListener(UserInfoCallback listener);

    void loginByDeviceId(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
}
