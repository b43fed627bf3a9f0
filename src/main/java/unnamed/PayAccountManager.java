/*
 * Keeps a user's paid-access state and runs purchases against a backend reached through
 * EventReporter6, with results delivered through success and error callbacks. The expiry time,
 * bind code, last sync time and a device fingerprint are held in fields, loaded from an MMKV store
 * when the object is built and written back after server replies. A purchase first asks the server
 * for an order, stores the returned expiry, decrypts the returned payload and then passes it to
 * the order or auth service chosen by the purchase type. queryAccountInfo answers from the cached
 * fields when it can and only calls the server otherwise, dropping the cache when the stored
 * fingerprint no longer matches this device.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayAccountManager implements FunctionInnerBuy {


    /**
     * Store name and keys are resolved once at class load and shared by the write paths below.
     */
    private static final String storeName = KeyedTextHelper.resolveText("");
    private static final String expireTimeKey = KeyedTextHelper.resolveText("");
    private static final String trackKey = KeyedTextHelper.resolveText("");
    private static final String cacheKey = KeyedTextHelper.resolveText("");
    private static final String deviceInfoKey = KeyedTextHelper.resolveText("");

    /**
     * The constructor sets this and apiClient; every request and the device fingerprint depend on
     * it.
     */
    private Application application;
    /**
     * Stays null until setUserId is called, and is sent as-is with purchase and order requests.
     */
    private String userId;
    private EventReporter6 apiClient;
    private long expireTime;
    private String bindCode;
    private long lastSyncTime;
    private String savedDeviceInfo;

    public PayAccountManager(Application application) {
        this.application = application;
        apiClient = new EventReporter6(application);

        // Restores cached state so queryAccountInfo can answer without a network call; an absent
        // expiry reads as 0 and an absent bind code as the empty string.
        MMKV kv = MmkvFactory.getStore(KeyedTextHelper.resolveText(""));
        expireTime = kv.decodeLong(KeyedTextHelper.resolveText(""), 0);
        lastSyncTime = kv.decodeLong(KeyedTextHelper.resolveText(""));
        bindCode = kv.decodeString(KeyedTextHelper.resolveText(""), "");
        savedDeviceInfo = kv.decodeString(KeyedTextHelper.resolveText(""));
    }


    /**
     * Stores the expiry given by the server in memory and on disk, and writes the current device
     * fingerprint alongside it so the cache can later be matched to this device.
     */
    private void saveExpireTime(long paramLong) {

        expireTime = paramLong;
        MMKV kv = MmkvFactory.getStore(storeName);
        kv.encode(expireTimeKey, paramLong);
        kv.encode(deviceInfoKey, buildDeviceId());
    }


    /**
     * Fails every type 4 purchase with code -1 without looking at its arguments, even though the
     * server order has already been placed.
     */
    private void reportUnsupportedPurchase(Activity activity, String orderId, String productId, int code, SuccessCallback<PurchaseResult> callback, ErrorCallback errorCallback) {
        errorCallback.onError(new ApiError(-1, KeyedTextHelper.resolveText("")));
    }

    /**
     * Clears the whole store, not only the keys this class writes.
     */
    private void clearLocalCache() {
        MmkvFactory.getStore(storeName).clearAll();
    }


    /**
     * Sends the order id, purchase type, result code (200 on success) and message to the analytics
     * service; if filling the JSON fails, the partly filled object is still sent.
     */
    private void trackEvent(String orderId, int code, int code2, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KeyedTextHelper.resolveText(""), orderId);
            jsonObject.put(KeyedTextHelper.resolveText(""), code);
            jsonObject.put(KeyedTextHelper.resolveText(""), code2);
            jsonObject.put(KeyedTextHelper.resolveText(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(AnalyticsService.class).track(KeyedTextHelper.resolveText(""), jsonObject);
    }

    /**
     * Type 2 path: hands the decrypted payload to the auth service's pay flow and turns its
     * callback into a PurchaseResult carrying the server's order id or an ApiError with the
     * service's code and message.
     */
    private void requestAuthorization(Activity activity, String orderId, int code, String payload, SuccessCallback<FunctionInnerBuy.PurchaseResult> callback, ErrorCallback errorCallback) {
        ServiceLocator.get(AuthService.class).pay(activity, payload, orderId, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                ReportHelper.logInfo(orderId);
                // The caller is told of success before the analytics event is sent.
                PurchaseResult productInfo1 = new PurchaseResult();
                productInfo1.setOrderId(orderId);
                callback.onSuccess(productInfo1);
                trackEvent(orderId, code, 200, "");
            }

            @Override
            public void onLoginError(int i, String message) {
                ReportHelper.logErrorCode(i, message);
                errorCallback.onError(new ApiError(i, message));
                trackEvent(orderId, code, i, message);
            }
        });
    }

    /**
     * Type 1 path: passes the decrypted payload to the order service using the application
     * context, so the activity given to purchase is not used here.
     */
    private void fetchPayInfo(String orderId, String payload, int code, SuccessCallback<FunctionInnerBuy.PurchaseResult> callback, ErrorCallback errorCallback) {

        ServiceLocator.get(OrderService.class).placeOrder(application, payload, new OrderCallback() {
            @Override
            public void onOrderSuccess() {
                ReportHelper.logInfo(orderId);
                PurchaseResult productInfo1 = new PurchaseResult();
                productInfo1.setOrderId(orderId);
                callback.onSuccess(productInfo1);
                PayAccountManager.this.trackEvent(orderId, code, 200, "");
            }

            @Override
            public void onOrderError(int i, String message) {
                ReportHelper.logErrorCode(i, message);
                errorCallback.onError(new ApiError(i, message));
                PayAccountManager.this.trackEvent(orderId, code, i, message);
            }
        });
    }

    @Override
    public String getUserId() {
        return userId;
    }


    @Override
    public void queryProducts(String code, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        // A reply without the expected array is reported as error -1 instead of passing null on.
        Response.Listener<JSONObject> listener = jsonObject -> {
            JSONArray array = jsonObject.optJSONArray(KeyedTextHelper.resolveText(""));
            if (array != null) {
                successCallback.onSuccess(array);
            } else {
                errorCallback.onError(new ApiError(-1, KeyedTextHelper.resolveText("")));
            }
        };
        // A null code is passed straight through; queryDefaultProducts depends on that.
        apiClient.postNamed(code, listener, e -> errorCallback.onError(ApiError.from(e)));
    }

    @Override
    public void verifyBindCode(String code, SuccessCallback<String> successCallback, ErrorCallback errorCallback) {

        // Only this early exit checks errorCallback for null; the branches below call it directly.
        if (TextUtils.isEmpty(code)) {
            if (errorCallback != null) {
                errorCallback.onError(new ApiError(-1, KeyedTextHelper.resolveText("")));
            }
            return;
        }
        // Once a bind code is cached, the check is done locally with no network call, and a
        // mismatch fails with code 2.
        if (!TextUtils.isEmpty(bindCode)) {
            if (bindCode.equals(code)) {
                successCallback.onSuccess(KeyedTextHelper.resolveText(""));
            } else {
                errorCallback.onError(new ApiError(2, KeyedTextHelper.resolveText("")));
            }
            return;
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                // The server status picks the outcome: 1 accepts and caches the code, 2 and 3
                // become errors with those codes, and anything else, including a missing field
                // read as 0, becomes error 0.
                int i = object.optInt(KeyedTextHelper.resolveText(""));
                switch (i) {
                    case 1:
                        bindCode = code;
                        // Persisting the code means later calls take the local comparison branch
                        // above.
                        MmkvFactory.getStore(KeyedTextHelper.resolveText("")).encode(KeyedTextHelper.resolveText(""), code);
                        successCallback.onSuccess(KeyedTextHelper.resolveText(""));
                        break;
                    case 2:
                        errorCallback.onError(new ApiError(2, KeyedTextHelper.resolveText("")));
                        break;
                    case 3:
                        errorCallback.onError(new ApiError(3, KeyedTextHelper.resolveText("")));
                        break;
                    default:
                        errorCallback.onError(new ApiError(0, KeyedTextHelper.resolveText("")));
                        break;
                }
            }
        };
        // Transport failures are all reported as 500, carrying the Volley message, which may be
        // null.
        Response.ErrorListener listener2 = volleyError -> errorCallback.onError(new ApiError(500, volleyError.getMessage()));
        apiClient.postText(code, listener, listener2);
    }

    @Override
    public void purchaseWithAuth(PurchaseRequest request, SuccessCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {

        // Fails with -1 before any request when the package required for the browser flow is not
        // installed.
        if (!PackageHelper.isPackageInstalled(application, KeyedTextHelper.resolveText(""))) {
            errorCallback.onError(new ApiError(-1, KeyedTextHelper.resolveText("")));
            return;
        }

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    errorCallback.onError(new ApiError(-1, KeyedTextHelper.resolveText("")));
                    return;
                }
                String encryptKey = jsonObject.optString(KeyedTextHelper.resolveText(""));
                String productId = jsonObject.optString(KeyedTextHelper.resolveText(""));
                long l = jsonObject.optLong(KeyedTextHelper.resolveText(""));
                // The expiry is saved before decryption, so it is kept even if the steps below
                // throw.
                saveExpireTime(l);
                try {
                    String authCode = TextCodec.decrypt(encryptKey);

                    // Success is reported as soon as the browser has been opened with the
                    // decrypted code, not when payment finishes; the product id from the reply
                    // becomes the order id.
                    ServiceLocator.get(AuthService.class).openBrowser(SdkManager.getApplication(), authCode);
                    PurchaseResult productInfo1 = new PurchaseResult();
                    productInfo1.setOrderId(productId);
                    successCallback.onSuccess(productInfo1);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCallback.onError(new ApiError(-1, KeyedTextHelper.resolveText("")));
                }
            }
        };
        // The product id is sent with the fixed type 2.
        apiClient.postCounted(userId, request.getProductId(), 2, listener, e -> errorCallback.onError(ApiError.from(e)));
    }

    @Override
    public void purchase(Activity activity, int type, PurchaseRequest request, SuccessCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {

        // Only types 0, 1, 2 and 4 pass; for example type 3 fails here with -1 and no request is
        // made.
        if (type != 0 && type != 1 && type != 2 && type != 4) {
            errorCallback.onError(new ApiError(-1, KeyedTextHelper.resolveText("")));
            return;
        }

        // type 0 is handled as type 1
        int local = type;
        if (type == 0) {
            local = 1;
        }
        String extId = request.getProductId();
        // The anonymous listener can only capture a final copy of the mapped type, so type 0
        // reaches it as 1.
        final int checkedCode = local;

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    errorCallback.onError(new ApiError(-1, KeyedTextHelper.resolveText("")));
                    return;
                }
                String productId = jsonObject.optString(KeyedTextHelper.resolveText(""));
                String encryptedStr = jsonObject.optString(KeyedTextHelper.resolveText(""));
                // This local shadows the field; saveExpireTime below is what updates the field.
                long expireTime = jsonObject.optLong(KeyedTextHelper.resolveText(""));
                saveExpireTime(expireTime);
                try {
                    String decodedStr = TextCodec.decrypt(encryptedStr);
                    // Dispatch by mapped type: 1 places an order, 2 runs the auth pay flow, 4
                    // always fails. Exceptions thrown while these calls start, not only from
                    // decryption, land in the catch below.
                    if (checkedCode == 1) {
                        fetchPayInfo(productId, decodedStr, checkedCode, successCallback, errorCallback);
                    } else if (checkedCode == 2) {
                        requestAuthorization(activity, productId, checkedCode, decodedStr, successCallback, errorCallback);
                    } else if (checkedCode == 4) {
                        reportUnsupportedPurchase(activity, productId, extId, checkedCode, successCallback, errorCallback);
                    }
                } catch (Exception e) {
                    ReportHelper.logErrorCode(-1, KeyedTextHelper.resolveText(""));
                    errorCallback.onError(new ApiError(-1, KeyedTextHelper.resolveText("")));
                }
            }
        };

        Response.ErrorListener listener2 = volleyError -> {
            ApiError apiError = ApiError.from(volleyError);
            // The message is logged with a resolved prefix before the error is passed on
            // unchanged.
            ReportHelper.logErrorCode(apiError.getCode(), KeyedTextHelper.resolveText("") + apiError.getMessage());
            errorCallback.onError(apiError);
        };
        // The server receives the mapped type, so a request made with type 0 is sent as 1.
        apiClient.postDetailed(userId, extId, request.getPrice(), local, request.getExtra(), listener, listener2);
    }

    @Override
    public void queryAccountInfo(SuccessCallback<FunctionInnerBuy.AccountInfo> callback) {

        // Cached values saved for another device are discarded
        if (!TextUtils.isEmpty(savedDeviceInfo) && !buildDeviceId().equals(savedDeviceInfo)) {
            clearLocalCache();
            expireTime = 0;
            bindCode = "";
            lastSyncTime = 0;
        }
        // Any stored expiry above 0 is returned as-is without asking the server.
        if (expireTime > 0) {
            AccountInfo info = new AccountInfo();
            info.setExpireTime(expireTime);
            info.setBindCode(bindCode);
            callback.onSuccess(info);
            return;
        }
        // With no expiry but an earlier sync, a true result from the checker for now against that
        // sync time returns the cached state (expiry 0) without asking the server.
        if (lastSyncTime > 0 && ExpiryChecker.isExpired(System.currentTimeMillis(), lastSyncTime)) {
            AccountInfo info = new AccountInfo();
            info.setExpireTime(expireTime);
            info.setBindCode(bindCode);
            callback.onSuccess(info);
            return;
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // This local shadows the field; setBindCode below is what updates the field.
                String bindCode = jsonObject.optString(KeyedTextHelper.resolveText(""));
                long expTime = jsonObject.optLong(KeyedTextHelper.resolveText(""));
                // A reply equal to the resolved marker string is turned into an empty bind code
                // before it is cached or returned.
                if (KeyedTextHelper.resolveText("").equals(bindCode)) {
                    bindCode = "";
                }
                AccountInfo info = new AccountInfo();
                info.setExpireTime(expTime);
                info.setBindCode(bindCode);

                // Fields and disk are both updated so the next call can be answered from cache;
                // the fingerprint written here is what the device check compares against after a
                // restart.
                setExpireTime(expTime);
                setBindCode(bindCode);
                setLastSyncTime(System.currentTimeMillis());
                MMKV kv = MmkvFactory.getStore(KeyedTextHelper.resolveText(""));
                kv.encode(KeyedTextHelper.resolveText(""), expTime);
                kv.encode(KeyedTextHelper.resolveText(""), bindCode);
                kv.encode(KeyedTextHelper.resolveText(""), getLastSyncTime());
                kv.encode(KeyedTextHelper.resolveText(""), getDeviceId());
                callback.onSuccess(info);
            }
        };

        // Network failures never reach an error path: the caller gets expiry 0 and an empty bind
        // code, and nothing is cached.
        Response.ErrorListener listener2 = volleyError -> {
            AccountInfo info = new AccountInfo();
            info.setExpireTime(0);
            info.setBindCode("");
            callback.onSuccess(info);
        };
        apiClient.postEmpty(listener, listener2);
    }

    @Override
    public void queryUserOrders(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        Response.Listener<JSONObject> listener = jsonObject -> {
            JSONArray jsonArray = jsonObject.optJSONArray(KeyedTextHelper.resolveText(""));
            if (jsonArray != null) {
                successCallback.onSuccess(jsonArray);
            } else {
                errorCallback.onError(new ApiError(-1, KeyedTextHelper.resolveText("")));
            }
        };
        // Orders are listed for the current userId; a reply without the expected array fails with
        // -1.
        apiClient.postValue(userId, listener, e -> errorCallback.onError(ApiError.from(e)));
    }


    @Override
    public void queryDefaultProducts(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        // A null product code asks the server for its default list.
        queryProducts(null, successCallback, errorCallback);
    }

    @Override
    public void purchaseDefault(PurchaseRequest request, SuccessCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {
        // Always buys as type 1 on the topmost activity, so it takes the order service path.
        purchase(ActivityUtils.getTopActivity(), 1, request, successCallback, errorCallback);
    }



    @Override
    public void queryOrderStatus(String orderId, SuccessCallback<OrderStatus> successCallback, ErrorCallback errorCallback) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                // The raw reply is mapped onto OrderStatus by fastjson; a null result becomes
                // error -1.
                OrderStatus paymentStatus1 = JSON.parseObject(jsonObject.toString(), OrderStatus.class);
                if (paymentStatus1 != null) {
                    successCallback.onSuccess(paymentStatus1);
                } else {
                    errorCallback.onError(new ApiError(-1, KeyedTextHelper.resolveText("")));
                }
            }
        };

        Response.ErrorListener listener2 = volleyError -> {
            ApiError apiError = ApiError.from(volleyError);
            errorCallback.onError(apiError);
        };
        apiClient.postOptional(orderId, listener, listener2);
    }


    /**
     * Returns the assigned value; only the field changes, and the callers write the disk
     * themselves.
     */
    private long setExpireTime(long expiryValue) {
        return expireTime = expiryValue;
    }

    private long setLastSyncTime(long timestampValue) {
        return lastSyncTime = timestampValue;
    }

    private String getDeviceId() {
        String deviceInfo = buildDeviceId();
        return deviceInfo;
    }

    /**
     * Joins a field from the device info JSON, the app key and the configured signature, so a
     * change in any of the three makes queryAccountInfo see a different device and clear the
     * cache.
     */
    private String buildDeviceId() {
        return DeviceInfoHelper.buildDeviceInfo(application)
                .optString(KeyedTextHelper.resolveText("")) +
                SdkManager.getAppKey()
                + SdkManager.getSdkConfig().getSignature();
    }

    private long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Changes only the in-memory value; queryAccountInfo persists it separately.
     */
    private String setBindCode(String codeValue) {
        return bindCode = codeValue;
    }

    /**
     * Must be called before purchases or order queries, which send userId to the server.
     */
    @Override
    public void setUserId(String newUserId) {
        userId = newUserId;
    }
}
