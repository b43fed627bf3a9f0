/*
 * Runs Alipay login and payment for the app behind the AuthService interface. Login returns at
 * once when UserService already reports a session. Otherwise it fetches encrypted auth info from
 * the server through ApiRequester, runs the Alipay SDK AuthTask on a TaskExecutor thread, and
 * posts the SDK result back to the server to finish. When the SDK gives no auth token, it first
 * does a lookup by request UUID. Payment runs PayTask the same way and reports through
 * LoginCallback, and both flows send analytics events through SdkManager. The shared state across
 * calls is the ApiRequester built in onCreate and the time of the last auth-info request.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayHandler extends BaseAppModule implements AuthService {
    /**
     * Tag passed to AppLogger for this class's log lines.
     */
    private static final String logTag = KeyedTextHelper.resolveText("");
    /**
     * Built in onCreate, so onCreate must run before login or pay, since every server call in both
     * flows goes through this client.
     */
    private ApiRequester authClient;
    /**
     * Time in milliseconds of the last auth-info request; 0 means none has been sent yet, which
     * lets the first request through the one-second check.
     */
    private long lastRequestTime;

    @Override
    public void onCreate(Application application) {
        long start = System.currentTimeMillis();
        // Runs before ApiRequester is built because the client is constructed from the inherited
        // appContext field.
        super.onCreate(application);
        authClient = new ApiRequester(appContext);
        long duration = System.currentTimeMillis() - start;
        // The elapsed time is printed only if it exceeds this fixed threshold; the same check
        // closes most methods here.
        if (duration > 1750412825591L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void login(Activity activity, boolean isVip, AuthCallback callback) {
        long start = System.currentTimeMillis();
        UserService userService = ServiceLocator.get(UserService.class);
        // Shortcut for an existing session: no network call is made, the stored Alipay user id is
        // reported, and onSuccess fires synchronously on the caller's thread.
        if (userService.isLoggedIn()) {
            reportAuthEvent(true, KeyedTextHelper.resolveText(""), userService.getUserInfo().getAliUserId(), null);
            LoginResult loginResult = new LoginResult();
            loginResult.setUserId(userService.getUserInfo().getAliUserId());
            callback.onSuccess(loginResult);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1750412825591L) {
                System.out.println(duration + "");
                return;
            }
            return;
        }
        // Without a session, the result arrives later through the callback from the network and
        // SDK threads.
        fetchAuthInfo(activity, isVip, callback);
        long duration2 = System.currentTimeMillis() - start;
        if (duration2 > 1750412825591L) {
            System.out.println(duration2 + "");
        }
    }

    private void fetchAuthInfo(final Activity activity, boolean isVip, final AuthCallback callback) {
        long start = System.currentTimeMillis();
        // Ignore repeated requests made within one second
        if (lastRequestTime != 0 && System.currentTimeMillis() - lastRequestTime < 1000) {
            // A dropped request never calls the callback, so the caller gets no result for it.
            // Example: a send at t=5000 sets the stamp; a call at 5600 differs by 600 and is
            // dropped, while a call at 6000 differs by 1000, is not less, and proceeds.
            AppLogger.info(logTag, KeyedTextHelper.resolveText(""));
            long duration = System.currentTimeMillis() - start;
            if (duration > 1750412825591L) {
                System.out.println(duration + "");
                return;
            }
            return;
        }
        // Stamped before the request is sent, so the one-second window counts from send time
        // whether or not the request later succeeds.
        lastRequestTime = System.currentTimeMillis();
        // Success goes to handleAuthInfo and a Volley error to onRequestError; exactly one of them
        // ends this step.
        authClient.getRequest(object -> {
            handleAuthInfo(isVip, activity, callback, object);
        }, error -> {
            onRequestError(callback, error);
        });
        long duration2 = System.currentTimeMillis() - start;
        if (duration2 > 1750412825591L) {
            System.out.println(duration2 + "");
        }
    }

    private void onRequestError(AuthCallback callback, VolleyError error) {
        long start = System.currentTimeMillis();
        reportFailure(KeyedTextHelper.resolveText(""), callback);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    private void reportFailure(String message, AuthCallback callback) {
        long start = System.currentTimeMillis();
        callback.onFailure(message);
        // Event type 3 marks a failure in every recordEvent call in this class.
        recordEvent(3, message, null, null);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825591L) {
            System.out.println(duration + "");
        }
    }

    private void handleAuthInfo(boolean isVip, Activity activity, AuthCallback callback, JSONObject object) {
        long start = System.currentTimeMillis();
        try {
            // A null response or one missing the expected key is treated as a failure rather than
            // an exception.
            if (object != null && object.has(KeyedTextHelper.resolveText(""))) {
                // getString throws JSONException if the value is absent or null, which the catch
                // below turns into a failure report.
                String infoStr = TextCodec.decrypt(object.getString(KeyedTextHelper.resolveText("")));
                // The decrypted info gets a suffix only when it lacks a marker text, and the
                // suffix chosen depends on isVip.
                if (!infoStr.contains(KeyedTextHelper.resolveText(""))) {
                    if (isVip) {
                        infoStr = infoStr + KeyedTextHelper.resolveText("");
                    } else {
                        infoStr = infoStr + KeyedTextHelper.resolveText("");
                    }
                }
                // optString gives an empty string when the UUID field is absent, so the later
                // fallback lookup may run with an empty UUID.
                startAlipayFlow(activity, infoStr, object.optString(KeyedTextHelper.resolveText("")), callback);
            } else {
                reportFailure(KeyedTextHelper.resolveText(""), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportFailure(KeyedTextHelper.resolveText(""), callback);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    private void startAlipayFlow(Activity activity, String orderString, String requestUuid, AuthCallback callback) {
        long start = System.currentTimeMillis();
        // The Alipay auth call blocks until the user finishes in Alipay, so it is handed to
        // TaskExecutor instead of running on the network callback's thread.
        TaskExecutor.submit(() -> {
            authWithAlipay(activity, orderString, callback, requestUuid);
        });
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    private void authWithAlipay(Activity activity, String authInfo, AuthCallback callback, String requestUuid) {
        long start = System.currentTimeMillis();
        try {
            // If this class cannot be loaded, the ClassNotFoundException skips the SDK call
            // entirely and the catch reports failure.
            Class.forName(KeyedTextHelper.resolveText(""));
            // Both branches log a type-1 event whose text differs by whether the Alipay app is
            // installed; the flow continues either way.
            if (AppChecker.isAlipayInstalled(activity.getApplicationContext())) {
                recordEvent(1, KeyedTextHelper.resolveText(""), null, null);
            } else {
                recordEvent(1, KeyedTextHelper.resolveText(""), null, null);
            }
            // authV2 with the loading flag true returns the raw result map once the Alipay step
            // ends.
            Map<String, String> authResult = new AuthTask(activity).authV2(authInfo, true);
            // The result is processed on BackgroundExecutor, so callbacks for this flow come from
            // that executor, not from TaskExecutor.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long start2 = System.currentTimeMillis();
                    ConfigParser authResultString = new ConfigParser(authResult, true);
                    // The value from getTokenValue is compared with the expected success code
                    // below.
                    String resultCode = authResultString.getTokenValue();
                    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + resultCode);
                    if (KeyedTextHelper.resolveText("").equals(resultCode)) {
                        String accessToken = authResultString.getHostName();
                        String authToken = authResultString.getSecretValue();
                        // With a non-empty getSecretValue result the server request starts
                        // directly; otherwise a lookup by request UUID and getUserValue is tried
                        // first.
                        if (!TextUtils.isEmpty(authToken)) {
                            AlipayHandler.startAuthRequestStatic(AlipayHandler.this, accessToken, authToken, callback);
                        } else {
                            AlipayHandler.fetchAuthStatusStatic(AlipayHandler.this, requestUuid, authResultString.getUserValue(), callback);
                        }
                    } else {
                        // The event message carries both resultCode and getPortValue, while the
                        // callback receives only a prefixed resultCode.
                        String errorMsg = String.format(KeyedTextHelper.resolveText(""), resultCode, authResultString.getPortValue());
                        callback.onFailure(KeyedTextHelper.resolveText("") + resultCode);
                        AlipayHandler.recordEventStatic(AlipayHandler.this, 3, errorMsg, null, null);
                    }
                    long duration = System.currentTimeMillis() - start2;
                    if (duration > 1750412825591L) {
                        System.out.println(duration + "");
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            // The failure is posted through BackgroundExecutor so it reaches the callback on the
            // same executor as an SDK result would.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long start2 = System.currentTimeMillis();
                    String errorMsg = KeyedTextHelper.resolveText("");
                    callback.onFailure(errorMsg);
                    AlipayHandler.recordEventStatic(AlipayHandler.this, 3, errorMsg, null, null);
                    long duration = System.currentTimeMillis() - start2;
                    if (duration > 1750412825591L) {
                        System.out.println(duration + "");
                    }
                }
            });
        }
        long duration2 = System.currentTimeMillis() - start;
        if (duration2 > 1750412825592L) {
            System.out.println(duration2 + "");
        }
    }

    /**
     * Static forwarder used from the anonymous Runnable via AlipayHandler.this; it passes its
     * arguments positionally to startAuthRequest as authResult and requestUuid.
     */
    public static void startAuthRequestStatic(AlipayHandler alipayHandler, String str, String str2, AuthCallback authCallback) {
        long start = System.currentTimeMillis();
        alipayHandler.startAuthRequest(str, str2, authCallback);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Static forwarder to fetchUserAuth, used by the fallback path when the SDK result has no auth
     * token.
     */
    public static void fetchAuthStatusStatic(AlipayHandler alipayHandler, String str, String str2, AuthCallback authCallback) {
        long start = System.currentTimeMillis();
        alipayHandler.fetchUserAuth(str, str2, authCallback);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    private void fetchUserAuth(String requestUuid, String authResult, AuthCallback callback) {
        long start = System.currentTimeMillis();
        // Posts the UUID and SDK result to the secondary URL; the reply feeds
        // handleUserInfoResponse and an error feeds onFallbackError.
        authClient.postWithSecondaryUrl(requestUuid, authResult, object -> {
            handleUserInfoResponse(callback, object);
        }, error -> {
            onFallbackError(callback, error);
        });
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    private void handleUserInfoResponse(AuthCallback callback, JSONObject object) {
        long start = System.currentTimeMillis();
        if (object != null) {
            // Both fields are read with optString, so missing ones become empty strings, and this
            // joins the direct path in startAuthRequest.
            startAuthRequest(object.optString(KeyedTextHelper.resolveText("")), object.optString(KeyedTextHelper.resolveText("")), callback);
        } else {
            String msg = KeyedTextHelper.resolveText("");
            callback.onFailure(msg);
            recordEvent(3, msg, null, null);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    private void startAuthRequest(String authResult, String requestUuid, AuthCallback callback) {
        long start = System.currentTimeMillis();
        // A type-2 event is recorded with both values before the request goes out, so it appears
        // even if the post fails.
        recordEvent(2, KeyedTextHelper.resolveText(""), requestUuid, authResult);
        // The final server request; success goes to handleUserInfo and a Volley error to
        // onAuthRequestError.
        authClient.postJson(authResult, requestUuid, object -> {
            handleUserInfo(requestUuid, callback, authResult, object);
        }, error -> {
            onAuthRequestError(callback, requestUuid, authResult, error);
        });
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    private void handleUserInfo(String requestUuid, AuthCallback callback, String authResult, JSONObject object) {
        long start = System.currentTimeMillis();
        UserService userService = ServiceLocator.get(UserService.class);
        // The requestUuid argument becomes the stored user id and the id reported in LoginResult.
        userService.setUserId(requestUuid);
        LoginResult loginResult = new LoginResult();
        loginResult.setUserId(requestUuid);
        // The caller is told of success before the log line and analytics event are sent.
        callback.onSuccess(loginResult);
        String loginMsg = KeyedTextHelper.resolveText("");
        AppLogger.info(logTag, loginMsg);
        reportAuthEvent(true, loginMsg, requestUuid, authResult);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    private void onAuthRequestError(AuthCallback callback, String requestUuid, String authResult, VolleyError error) {
        long start = System.currentTimeMillis();
        // The Volley error text is appended so the failure message carries the network cause.
        String errorMsg = KeyedTextHelper.resolveText("") + error.toString();
        AppLogger.info(logTag, errorMsg);
        callback.onFailure(errorMsg);
        reportAuthEvent(false, errorMsg, requestUuid, authResult);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    private void onFallbackError(AuthCallback callback, VolleyError error) {
        long start = System.currentTimeMillis();
        String msg = KeyedTextHelper.resolveText("");
        callback.onFailure(msg);
        recordEvent(3, msg, null, null);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Builds one analytics payload holding the success flag and message. The UUID and auth result
     * are added only when non-empty, and isEmpty also treats null as empty. On a JSONException the
     * trace is printed and the event is still sent with whatever fields were set.
     */
    private void reportAuthEvent(boolean success, String resultMsg, String requestUuid, String authResult) {
        long start = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        try {
            data.put(KeyedTextHelper.resolveText(""), success);
            data.put(KeyedTextHelper.resolveText(""), resultMsg);
            if (!TextUtils.isEmpty(requestUuid)) {
                data.put(KeyedTextHelper.resolveText(""), requestUuid);
            }
            if (!TextUtils.isEmpty(authResult)) {
                data.put(KeyedTextHelper.resolveText(""), authResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkManager.sendEvent(KeyedTextHelper.resolveText(""), data);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Event codes used here are 1 before the SDK auth call, 2 before the server auth post, and 3
     * for failures. A constant field is always included, and the two optional params are skipped
     * when null or empty.
     */
    private void recordEvent(int eventType, String eventMsg, String param1, String param2) {
        long start = System.currentTimeMillis();
        JSONObject extra = new JSONObject();
        try {
            extra.put(KeyedTextHelper.resolveText(""), eventType);
            extra.put(KeyedTextHelper.resolveText(""), eventMsg);
            extra.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            if (!TextUtils.isEmpty(param1)) {
                extra.put(KeyedTextHelper.resolveText(""), param1);
            }
            if (!TextUtils.isEmpty(param2)) {
                extra.put(KeyedTextHelper.resolveText(""), param2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building the payload threw partway, as with reportAuthEvent.
        SdkManager.sendEvent(KeyedTextHelper.resolveText(""), extra);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Static forwarder to recordEvent for use inside the anonymous Runnables.
     */
    public static void recordEventStatic(AlipayHandler alipayHandler, int intValue, String string, String s, String o) {
        long start = System.currentTimeMillis();
        alipayHandler.recordEvent(intValue, string, s, o);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void openBrowser(Context context, String s) {
        long start = System.currentTimeMillis();
        Uri uri = Uri.parse(s);
        Intent intent = new Intent(KeyedTextHelper.resolveText(""), uri);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a
        // non-Activity context; setFlags replaces any flags already on the intent.
        intent.setFlags(268435456);
        context.startActivity(intent);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825591L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void pay(Activity activity, String orderInfo, String userId, LoginCallback callback) {
        long start = System.currentTimeMillis();
        // Payment runs on TaskExecutor because payV2 blocks until the Alipay payment step ends;
        // userId is passed through as orderNo.
        TaskExecutor.submit(() -> {
            payWithAlipay(activity, orderInfo, callback, userId);
        });
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825591L) {
            System.out.println(duration + "");
        }
    }

    private void payWithAlipay(Activity activity, String orderInfo, LoginCallback callback, String orderNo) {
        long start = System.currentTimeMillis();
        try {
            // Same class check as the login path, but here the 501 error is reported directly on
            // the TaskExecutor thread.
            Class.forName(KeyedTextHelper.resolveText(""));
            // payV2 with the loading flag true returns a result map keyed by the SDK's status and
            // info fields.
            Map<String, String> payResult = new PayTask(activity).payV2(orderInfo, true);
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long start2 = System.currentTimeMillis();
                    // A null result map is reported as error 502.
                    if (payResult != null) {
                        String resultStatus = payResult.get(KeyedTextHelper.resolveText(""));
                        String resultInfo = payResult.get(KeyedTextHelper.resolveText(""));
                        // Only an exact match with the success status calls onLoginSuccess.
                        if (KeyedTextHelper.resolveText("").equals(resultStatus)) {
                            callback.onLoginSuccess();
                        } else {
                            try {
                                // A numeric status is passed through as the error code, e.g.
                                // "6001" gives onLoginError(6001, resultInfo); a null or
                                // non-numeric status throws and is reported as 500 instead.
                                int code = Integer.parseInt(resultStatus);
                                callback.onLoginError(code, resultInfo);
                            } catch (Exception e2) {
                                callback.onLoginError(500, KeyedTextHelper.resolveText(""));
                            }
                            // After any non-success status, another map entry is checked, and
                            // every exception is swallowed so the callback outcome above is not
                            // affected.
                            try {
                                String authResult = payResult.get(KeyedTextHelper.resolveText(""));
                                AlipayHandler.handleAuthParseStatic(AlipayHandler.this, authResult, orderNo);
                            } catch (Exception e3) {
                            }
                        }
                    } else {
                        callback.onLoginError(502, KeyedTextHelper.resolveText(""));
                    }
                    long duration2 = System.currentTimeMillis() - start2;
                    if (duration2 > 1750412825590L) {
                        System.out.println(duration2 + "");
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            callback.onLoginError(501, KeyedTextHelper.resolveText(""));
        }
        long duration2 = System.currentTimeMillis() - start;
        if (duration2 > 1750412825592L) {
            System.out.println(duration2 + "");
        }
    }

    public static void handleAuthParseStatic(AlipayHandler alipayHandler, String s, String string2) {
        long start = System.currentTimeMillis();
        alipayHandler.parseAuthResult(s, string2);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825592L) {
            System.out.println(duration + "");
        }
    }

    private void parseAuthResult(String authResult, String orderNo) {
        long start = System.currentTimeMillis();
        // Null or empty input is skipped without error.
        if (!TextUtils.isEmpty(authResult)) {
            try {
                JSONObject payInfo = new JSONObject(authResult);
                // getJSONObject and getString throw JSONException if the nested object or field is
                // missing, which ends this step with only a printed trace.
                JSONObject accountInfo = payInfo.getJSONObject(KeyedTextHelper.resolveText(""));
                String verifyResult = accountInfo.getString(KeyedTextHelper.resolveText(""));
                // The raw result and order number are sent to the server only when the field
                // differs from the expected text.
                if (!KeyedTextHelper.resolveText("").equals(verifyResult)) {
                    authClient.sendData(authResult, orderNo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412825591L) {
            System.out.println(duration + "");
        }
    }
}
