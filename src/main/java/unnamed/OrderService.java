package unnamed;

import android.app.Application;
import android.content.Context;

/** The SDK's WeChat service: WeChat login for the app's account, and WeChat Pay for an order. */
public interface OrderService {

    /** Who hears of login results that arrive later (user info refreshes). */
    void setListener(WxLoginCallback listener);

    /** Starts a WeChat login; [callback] hears how it ended. */
    void showAdPopup(Context context, int type, WxLoginCallback callback);

    /** Pays an order through WeChat Pay; [payload] is the server's decrypted pay request. */
    void placeOrder(Application application, String payload, OrderCallback callback);
}
