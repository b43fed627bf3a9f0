package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** Hears how the SDK's user-info request ended: the user's info, or why it failed. */
public interface UserInfoCallback {
    void onSuccess(UserInfo userInfo);

    void onFail(String message);
}
