/*
 * Turns server JSON into ConfigResponse, ResponseData and ErrorInfo objects using org.json's opt
 * accessors, so a missing or mistyped field gets a default instead of throwing. parseResponse and
 * parseItem share fillResponse for the common base fields; ErrorInfo is passed to it as a
 * ResponseData. fillResponse in turn uses parseStatus for one nested object and parseStringList
 * for arrays. All key names come from KeyedTextHelper.resolveText. When
 * SdkManager.isConfigEnabled() is true, each public parser logs its result serialized with
 * fastjson.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseParser {
    /**
     * Returns null only for null or empty input. If the text is not valid JSON, the JSONException
     * from the JSONObject constructor is caught before any list is assigned. The caller then still
     * gets a non-null ConfigResponse whose three lists were never set, and it is logged like a
     * good one.
     */
    public static ConfigResponse parseConfig(String json) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(json)) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1750412822230L) {
                System.out.println(executionTime + "");
            }
            return null;
        }
        ConfigResponse configResponse = new ConfigResponse();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Each list comes from parseStringList, so an absent array becomes an empty list
            // rather than null.
            configResponse.hosts = parseStringList(jsonObject.optJSONArray(KeyedTextHelper.resolveText("")));
            configResponse.prefetchUrls = parseStringList(jsonObject.optJSONArray(KeyedTextHelper.resolveText("")));
            configResponse.validHosts = parseStringList(jsonObject.optJSONArray(KeyedTextHelper.resolveText("")));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (SdkManager.isConfigEnabled()) {
            AppLogger.infoLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + JSON.toJSONString(configResponse), 2);
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1750412822230L) {
            System.out.println(executionTime + "");
        }
        return configResponse;
    }

    /**
     * Returns null when the nested object is absent, so ResponseData.status can be null. Otherwise
     * missing keys default to false and 0.
     */
    private static StatusInfo parseStatus(JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        if (jsonObject == null) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1750412822231L) {
                System.out.println(executionTime + "");
            }
            return null;
        }
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.active = jsonObject.optBoolean(KeyedTextHelper.resolveText(""), false);
        statusInfo.timestamp = jsonObject.optLong(KeyedTextHelper.resolveText(""), 0);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1750412822231L) {
            System.out.println(executionTime + "");
        }
        return statusInfo;
    }

    /**
     * Never returns null. For a null jsonObject, fillResponse returns early and the ResponseData
     * keeps its constructor defaults rather than the opt defaults.
     */
    public static ResponseData parseResponse(JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        ResponseData responseData = new ResponseData();
        fillResponse(responseData, jsonObject);
        if (SdkManager.isConfigEnabled()) {
            AppLogger.infoLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + JSON.toJSONString(responseData), 2);
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1750412822230L) {
            System.out.println(executionTime + "");
        }
        return responseData;
    }

    /**
     * Keeps only non-empty strings, in array order. optString turns non-string elements into text,
     * so ["a", "", 5] yields ["a", "5"]. A null or empty array gives a new empty list.
     */
    private static List<String> parseStringList(JSONArray jsonArray) {
        long startTime = System.currentTimeMillis();
        List<String> result = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String a = jsonArray.optString(i);
                if (!TextUtils.isEmpty(a)) {
                    result.add(a);
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1750412822231L) {
            System.out.println(executionTime + "");
        }
        return result;
    }

    /**
     * Fills the shared base fields first, then the error-specific ones from the same object. A
     * null object skips both, leaving an ErrorInfo with only its constructor defaults, which is
     * still logged and returned.
     */
    public static ErrorInfo parseItem(JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        ErrorInfo errorInfo = new ErrorInfo();
        if (jsonObject != null) {
            fillResponse(errorInfo, jsonObject);
            errorInfo.retryable = jsonObject.optBoolean(KeyedTextHelper.resolveText(""), false);
            errorInfo.errorMessage = jsonObject.optString(KeyedTextHelper.resolveText(""));
            errorInfo.title = jsonObject.optString(KeyedTextHelper.resolveText(""));
            errorInfo.detail = jsonObject.optString(KeyedTextHelper.resolveText(""));
            errorInfo.tip = jsonObject.optString(KeyedTextHelper.resolveText(""));
            errorInfo.showDialog = jsonObject.optBoolean(KeyedTextHelper.resolveText(""), false);
            errorInfo.finishActivity = jsonObject.optBoolean(KeyedTextHelper.resolveText(""), false);
            // timeoutMillis is overwritten only when the key exists, so an absent key keeps the
            // value ErrorInfo starts with. Every other field is always assigned, with false, 0 or
            // an empty string as the fallback.
            if (jsonObject.has(KeyedTextHelper.resolveText(""))) {
                errorInfo.timeoutMillis = jsonObject.optLong(KeyedTextHelper.resolveText(""), 0);
            }
            errorInfo.canClose = jsonObject.optBoolean(KeyedTextHelper.resolveText(""), false);
            errorInfo.url = jsonObject.optString(KeyedTextHelper.resolveText(""));
            errorInfo.buttonText = jsonObject.optString(KeyedTextHelper.resolveText(""));
            errorInfo.tags = parseStringList(jsonObject.optJSONArray(KeyedTextHelper.resolveText("")));
            errorInfo.icon = jsonObject.optString(KeyedTextHelper.resolveText(""));
            errorInfo.extra = jsonObject.optString(KeyedTextHelper.resolveText(""));
        }
        if (SdkManager.isConfigEnabled()) {
            AppLogger.infoLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + JSON.toJSONString(errorInfo), 2);
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1750412822231L) {
            System.out.println(executionTime + "");
        }
        return errorInfo;
    }

    /**
     * Writes into the caller's object instead of returning one, so ResponseData and its subtype
     * ErrorInfo reuse the same mapping.
     */
    private static void fillResponse(ResponseData responseData, JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        if (jsonObject == null) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1750412822231L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        responseData.message = jsonObject.optString(KeyedTextHelper.resolveText(""));
        // Unlike the other booleans, success falls back to true and type falls back to 1. An empty
        // object {} therefore gives success true, code 0, type 1, status null, an empty labels
        // list and expireTime 0.
        responseData.success = jsonObject.optBoolean(KeyedTextHelper.resolveText(""), true);
        responseData.code = jsonObject.optInt(KeyedTextHelper.resolveText(""), 0);
        responseData.type = jsonObject.optInt(KeyedTextHelper.resolveText(""), 1);
        JSONObject statusJson = jsonObject.optJSONObject(KeyedTextHelper.resolveText(""));
        responseData.status = parseStatus(statusJson);
        responseData.forceUpdate = jsonObject.optBoolean(KeyedTextHelper.resolveText(""), false);
        responseData.redirectUrl = jsonObject.optString(KeyedTextHelper.resolveText(""));
        responseData.needLogin = jsonObject.optBoolean(KeyedTextHelper.resolveText(""), false);
        responseData.labels = parseStringList(jsonObject.optJSONArray(KeyedTextHelper.resolveText("")));
        responseData.expireTime = jsonObject.optLong(KeyedTextHelper.resolveText(""), 0);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1750412822231L) {
            System.out.println(executionTime + "");
        }
    }
}
