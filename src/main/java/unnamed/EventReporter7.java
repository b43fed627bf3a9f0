/*
 * Singleton that builds analytics events from three layers (cached device and app common
 * parameters, a persisted JSON store, and the caller's parameters) and passes them to
 * EventReporter4 or to RequestManager. While AppSettings reports local-only mode, calls are queued
 * in memory instead, and setEnabled(false) later rebuilds the common parameters and replays the
 * queue. Every access to jsonStore locks on it, so merges, removals and reads do not interleave.
 * The public methods differ mainly in which resolved type key they pass to trackEvent.
 */
package unnamed;

import com.android.volley.Response;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报控制类
 */
public class EventReporter7 {

    /**
     * Tag passed to AppLogger when buildCommonParams fails to read package info.
     */
    private static final String logTag = KeyedTextHelper.resolveText("");
    /**
     * Calls held back during local-only mode; null until queueEvent first creates it.
     */
    private List<PendingEvent> pendingEvents;
    /**
     * Secure ID from DeviceInfo2, added to the common parameters only when non-empty; stays null
     * if the reporter was built in local-only mode, until setEnabled(false) fills it.
     */
    private String appChannel = null;

    private final LocalJsonStore jsonStore;
    private final DataStore dataStore;
    /**
     * Unmodifiable snapshot from buildCommonParams; null when constructed in local-only mode,
     * which is fine because trackEvent returns before reading it in that mode.
     */
    private Map<String, Object> commonParams;
    /**
     * Created on first use by matchesDate and reused afterwards.
     */
    private SimpleDateFormat dateFormat;

    /**
     * The holder class is initialised only on first access, so the reporter is constructed lazily
     * and exactly once by JVM class initialisation.
     */
    public static EventReporter7 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Inner class holding one queued call's type, tag and parameters; callbacks are not kept.
     */
    public class PendingEvent {
        public String eventName;
        public String eventTag;
        public JSONObject eventParams;

        public PendingEvent(String eventName, String eventTag, JSONObject eventParams) {
            this.eventName = eventName;
            this.eventTag = eventTag;
            this.eventParams = eventParams;
        }
    }

    /**
     * 上报事件（不带回调）
     *
     * @param eventName   事件类型
     * @param eventTag    事件标签
     * @param eventParams 自定义参数
     */
    private void dispatchEvent(String eventName, String eventTag, JSONObject eventParams) {
        trackEvent(eventName, eventTag, eventParams, null, null);
    }

    public static class InstanceHolder {
        private static final EventReporter7 INSTANCE = new EventReporter7();

        private InstanceHolder() {
        }

        public static EventReporter7 getInstance() {
            return INSTANCE;
        }
    }

    private EventReporter7() {
        // Device lookups are skipped in local-only mode and deferred to setEnabled(false).
        if (!AppSettings.getInstance().isLocalOnly()) {
            appChannel = DeviceInfo2.getSecureId(SdkManager.getApplication());
            commonParams = buildCommonParams();
        }
        jsonStore = new LocalJsonStore();
        dataStore = new DataStore();
    }

    /**
     * 将事件暂存到队列，稍后补发
     *
     * @param eventName   事件类型
     * @param eventTag    事件标签
     * @param eventParams 自定义参数
     */
    private void queueEvent(String eventName, String eventTag, JSONObject eventParams) {
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        // Locks the same list that setEnabled iterates, so adds do not interleave with a replay.
        synchronized (pendingEvents) {
            pendingEvents.add(new PendingEvent(eventName, eventTag, eventParams));
        }
    }

    /**
     * 获取公共参数
     *
     * @return 公共参数
     */
    private Map<String, Object> buildCommonParams() {
        // Each value is stored under a key from KeyedTextHelper, and the map is frozen before
        // being returned.
        Map<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        // Service-provided fields are best-effort: if the service lookup or a getter throws, those
        // entries are simply absent.
        try {
            AnalyticsService tq = ServiceLocator.getService(AnalyticsService.class);
            hashMap.put(KeyedTextHelper.resolveText(""), tq.getUserId());
            hashMap.put(KeyedTextHelper.resolveText(""), tq.getSDKVersionCode());
            hashMap.put(KeyedTextHelper.resolveText(""), tq.getSDKVersionCode());
        } catch (Exception e) {
        }
        // A null release string is replaced by a resolved default value.
        hashMap.put(KeyedTextHelper.resolveText(""), Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : KeyedTextHelper.resolveText(""));
        hashMap.put(KeyedTextHelper.resolveText(""), DeviceInfoReporter.getRomType());
        String model = Build.MODEL;
        // A null or empty model gets a default; otherwise surrounding whitespace is trimmed.
        if (TextUtils.isEmpty(model)) {
            hashMap.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        } else {
            hashMap.put(KeyedTextHelper.resolveText(""), model.trim());
        }

        // If package info cannot be read, the error is logged and the version entry is omitted.
        try {
            PackageInfo pinfo = SdkManager.getApplication().getPackageManager().getPackageInfo(SdkManager.getApplication().getPackageName(), 0);
            hashMap.put(KeyedTextHelper.resolveText(""), pinfo.versionName);
        } catch (Exception e) {
            AppLogger.error(logTag, KeyedTextHelper.resolveText(""));
            AppLogger.logException(logTag, e);
        }
        // Application display metrics give the fallback size used if the window manager lookup
        // fails.
        DisplayMetrics display = SdkManager.getApplication().getResources().getDisplayMetrics();
        int width = display.widthPixels;
        int height = display.heightPixels;
        try {
            WindowManager wm = (WindowManager) SdkManager.getApplication().getSystemService(KeyedTextHelper.resolveText(""));
            Display defaultDisplay = wm.getDefaultDisplay();
            int rotation = defaultDisplay.getRotation();

            // On API 17 and above the real display size replaces the metrics size.
            if (Build.VERSION.SDK_INT >= 17) {
                Point sizePoint = new Point();
                defaultDisplay.getRealSize(sizePoint);
                width = sizePoint.x;
                height = sizePoint.y;
            }

            // Rotation, width and height go to the two DeviceInfoReporter helpers, which decide
            // the value stored under each of the two size keys.
            hashMap.put(KeyedTextHelper.resolveText(""), DeviceInfoReporter.pickValueIfNotZeroOrTwo(rotation, width, height));
            hashMap.put(KeyedTextHelper.resolveText(""), DeviceInfoReporter.pickValueIfZeroOrTwo(rotation, width, height));
        } catch (Exception e) {
            // On any failure the unadjusted metrics width and height are stored as they are.
            hashMap.put(KeyedTextHelper.resolveText(""), width);
            hashMap.put(KeyedTextHelper.resolveText(""), height);
        }
        if (!TextUtils.isEmpty(appChannel)) {
            hashMap.put(KeyedTextHelper.resolveText(""), appChannel);
        }
        // Freezing prevents shared changes; trackEvent copies it into a fresh JSONObject for each
        // event.
        return Collections.unmodifiableMap(hashMap);
    }

    /**
     * 上报事件
     *
     * @param type     事件类型
     * @param eventTag 事件标签
     * @param params   自定义参数
     */
    private void trackEvent(final String type,
                            final String eventTag,
                            final JSONObject params,
                            final Response.Listener<JSONObject> responseCallback,
                            Response.ErrorListener errorCallback) {
        // In local-only mode the call is queued and any callbacks are dropped.
        if (AppSettings.getInstance().isLocalOnly()) {
            queueEvent(type, eventTag, params);
            return;
        }

        try {
            // One resolved type builds a full event; any other type sends only the caller's
            // parameters through RequestManager.
            if (KeyedTextHelper.resolveText("").equals(type)) {
                // Layers are copied into p in order: common parameters, then the stored JSON under
                // its lock, then the caller's parameters.
                JSONObject p = new JSONObject(commonParams);
                synchronized (jsonStore) {
                    DeviceInfoReporter.copyJson(jsonStore.load(), p);
                }
                DeviceInfoReporter.copyJson(params, p);
                String did = DeviceInfoHelper.getDeviceId(SdkManager.getApplication());
                // Records whether the device ID equals a resolved string, then stores the ID
                // itself.
                p.put(KeyedTextHelper.resolveText(""), did.equals(KeyedTextHelper.resolveText("")));
                p.put(KeyedTextHelper.resolveText(""), did);
                long now = System.currentTimeMillis();
                // Stores the result of matchesDate for the current time.
                p.put(KeyedTextHelper.resolveText(""), matchesDate(now));
                // If p holds this key and the common parameters also have it, the common value is
                // written back over any stored or caller value.
                if (p.has(KeyedTextHelper.resolveText("")) && commonParams.containsKey(KeyedTextHelper.resolveText(""))) {
                    p.put(KeyedTextHelper.resolveText(""), commonParams.get(KeyedTextHelper.resolveText("")));
                }
                // Debug logging only when configuration is enabled, wrapping p under the event
                // tag.
                if (SdkManager.isConfigEnabled()) {
                    String json = (new JSONObject().put(eventTag, p).toString());
                    AppLogger.debug(KeyedTextHelper.resolveText(""), JsonUtils.formatJson(json));
                }
                // The tag and assembled object are handed to EventReporter4 for delivery.
                EventReporter4.getInstance(SdkManager.getApplication()).dispatchEvent(eventTag, p);
            } else {
                // Only the caller's parameters are copied; no common or stored values are added on
                // this path.
                JSONObject p = new JSONObject();
                DeviceInfoReporter.copyJson(params, p);
                // The type selects a JSON POST or PUT with the callbacks; a type matching neither
                // is dropped without a request.
                if (KeyedTextHelper.resolveText("").equals(type)) {
                    RequestManager.getInstance().postJson(p, responseCallback, errorCallback);
                } else if (KeyedTextHelper.resolveText("").equals(type)) {
                    RequestManager.getInstance().putJson(p, responseCallback, errorCallback);
                }
            }
        } catch (JSONException e) {
            // A JSON failure is printed and the event is lost.
            e.printStackTrace();
        }
    }

    /**
     * True when dataStore holds no value, or when it equals the current time formatted with the
     * resolved pattern; any other stored value gives false.
     */
    private boolean matchesDate(long now) {
        String apkTime = dataStore.getChannel();
        if (TextUtils.isEmpty(apkTime)) {
            return true;
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.getDefault());
        }
        String nowTime = dateFormat.format(now);
        return apkTime.equals(nowTime);
    }

    /**
     * Sends params on the RequestManager path with a null tag so the callbacks receive the
     * response or error.
     */
    public void reportWithCallbacks(JSONObject params,
                                    Response.Listener<JSONObject> responseCallback,
                                    Response.ErrorListener errorCallback) {
        trackEvent(KeyedTextHelper.resolveText(""), null, params, responseCallback, errorCallback);
    }

    /**
     * Reports a named event on the full-event path with common and stored parameters.
     */
    public void reportEvent(String eventName, JSONObject eventParams) {
        dispatchEvent(KeyedTextHelper.resolveText(""), eventName, eventParams);
    }

    public interface EventKeys {
        String KEY_TYPE = KeyedTextHelper.resolveText("");
        String KEY_VALUE = KeyedTextHelper.resolveText("");
        String KEY_PARAMS = KeyedTextHelper.resolveText("");
    }

    /**
     * 为 false 时刷新公共参数并补发队列中暂存的事件
     *
     * @param enabled 为 false 时补发
     */
    public void setEnabled(boolean enabled) {
        // Only false does anything; true leaves state unchanged.
        if (!enabled) {
            appChannel = DeviceInfo2.getSecureId(SdkManager.getApplication());
            commonParams = buildCommonParams();
            // A null list means nothing was ever queued.
            if (pendingEvents != null) {
                synchronized (pendingEvents) {
                    for (PendingEvent pendingEvent : pendingEvents) {
                        dispatchEvent(pendingEvent.eventName, pendingEvent.eventTag, pendingEvent.eventParams);
                    }
                    // Cleared inside the lock after every queued call has been dispatched.
                    pendingEvents.clear();
                }
            }
        }
    }

    public void mergeIntoStore(JSONObject data) {
        // Null input is ignored; otherwise data is merged case-insensitively into the stored
        // object, which is saved back under the lock.
        if (data == null) return;
        synchronized (jsonStore) {
            JSONObject current = jsonStore.load();
            DeviceInfoReporter.mergeJsonIgnoreCase(data, current);
            jsonStore.save(current);
        }
    }

    /**
     * 上报用户数据
     *
     * @param params 自定义参数
     */
    public void reportUserData(JSONObject params) {
        dispatchEvent(KeyedTextHelper.resolveText(""), null, params);
    }

    public void reset() {
        synchronized (jsonStore) {
            // Replaces the persisted store with an empty object.
            jsonStore.save(new JSONObject());
        }
    }

    public void removeKey(String key) {
        // Read, remove and save happen under one lock so concurrent merges are not lost.
        synchronized (jsonStore) {
            JSONObject current = jsonStore.load();
            current.remove(key);
            jsonStore.save(current);
        }
    }

    public JSONObject getStore() {
        synchronized (jsonStore) {
            // Returns the loaded object; changes to it are persisted only through the methods
            // above.
            return jsonStore.load();
        }
    }

    public void reportEventName(String eventName) {
        // Reports a named event with an empty parameter object.
        dispatchEvent(KeyedTextHelper.resolveText(""), eventName, new JSONObject());
    }

}
