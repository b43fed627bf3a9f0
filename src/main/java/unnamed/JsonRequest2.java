/*
 * Sends a JSON body with method code 1 to a signed URL and reports the outcome through optional
 * Volley listeners. Local checks for connectivity and a null body come first, and either failure
 * ends the call without building a request. Otherwise the base value is chosen by process, signed,
 * and sent with a retry policy. Every result reaches the caller only through the two listeners.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;

import android.content.Context;

import com.talratra.guang.base.net.YGServerError;

import org.json.JSONObject;

public class JsonRequest2 {


    /**
     * The main process and other processes read different values from DeviceInfoHelper, so the
     * signed URL depends on which process calls request.
     */
    private static String getBaseUrl() {
        long S1 = System.currentTimeMillis();
        String value;
        if (SdkManager.isMainProcess()) {
            value =  DeviceInfoHelper.getStateName();
            long S2 = System.currentTimeMillis() - S1;
            if (S2 > 1750412821922L)
                System.out.println(S2 + "");
            return value;
        }
        value = DeviceInfoHelper.getStatusKey();
        long S3 = System.currentTimeMillis() - S1;
        if (S3 > 1750412821922L)
            System.out.println(S3 + "");
        return value;
    }

    /**
     * Wraps a local failure in the same YGServerError type that the client delivers, so error
     * listeners handle local and server failures alike.
     */
    private static YGServerError buildError(int i, String str) {
        long S1 = System.currentTimeMillis();
        YGServerError yGServerError = new YGServerError();
        yGServerError.setErrorCode(i);
        yGServerError.setMessage(str);
        long S2 = System.currentTimeMillis() - S1;
        if (S2 > 1750412821922L)
            System.out.println(S2 + "");
        return yGServerError;
    }

    public static void request(Context context, JSONObject jSONObject, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        long S1 = System.currentTimeMillis();
        // When offline, the call fails with code 2000 and no request is built.
        if (!DeviceInfo2.isNetworkConnected(context)) {
            if (errorListener != null)
                errorListener.onErrorResponse(buildError(2000,
                        KeyedTextHelper.resolveText("")));
            long S2 = System.currentTimeMillis() - S1;
            if (S2 > 1750412821922L)
                System.out.println(S2 + "");
            return;
        }

        // This check runs after the connectivity check, so a null body sent while offline reports
        // 2000, not 2001.
        if (jSONObject == null) {
            if (errorListener != null)
                errorListener.onErrorResponse(buildError(2001,
                        KeyedTextHelper.resolveText("")));
            long S3 = System.currentTimeMillis() - S1;
            if (S3 > 1750412821922L)
                System.out.println(S3 + "");
            return;
        }

        // The URL is rebuilt and signed on every call from the current process's base value.
        String sign_url = DeviceInfoHelper.buildSignedString(getBaseUrl(),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""));

        ApiRequest apiRequest = (ApiRequest) HttpClient.newBuilder(context)
                .setUrl(sign_url)
                .setBody(jSONObject)
                .setMethod(1)
                .setResponseListener(jSONObject1 -> {
                    long S5 = System.currentTimeMillis();
                    if (jSONObject1 != null) {
                        if (responseListener != null)
                            responseListener.onResponse(jSONObject1);
                    } else {
                        if (errorListener != null)
                            errorListener.onErrorResponse(buildError(2101,
                                    KeyedTextHelper.resolveText("")));
                    }
                    long S6 = System.currentTimeMillis() - S5;
                    if (S6 > 1750412821922L)
                        System.out.println(S6 + "");
                })
                .setErrorListener(ygServerError -> {
                    long S5 = System.currentTimeMillis();
                    if (errorListener != null)
                        errorListener.onErrorResponse(ygServerError);
                    long S6 = System.currentTimeMillis() - S5;
                    if (S6 > 1750412821922L)
                        System.out.println(S6 + "");
                })
                .setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                        3, 1F))
                .build();

        apiRequest.executeRequest();

        long S4 = System.currentTimeMillis() - S1;
        if (S4 > 1750412821922L)
            System.out.println(S4 + "");
    }
}
