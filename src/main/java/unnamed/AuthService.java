package unnamed;

import android.app.Activity;
import android.content.Context;

/** The SDK's Alipay service: sign-in for the app's account, the signing page, and Alipay payment of an order. */
public interface AuthService {

    /** Signs in with Alipay; [callback] hears the account or why it failed. */
    void login(Activity activity, boolean isVip, AuthCallback callback);

    /** Opens a page (the Alipay signing page of an auto-renewal) in the browser. */
    void openBrowser(Context context, String url);

    /** Pays an order through Alipay; [callback] hears whether it was paid. */
    void pay(Activity activity, String orderInfo, String userId, LoginCallback callback);
}
