package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {

    public static final int DEFAULT_CODE = 0;

    @Deprecated
    public static final int LEGACY_CODE = 0;

    /**
     * 转换结果缓存
     * Key: 原文, Value: 转换结果
     */
    private static final Map<String, String> primaryCache = new ConcurrentHashMap<>();
    private static final Map<String, String> secondaryCache = new ConcurrentHashMap<>();

    public static String getDeviceId(Context context) {
        long startTime = System.currentTimeMillis();
        String deviceId = ServiceLocator.getService(AnalyticsService.class).getCachedId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo2.getUserAgentOrDefault(context);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return deviceId;
    }




    public static String getStateName() {
        long startTime = System.currentTimeMillis();
        AnalyticsService mConfigRecord = getConfigRecord();
         if (mConfigRecord.getState() == 0) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 2) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 3) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else {
        String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
    }

    /**
     * 带缓存地转换文本
     * @param plainText 原文
     * @param useSecondary 是否使用secondary转换及其缓存
     * @return 转换结果，原文为空时返回空串
     * @throws Exception 转换异常
     */
    private static String convertWithCache(String plainText, boolean useSecondary) throws Exception {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(plainText)) {
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return "";
        }

        if (useSecondary) {
            if (secondaryCache.containsKey(plainText)) {
                 String cached = secondaryCache.get(plainText);
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return cached;
            }
             String encryptedText = Convert.convertText(plainText);
            if (!TextUtils.isEmpty(encryptedText)) {
                secondaryCache.put(plainText, encryptedText);
            }
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return encryptedText;
        } else {
            if (primaryCache.containsKey(plainText)) {
                 String cached = primaryCache.get(plainText);
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return cached;
            }
             String encryptedText = TextCodec.encrypt(plainText);
            if (!TextUtils.isEmpty(encryptedText)) {
                primaryCache.put(plainText, encryptedText);
            }
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return encryptedText;
        }
    }



    public static String getStatusValue() {
        long startTime = System.currentTimeMillis();
        AnalyticsService mConfigRecord = getConfigRecord();
         if (mConfigRecord.getState() == 0) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 2) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 3) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else {
        String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
    }

    public static JSONObject appendDeviceInfo(JSONObject params ,Context context ){
        long startTime = System.currentTimeMillis();
        try {
            params .put(KeyedTextHelper.resolveText(""), buildDeviceInfo(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
         JSONObject result = wrapPayload(params );
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getStatusCode() {
        long startTime = System.currentTimeMillis();
        AnalyticsService mConfigRecord = getConfigRecord();
         if (mConfigRecord.getState() == 0) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 2) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 3) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else {
        String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
    }

    public static JSONObject wrapArray(JSONArray array ){
        long startTime = System.currentTimeMillis();
        JSONObject result=new JSONObject();
        try {
            result.put(KeyedTextHelper.resolveText(""),array);
        } catch (Exception e) {
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }






    public static JSONObject buildDeviceInfo(Context context) {
        long startTime = System.currentTimeMillis();
        JSONObject deviceInfo = new JSONObject();
            AnalyticsService analyticsService = ServiceLocator.getService(AnalyticsService.class); 
            UserService userService = ServiceLocator.getService(UserService.class);
            if (context != null) {
                try {
                    // deviceId
                    String plainDeviceId;
                    if (analyticsService.isRestricted()) {
                        plainDeviceId = KeyedTextHelper.resolveText("");
                    } else {
                        plainDeviceId = analyticsService.getCachedId();
                        if (TextUtils.isEmpty(plainDeviceId)) {
                            plainDeviceId = DeviceInfo2.getUserAgentOrDefault(context);
                        }
                    }
                    try {
                        String hashedId = hashValue(plainDeviceId);
                        deviceInfo.put(KeyedTextHelper.resolveText(""), hashedId);
                        // 使用secondary转换（带缓存）
                         String convertedId = convertWithCache(plainDeviceId, true);
                        deviceInfo.put(KeyedTextHelper.resolveText(""), convertedId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // IMEI（使用primary转换，带缓存）
                    try {
                        deviceInfo.put(KeyedTextHelper.resolveText(""), hashValue(DeviceInfo2.getImei(context)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                     deviceInfo.put(KeyedTextHelper.resolveText(""),KeyedTextHelper.resolveText(""));
                     deviceInfo.put(KeyedTextHelper.resolveText(""), analyticsService.getOperatorName());
                     deviceInfo.put(KeyedTextHelper.resolveText(""), analyticsService.getChannelId());
                     deviceInfo.put(KeyedTextHelper.resolveText(""), analyticsService.getModelName());
                     deviceInfo.put(KeyedTextHelper.resolveText(""), analyticsService.getVersionName());
                     deviceInfo.put(KeyedTextHelper.resolveText(""), analyticsService.getSDKVersionCode());
                     deviceInfo.put(KeyedTextHelper.resolveText(""), PackageHelper.getVersionName(context, context.getPackageName()));
                     deviceInfo.put(KeyedTextHelper.resolveText(""), analyticsService.getScreenInfo());
                     deviceInfo.put(KeyedTextHelper.resolveText(""), analyticsService.getSystemInfo());

                    // 存储路径
                    String mPath;
                    try {
                        mPath = analyticsService.getStoragePath();
                        if (! TextUtils.isEmpty(mPath)) {
                            String hashedPath = hashValue(mPath);
                            deviceInfo.put(KeyedTextHelper.resolveText(""), hashedPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                     mPath = analyticsService.getLocalPath();
                    deviceInfo.put(KeyedTextHelper.resolveText(""), 
                        TextUtils.isEmpty(mPath) ? "" : URLEncoder.encode(mPath, KeyedTextHelper.resolveText("")));

                    // 额外字段
                    deviceInfo.put(KeyedTextHelper.resolveText(""), Build.BRAND);
                    deviceInfo.put(KeyedTextHelper.resolveText(""), Build.MANUFACTURER);
                    deviceInfo.put(KeyedTextHelper.resolveText(""), Build.MODEL);
                    deviceInfo.put(KeyedTextHelper.resolveText(""), Build.VERSION.RELEASE);
                    deviceInfo.put(KeyedTextHelper.resolveText(""), context.getPackageName());
                    
                    if (!TextUtils.isEmpty(analyticsService.getSubscriberId())) {
                        deviceInfo.put(KeyedTextHelper.resolveText(""), analyticsService.getSubscriberId());
                    }
                    if (userService != null) {
                        UserInfo u = userService.getUserInfo();
                        if (u != null) {
                            deviceInfo.put(KeyedTextHelper.resolveText(""), u.getUserId());
                        }
                    }
                    
                    // 附加信息
                    deviceInfo.put(KeyedTextHelper.resolveText(""), analyticsService.getExtra());

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return deviceInfo;
    }

    /**
     * 使用primary转换及其缓存
     * @param value 原始值
     * @return 转换结果
     */
    private static String hashValue(String value) throws Exception {
        long startTime = System.currentTimeMillis();
         String converted = convertWithCache(value, false);
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return converted;
    }



    public static String getStatusText() {
        long startTime = System.currentTimeMillis();
        AnalyticsService mConfigRecord = getConfigRecord();
         if (mConfigRecord.getState() == 0) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 2) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 3) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else {
        String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
    }

    public static String getStatusKey() {
        long startTime = System.currentTimeMillis();
        AnalyticsService mConfigRecord = getConfigRecord();
         if (mConfigRecord.getState() == 0) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 2) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 3) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else {
        String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
    }

    public static String getStatusLabel() {
        long startTime = System.currentTimeMillis();
        AnalyticsService mConfigRecord = getConfigRecord();
         if (mConfigRecord.getState() == 0) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 2) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 3) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else {
        String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
    }

    @Nullable
    public static JSONObject getNestedObject(JSONObject params) {
        long startTime = System.currentTimeMillis();
         JSONObject nested = null;
        if (params != null) {
           nested = params.optJSONObject(KeyedTextHelper.resolveText(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return nested;
    }

    public static String buildSignedString(String first, String second, String third) {
        long startTime = System.currentTimeMillis();
         StringBuilder sb = new StringBuilder();
        sb.append(first).append(second).append(third);
        if (sb.indexOf(KeyedTextHelper.resolveText("")) == -1) {
            sb.append(KeyedTextHelper.resolveText(""));
        } else {
            sb.append(KeyedTextHelper.resolveText(""));
        }
        sb.append(KeyedTextHelper.resolveText("")).append(System.currentTimeMillis());
        String signed =sb.toString();
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return signed;
    }

    private static AnalyticsService getConfigRecord() {
        long startTime = System.currentTimeMillis();
        AnalyticsService service = ServiceLocator.getService(AnalyticsService.class);
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return service;
    }

    public static String getStatusAlias() {
        long startTime = System.currentTimeMillis();
        AnalyticsService mConfigRecord = getConfigRecord();
         if (mConfigRecord.getState() == 0) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 2) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else if (mConfigRecord.getState() == 3) {
            String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
        } else {
        String result=AdChannelHolder.Companion.getUrl() + KeyedTextHelper.resolveText("");
            long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
    }

    // 包装失败时返回原对象
    public static JSONObject wrapPayload(JSONObject payload ){
        long startTime = System.currentTimeMillis();
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put(KeyedTextHelper.resolveText(""), payload );
            payload = wrapper;
        } catch (Exception e) {
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825654L) {
            System.out.println(elapsed + "");
        }
        return payload;
    }
}
