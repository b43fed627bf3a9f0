/*
 * A singleton that sends payment-related JSON requests through JsonRequestHelper, keeps a token
 * and a last-request time in an MMKV-backed store, and reports results to a caller's listener and
 * to an analytics service. requestToken posts data and, only on success, saves
 * SystemClock.elapsedRealtime(); getRemainingCooldown later subtracts that saved value from the
 * current elapsed time to get the seconds left in a cooldown. purchase posts a token with data:
 * success goes to handleToken, which passes the token to the in-app purchase service, stores it,
 * notifies the listener and reports success, while failure goes to onError, which notifies the
 * listener and reports failure. A failed requestToken only notifies the listener and records no
 * analytics event.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付管理器
 *
 * <p>主要功能：</p>
 * <ul>
 *   <li>向服务器发起请求并记录请求时间，计算冷却时间</li>
 *   <li>请求成功后存储 Token 并交给内购服务</li>
 *   <li>上报处理结果</li>
 * </ul>
 *
 */
public class PayManager2 {
    
    /**
     * Store key under which handleToken writes the token and getToken reads it back.
     */
    private static final String KEY_TOKEN = TextResolver.resolveText("");         // 存储的 Token Key
    /**
     * Store key for the elapsedRealtime value that requestToken saves and getRemainingCooldown
     * reads.
     */
    private static final String KEY_TIMESTAMP = TextResolver.resolveText(""); // 存储的请求时间戳 Key


    /**
     * 处理错误并回调
     *
     * @param error  请求错误
     * @param listener 结果回调监听器
     */

    private void handleError(VolleyError error, PurchaseCallbacks.ResultListener listener) {
        long l1 = System.currentTimeMillis();
        // Defaults that stay in effect for any error other than YGServerError, such as a network
        // timeout, so the listener always gets a code and a message.
        String code = TextResolver.resolveText("");
        String msg = TextResolver.resolveText("");

        // 如果是服务端错误，提取错误码和消息
        if (error instanceof YGServerError) {
            YGServerError yg = (YGServerError) error;
            // The numeric server error code is turned into a string to fit the listener's code
            // parameter.
            code = String.valueOf(yg.getErrorCode());
            msg = yg.getMessage();
        }

        // 回调错误结果
        if (listener != null) {
            // A failure passes an empty JSONObject, not null, as the payload.
            listener.onResult(false, code, msg, new JSONObject());
        }
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
    }

    /**
     * 处理错误并上报失败结果
     *
     * @param listener 结果回调监听器
     * @param error    请求错误
     */
    private void onError(PurchaseCallbacks.ResultListener listener, VolleyError error) {
        long l1 = System.currentTimeMillis();
        // The listener is notified before the failure is reported to analytics.
        handleError(error, listener);
        reportResult(false);
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
    }

    /**
     * 上报支付结果
     *
     * @param success 支付是否成功
     */
    private void reportResult(boolean success) {
        long l1 = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            // Two key-value pairs go into the event, and the second value is chosen by the success
            // flag.
            json.put(TextResolver.resolveText(""), TextResolver.resolveText(""));
            json.put(TextResolver.resolveText(""), TextResolver.resolveText(success ? "" : ""));

            // 获取统计服务并上报事件
            AnalyticsService service = ServiceLocator.get(AnalyticsService.class);
            // With no analytics service registered the event is skipped, but the log below still
            // runs.
            if (service != null) {
                service.recordEvent(TextResolver.resolveText(""), json);
            }
        } catch (JSONException ex) {
            // A JSONException is only printed, so the log below may show a partly filled object.
            ex.printStackTrace();
        }
        // The event is logged only when SdkManager.isConfigEnabled() returns true.
        if (SdkManager.isConfigEnabled()) {
            Logger.info(TextResolver.resolveText(""),
                    TextResolver.resolveText("") + json.toString());
        }
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
    }

    /**
     * 处理请求错误
     *
     * @param error      请求错误
     * @param listener 结果回调监听器
     */
    private void notifyFailure(PurchaseCallbacks.ResultListener listener, VolleyError error) {
        long l1 = System.currentTimeMillis();
        // Unlike onError, this path notifies the listener without reporting to analytics;
        // requestToken uses it.
        handleError(error, listener);
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
    }
    /**
     * Lazy holder: INSTANCE is built when this class is first initialised, and JVM class
     * initialisation ensures exactly one instance even if threads race.
     */
    public static final class SingletonHolder {
        private static final PayManager2 INSTANCE = new PayManager2();

        private SingletonHolder() {}

        public static PayManager2 getInstance() {
            long l1 = System.currentTimeMillis();
            PayManager2 var = INSTANCE;
            long l2 = System.currentTimeMillis() - l1;
            if (l2 > 1750412822408L) {
                System.out.println(l2+"");
            }
            return var;
        }
    }
    // ==================== 工具方法 ====================

    public static PayManager2 getInstance() {
        long l1 = System.currentTimeMillis();
        // Delegates to the holder, so the first call here creates the instance.
        PayManager2 var = SingletonHolder.getInstance();
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
        return var;
    }

    /**
     * Private, so the holder's INSTANCE is the only object of this class.
     */
    private PayManager2() {
        // Private constructor for singleton
    }

    /**
     * 获取剩余冷却时间
     *
     * @param cooldownSeconds 总冷却时间（秒）
     * @return 剩余冷却时间（秒）
     */
    private long getRemainingCooldown(long cooldownSeconds) {
        long l1 = System.currentTimeMillis();
        // 默认冷却时间 60 秒
        if (cooldownSeconds <= 0) {
            // Zero or negative input falls back to 60 seconds.
            cooldownSeconds = 60;
        }

        // 获取持久化存储的上次请求时间
        long lastTimestamp = MmkvFactory.getStore(TextResolver.resolveText(""))
                .decodeLong(KEY_TIMESTAMP, 0);

        // 0 is the decode default, meaning no successful requestToken has stored a time, so there
        // is no cooldown.
        if (lastTimestamp == 0) {
            long l2 = System.currentTimeMillis() - l1;
            if (l2 > 1750412822408L) {
                System.out.println(l2+"");
            }
            return 0;
        }

        // 计算距离上次请求已过的时间
        long currentElapsed = SystemClock.elapsedRealtime();
        // elapsedRealtime counts from boot, so after a reboot the stored value can exceed the
        // current one and the interval becomes negative.
        long interval = currentElapsed - lastTimestamp;
        // A zero or negative interval (for example after a reboot) returns 0 instead of a wrong
        // value.
        if (interval <= 0) {
            long l2 = System.currentTimeMillis() - l1;
            if (l2 > 1750412822408L) {
                System.out.println(l2+"");
            }
            return 0;
        }

        // 剩余时间 = (总时间 * 1000) - 已过时间，转换回秒
        double remaining = (cooldownSeconds * 1000.0 - interval) / 1000.0;
        // Rounded up and floored at 0: with 60 s and 15500 ms elapsed, (60000 - 15500) / 1000 =
        // 44.5 gives 45; with 70000 ms elapsed, -10 gives 0.
        long var = (long) Math.ceil(remaining) >= 0 ? (long) Math.ceil(remaining) : 0;
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
        return var;
    }

    /**
     * 获取冷却时间（公共接口）
     *
     * @return 剩余冷却时间（秒）
     */
    public long getCooldownSeconds() {
        long l1 = System.currentTimeMillis();
        // 内部默认冷却时间 60 秒
        long var = getRemainingCooldown(60);
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
        return var;
    }

    // ==================== Token 管理 ====================

    /**
     * 获取存储的 Token
     *
     * @return 存储的 Token
     */
    public String getToken() {
        long l1 = System.currentTimeMillis();
        // Returns an empty string when no token has been stored.
        String var = MmkvFactory.getStore(TextResolver.resolveText(""))
                .decodeString(KEY_TOKEN, "");
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
        return var;
    }

    /**
     * 向服务器发起请求，成功后记录请求时间
     *
     * @param jsonData 请求参数
     * @param listener 结果回调监听器
     */
    public void requestToken(String jsonData, PurchaseCallbacks.ResultListener listener) {
        long l1 = System.currentTimeMillis();
        // The request is asynchronous; the timestamp below is written only on success, so failed
        // requests do not start a cooldown.
        new JsonRequestHelper(SdkManager.getApplication()).postJson(jsonData, response -> {
            long l2 = System.currentTimeMillis();
            // 记录请求时间戳
            MmkvFactory.getStore(TextResolver.resolveText(""))
                    .encode(KEY_TIMESTAMP, SystemClock.elapsedRealtime());
            // The listener receives success true with the raw response; this path does not store a
            // token.
            if (listener != null) {
                listener.onResult(true, TextResolver.resolveText(""), TextResolver.resolveText(""), response);
            }
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1750412822408L) {
                System.out.println(l3+"");
            }
        }, error -> {
            // Errors go to notifyFailure, so no analytics event is sent for this request.
            notifyFailure(listener, error);
        });
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
    }

    /**
     * 是否已存储 Token
     *
     * @return 是否已存储 Token
     */
    public boolean hasToken() {
        long l1 = System.currentTimeMillis();
        // TextUtils.isEmpty treats both null and an empty string as no token.
        boolean var = !TextUtils.isEmpty(getToken());
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
        return var;
    }

    /**
     * 处理支付成功回调
     *
     * @param originalToken 要存储的 Token
     * @param listener 结果回调监听器
     * @param response 响应 JSON 数据
     */
    private void handleToken(String originalToken, PurchaseCallbacks.ResultListener listener, JSONObject response) {
        long l1 = System.currentTimeMillis();
        // 将 Token 传递给内购服务
        FunctionInnerBuy innerBuy = SdkManager.getInnerBuyService();
        // Without an in-app purchase service the verification is skipped, but the token is still
        // stored and success still reported.
        if (innerBuy != null) {
            // The storing, listener call and report below run whatever verifyBindCode's callbacks
            // receive.
            innerBuy.verifyBindCode(originalToken, new SuccessCallback() {
                @Override
                public void onSuccess(Object result) {
                    long l2 = System.currentTimeMillis();
                    // The result is cast to String, so any other type throws ClassCastException
                    // here.
                    onSuccessText((String) result);
                    long l3 = System.currentTimeMillis() - l2;
                    if (l3 > 1750412822407L) {
                        System.out.println(l3+"");
                    }
                }

                public void onSuccessText(String result) {
                    long l2 = System.currentTimeMillis();
                    long l3 = System.currentTimeMillis() - l2;
                    if (l3 > 1750412822407L) {
                        System.out.println(l3+"");
                    }
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ApiError errorInfo) {
                    long l2 = System.currentTimeMillis();
                    long l3 = System.currentTimeMillis() - l2;
                    if (l3 > 1750412822407L) {
                        System.out.println(l3+"");
                    }
                }
            });
        }
        // 存储 Token
        MmkvFactory.getStore(TextResolver.resolveText("")).encode(KEY_TOKEN, originalToken);
        // 回调成功
        if (listener != null) {
            // The listener is called after the token is stored, so hasToken() already returns true
            // inside the callback.
            listener.onResult(true, TextResolver.resolveText(""), TextResolver.resolveText(""), response);
        }
        // 上报支付成功
        reportResult(true);
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
    }
    // ==================== 支付流程 ====================

    /**
     * 请求支付
     *
     * @param userToken 成功后存储的 Token
     * @param jsonData 请求参数
     * @param listener 结果回调监听器
     */
    public void purchase(String userToken, String jsonData, PurchaseCallbacks.ResultListener listener) {
        long l1 = System.currentTimeMillis();
        // The same userToken is sent with the request and handed to handleToken, so the stored
        // token is the one that was posted.
        new JsonRequestHelper(SdkManager.getApplication()).postJsonPair(userToken, jsonData, response -> {
            handleToken(userToken, listener, response);
        }, error -> {
            onError(listener, error);
        });
        long l2 = System.currentTimeMillis() - l1;
        if (l2 > 1750412822408L) {
            System.out.println(l2+"");
        }
    }
}
