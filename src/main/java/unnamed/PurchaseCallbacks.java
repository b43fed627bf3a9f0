package unnamed;

import org.json.JSONObject;

/** The answers of the purchase requests (PayManager2): success or not, the server's code and message, the body. */
public final class PurchaseCallbacks {
    private PurchaseCallbacks() {
    }

    public interface ResultListener {
        void onResult(boolean success, String code, String message, JSONObject response);
    }
}
