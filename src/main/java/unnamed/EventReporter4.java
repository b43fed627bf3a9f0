/*
 * Collects analytics events from across the app, builds a JSON payload for each and routes it
 * through one dispatch step. A process-wide singleton holds the application context, a lazily
 * created in-memory queue of pending events and an EventStatistics store. dispatchEvent appends to
 * that queue when AnalyticsService reports ready and otherwise hands the event straight to the
 * store; flushPending(false) later replays the queue through dispatchEvent and flushes
 * StatCacheManager. Ad-related calls bypass this path and forward their arguments to the
 * AdStatsReporter singleton, and reportInitEvent posts directly to AnalyticsService. Most methods
 * run the same elapsed-time check, printing the duration only when it exceeds a fixed long
 * threshold.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a singleton obtained through getInstance; the constructor is private, so no other
 * instance can be created from outside this class.
 */
public class EventReporter4 {
    private static EventReporter4 instance;
    /**
     * Always the application context, so the singleton does not keep an Activity alive; the same
     * context is passed to AdStatsReporter and StatCacheManager.
     */
    private Context context;
    /**
     * Null until the first queueEvent call creates it; holds events in arrival order until
     * flushPending(false) replays and clears them.
     */
    private List<PendingEvent> pendingEvents;
    /**
     * Receives events directly from dispatchEvent when AnalyticsService is not ready, and sends
     * the URLs built by reportUrlVisit.
     */
    private EventStatistics eventStore;
    /**
     * Static and volatile, so a value set on one thread is visible to the reportReferralEvent call
     * that reads it; it is consumed by at most one referral event and then reset to null.
     */
    private static volatile String pendingSource;

    private EventReporter4(Context context) {
        // The first caller's context is used to build the application context; contexts passed to
        // later getInstance calls are ignored.
        this.context = context.getApplicationContext();
        this.eventStore = new EventStatistics(this.context);
    }

    /**
     * Pairs an event name with its payload so queued events can be dispatched later under their
     * original name. It is an inner class, so each instance also references the enclosing
     * reporter.
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject payload;

        public PendingEvent(String eventName, JSONObject payload) {
            this.eventName = eventName;
            this.payload = payload;
        }
    }
    /**
     * Parses originalJson, finds or creates a nested object under a fixed key, writes paramKey and
     * newValue into it under two more fixed keys, and returns the re-serialised root. Any
     * exception, including unparsable or null input, returns originalJson unchanged; for example,
     * input "abc" comes back as "abc".
     */
    public static String mergeJsonParams(String originalJson, String paramKey, String newValue) {
        long methodStartTime = System.currentTimeMillis();
        
        try {
            JSONObject rootJson = new JSONObject(originalJson);
            JSONObject paramsJson = rootJson.optJSONObject(KeyedTextHelper.resolveText(""));
            // A missing or non-object value under the key is replaced by a new empty object
            // attached to the root, so the two puts below always have a target.
            if (paramsJson == null) {
                paramsJson = new JSONObject();
                rootJson.put(KeyedTextHelper.resolveText(""), paramsJson);
            }
            paramsJson.put(KeyedTextHelper.resolveText(""), paramKey);
            paramsJson.put(KeyedTextHelper.resolveText(""), newValue);
            String result = rootJson.toString();
            
            long methodEndTime = System.currentTimeMillis();
            // The elapsed time in milliseconds is printed only when it exceeds this fixed
            // threshold; the same check ends most methods here.
            if (methodEndTime - methodStartTime > 1750412826276L) {
                System.out.println(methodEndTime - methodStartTime + "");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            
            long methodEndTime = System.currentTimeMillis();
            if (methodEndTime - methodStartTime > 1750412826276L) {
                System.out.println(methodEndTime - methodStartTime + "");
            }
            return originalJson;
        }
    }
    /**
     * Sets one Calendar to the given timestamp and another to the current time, both in the
     * default time zone, and compares their DAY_OF_YEAR fields.
     */
    private boolean isSameDay(long timestamp) {
        long methodStartTime = System.currentTimeMillis();
        
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp);
        Calendar cal2 = Calendar.getInstance();
        boolean result = cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
        return result;
    }


    /**
     * Uses double-checked locking: the unsynchronised null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static EventReporter4 getInstance(Context context) {
        long methodStartTime = System.currentTimeMillis();
        
        if (instance == null) {
            synchronized (EventReporter4.class) {
                if (instance == null) {
                    instance = new EventReporter4(context);
                }
            }
        }
        EventReporter4 result = instance;
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
        return result;
    }

    /**
     * Stores the source for the next reportReferralEvent; a second call before that event
     * overwrites the first value.
     */
    public static void setPendingSource(String source) {
        long methodStartTime = System.currentTimeMillis();
        
        pendingSource = source;
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }

    /**
     * Compares adnType against three fixed strings in order and returns the matching network.
     * Anything else, including null (equals on a non-null string returns false for null), maps to
     * other.
     */
    private UROIAdEnum.ADN resolveAdNetwork(String adnType) {
        long methodStartTime = System.currentTimeMillis();
        
        if (KeyedTextHelper.resolveText("").equals(adnType)) {
            UROIAdEnum.ADN result = UROIAdEnum.ADN.bytedance_pangle;
            
            long methodEndTime = System.currentTimeMillis();
            if (methodEndTime - methodStartTime > 1750412826276L) {
                System.out.println(methodEndTime - methodStartTime + "");
            }
            return result;
        } else if (KeyedTextHelper.resolveText("").equals(adnType)) {
            UROIAdEnum.ADN result = UROIAdEnum.ADN.gdt;
            
            long methodEndTime = System.currentTimeMillis();
            if (methodEndTime - methodStartTime > 1750412826276L) {
                System.out.println(methodEndTime - methodStartTime + "");
            }
            return result;
        } else if (KeyedTextHelper.resolveText("").equals(adnType)) {
            UROIAdEnum.ADN result = UROIAdEnum.ADN.baidu;
            
            long methodEndTime = System.currentTimeMillis();
            if (methodEndTime - methodStartTime > 1750412826276L) {
                System.out.println(methodEndTime - methodStartTime + "");
            }
            return result;
        } else {
            UROIAdEnum.ADN result = UROIAdEnum.ADN.other;
            
            long methodEndTime = System.currentTimeMillis();
            if (methodEndTime - methodStartTime > 1750412826276L) {
                System.out.println(methodEndTime - methodStartTime + "");
            }
            return result;
        }
    }

    /**
     * Creates the list on first use, then appends, so events keep their call order until
     * flushPending replays them.
     */
    private void queueEvent(String eventName, JSONObject payload) {
        long methodStartTime = System.currentTimeMillis();
        
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        pendingEvents.add(new PendingEvent(eventName, payload));
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Wraps the name in a one-field payload under a fixed event name; a JSONException is printed
     * and nothing is dispatched.
     */
    public void reportSimpleEvent(String eventName) {
        long methodStartTime = System.currentTimeMillis();
        
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put(KeyedTextHelper.resolveText(""), eventName);
            dispatchEvent(KeyedTextHelper.resolveText(""), eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Forwards all five arguments unchanged to AdStatsReporter.reportPosition; no payload is built
     * here.
     */
    public void reportCustomEvent(int adnType, String placementId, String action, String extra, String pageId) {
        long methodStartTime = System.currentTimeMillis();
        
        AdStatsReporter.getInstance(context).reportPosition(adnType, placementId, action, extra, pageId);
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Unlike most builders here, dispatch sits outside the try block, so a failed put is printed
     * and the payload is still dispatched with whatever fields were written.
     */
    public void reportTwoFieldEvent(String eventName, String value) {
        long methodStartTime = System.currentTimeMillis();
        
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put(KeyedTextHelper.resolveText(""), eventName);
            eventParams.put(KeyedTextHelper.resolveText(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent(KeyedTextHelper.resolveText(""), eventParams);
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Passes the arguments unchanged to AdStatsReporter.reportImpression; extraData may be null.
     */
    public void reportAdShow(AdRequest3 adRequest, String adType, String action, int position, @Nullable Map<String, Object> extraData) {
        long methodStartTime = System.currentTimeMillis();
        
        AdStatsReporter.getInstance(context).reportImpression(adRequest, adType, action, position, extraData);
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }

    /**
     * adRequest must be non-null, because getSlotId is called on it and only JSONException is
     * caught here.
     */
    public void reportAdEvent(int eventType, AdRequest3 adRequest, String productType, String source, long timestamp, Map<String, Object> extraInfo) {
        long methodStartTime = System.currentTimeMillis();
        
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put(KeyedTextHelper.resolveText(""), eventType);
            eventParams.put(KeyedTextHelper.resolveText(""), adRequest.getSlotId());
            eventParams.put(KeyedTextHelper.resolveText(""), productType);
            eventParams.put(KeyedTextHelper.resolveText(""), source);
            UserInfo userInfo = ServiceLocator.get(UserService.class).getUserInfo();
            // With no user info the city is null, and Android's JSONObject.put with a null value
            // removes the key instead of storing it, so the field is simply absent.
            String cityName = userInfo != null ? userInfo.getCurrentCity() : null;
            eventParams.put(KeyedTextHelper.resolveText(""), cityName);
            // Timestamps of zero or below are left out of the payload.
            if (timestamp > 0) {
                eventParams.put(KeyedTextHelper.resolveText(""), timestamp);
            }
            // Extra entries are written after the built-in fields, so an entry with the same key
            // replaces the built-in value.
            if (extraInfo != null) {
                for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
                    eventParams.put(entry.getKey(), entry.getValue());
                }
            }
            dispatchEvent(KeyedTextHelper.resolveText(""), eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Dispatches only when actionName is non-empty; the value and type are added only when they
     * are non-empty, so a call with just a name sends a one-field payload.
     */
    public void reportUserAction(String actionType, String actionName, String actionValue) {
        long methodStartTime = System.currentTimeMillis();
        
        if (TextUtils.isEmpty(actionName)) {
            
            long methodEndTime = System.currentTimeMillis();
            if (methodEndTime - methodStartTime > 1750412826276L) {
                System.out.println(methodEndTime - methodStartTime + "");
            }
            return;
        }
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put(KeyedTextHelper.resolveText(""), actionName);
            if (!TextUtils.isEmpty(actionValue)) {
                eventParams.put(KeyedTextHelper.resolveText(""), actionValue);
            }
            if (!TextUtils.isEmpty(actionType)) {
                eventParams.put(KeyedTextHelper.resolveText(""), actionType);
            }
            dispatchEvent(KeyedTextHelper.resolveText(""), eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Sends the name and the millisecond value as two fields under a fixed event name.
     */
    public void reportTimedEvent(String eventName, long valueMs) {
        long methodStartTime = System.currentTimeMillis();
        
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put(KeyedTextHelper.resolveText(""), eventName);
            eventParams.put(KeyedTextHelper.resolveText(""), valueMs);
            dispatchEvent(KeyedTextHelper.resolveText(""), eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Forwards to AdStatsReporter.reportClickExtra; builtInExtras may be null, and both maps are
     * passed through as given.
     */
    public void reportAdRequest(AdRequest3 adRequest, String adType, String action, int position, @Nullable Map<String, Object> builtInExtras, Map<String, Object> customExtras) {
        long methodStartTime = System.currentTimeMillis();
        
        AdStatsReporter.getInstance(context).reportClickExtra(adRequest, adType, action, position, builtInExtras, customExtras);
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }

    /**
     * Dispatches a fixed event name with a null payload, which is either queued as a null payload
     * or passed as null to the store.
     */
    public void reportNullEvent() {
        long methodStartTime = System.currentTimeMillis();
        
        dispatchEvent(KeyedTextHelper.resolveText(""), null);
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * With skipPending true nothing happens. Otherwise every queued event is sent through
     * dispatchEvent in order, the queue is emptied, and StatCacheManager is flushed, which also
     * covers data cached by reportDeviceInfo.
     */
    public void flushPending(boolean skipPending) {
        long methodStartTime = System.currentTimeMillis();
        
        if (!skipPending) {
            if (pendingEvents != null) {
                // Each queued event goes back through dispatchEvent, so it is routed by whatever
                // readiness AnalyticsService reports at flush time.
                for (PendingEvent event : pendingEvents) {
                    dispatchEvent(event.eventName, event.payload);
                }
                pendingEvents.clear();
            }
            StatCacheManager.getInstance(context).flush();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * The optional extra is added only when non-empty. The same JSONObject is passed both to
     * dispatchEvent and to EventTracker.report, so both see the same fields.
     */
    public void reportWithExtra(String eventName, String extraInfo) {
        long methodStartTime = System.currentTimeMillis();
        
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put(KeyedTextHelper.resolveText(""), eventName);
            if (!TextUtils.isEmpty(extraInfo)) {
                eventParams.put(KeyedTextHelper.resolveText(""), extraInfo);
            }
            dispatchEvent(KeyedTextHelper.resolveText(""), eventParams);
            EventTracker.report(KeyedTextHelper.resolveText(""), eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }

    /**
     * Builds the same one-field payload shape as reportSimpleEvent and dispatches it under a fixed
     * event name.
     */
    public void reportPlainEvent(String eventName) {
        long methodStartTime = System.currentTimeMillis();
        
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put(KeyedTextHelper.resolveText(""), eventName);
            dispatchEvent(KeyedTextHelper.resolveText(""), eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Forwards the arguments unchanged to AdStatsReporter.reportClick.
     */
    public void reportAdClickEvent(AdRequest3 adRequest, String adType, String action, int position, @Nullable Map<String, Object> extraData) {
        long methodStartTime = System.currentTimeMillis();
        
        AdStatsReporter.getInstance(context).reportClick(adRequest, adType, action, position, extraData);
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Uses the caller's event name directly. A null map dispatches a null payload; otherwise the
     * map is converted to a JSONObject, and any exception from that conversion is printed and
     * nothing is dispatched.
     */
    public void reportMapEvent(String eventName, Map<?, ?> eventData) {
        long methodStartTime = System.currentTimeMillis();
        
        try {
            dispatchEvent(eventName, eventData == null ? null : new JSONObject(eventData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }

    /**
     * status, urlType and flagType are always written (a null string removes its key), while
     * pageName is added only when non-empty.
     */
    public void reportStatus(int status, String urlType, String flagType, String pageName) {
        long methodStartTime = System.currentTimeMillis();
        
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put(KeyedTextHelper.resolveText(""), status);
            eventParams.put(KeyedTextHelper.resolveText(""), urlType);
            eventParams.put(KeyedTextHelper.resolveText(""), flagType);
            if (!TextUtils.isEmpty(pageName)) {
                eventParams.put(KeyedTextHelper.resolveText(""), pageName);
            }
            dispatchEvent(KeyedTextHelper.resolveText(""), eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }

    /**
     * Builds a record with ResultFactory and stores it in StatCacheManager; it is sent when that
     * cache is flushed, for example by flushPending(false).
     */
    public void reportDeviceInfo() {
        long methodStartTime = System.currentTimeMillis();
        
        StatCacheManager.getInstance(context).cache(new ResultFactory().create());
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }

    /**
     * Only runs the shared elapsed-time check; the singleton, its queue and the pending source are
     * left as they are.
     */
    public void release() {
        long methodStartTime = System.currentTimeMillis();
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * The single routing point for built events. When AnalyticsService reports ready, the event is
     * held in the in-memory queue; otherwise it goes straight to eventStore.reportEvent.
     */
    public void dispatchEvent(String eventName, JSONObject payload) {
        long methodStartTime = System.currentTimeMillis();
        
        if (ServiceLocator.get(AnalyticsService.class).isReady()) {
            queueEvent(eventName, payload);
        } else {
            eventStore.reportEvent(eventName, payload);
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }

    /**
     * Attaches the pending source only when it is non-empty, then clears it, so a source set once
     * tags exactly one referral event. The payload is sent both through dispatchEvent and to
     * EventTracker.
     */
    public void reportReferralEvent(String eventName) {
        long methodStartTime = System.currentTimeMillis();
        
        try {
            JSONObject eventParams = new JSONObject();
            eventParams.put(KeyedTextHelper.resolveText(""), eventName);
            if (!TextUtils.isEmpty(pendingSource)) {
                eventParams.put(KeyedTextHelper.resolveText(""), pendingSource);
                pendingSource = null;
            }
            dispatchEvent(KeyedTextHelper.resolveText(""), eventParams);
            EventTracker.report(KeyedTextHelper.resolveText(""), eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }

    /**
     * Returns with a warning when the URL is empty or the timestamp is zero or negative (for
     * example, timestamp 0), and with a different warning when the timestamp is not on the current
     * day. Otherwise it appends two query parameters and sends the URL.
     */
    public void reportUrlVisit(String baseUrl, long timestamp) {
        long methodStartTime = System.currentTimeMillis();
        
        if (TextUtils.isEmpty(baseUrl) || timestamp <= 0) {
            Logger.warn(null, KeyedTextHelper.resolveText(""));
            
            long methodEndTime = System.currentTimeMillis();
            if (methodEndTime - methodStartTime > 1750412826276L) {
                System.out.println(methodEndTime - methodStartTime + "");
            }
            return;
        }
        if (!isSameDay(timestamp)) {
            Logger.warn(null, KeyedTextHelper.resolveText(""));
            
            long methodEndTime = System.currentTimeMillis();
            if (methodEndTime - methodStartTime > 1750412826276L) {
                System.out.println(methodEndTime - methodStartTime + "");
            }
            return;
        }
        // buildUpon keeps the existing path and query of baseUrl, and appendQueryParameter adds to
        // the end of it and encodes the values.
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        uriBuilder.appendQueryParameter(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        // The current time at build, not the timestamp argument, is written into the URL.
        uriBuilder.appendQueryParameter(KeyedTextHelper.resolveText(""), String.valueOf(System.currentTimeMillis()));
        String finalUrl = uriBuilder.build().toString();
        
        Logger.info(null, KeyedTextHelper.resolveText("") + finalUrl);
        // The URL is also logged with a fixed prefix before being handed to eventStore.
        eventStore.sendRequest(finalUrl);
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Writes the event name into the caller's JSONObject, so the caller's object is changed; a
     * null argument is replaced by a fresh object.
     */
    public void reportWithParams(String eventName, JSONObject extraParams) {
        long methodStartTime = System.currentTimeMillis();
        
        try {
            if (extraParams == null) {
                extraParams = new JSONObject();
            }
            extraParams.put(KeyedTextHelper.resolveText(""), eventName);
            dispatchEvent(KeyedTextHelper.resolveText(""), extraParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Goes directly to AnalyticsService.track instead of dispatchEvent, so this event is never
     * queued and does not depend on readiness. A failed put is printed and the event is still
     * tracked.
     */
    public void reportInitEvent() {
        long methodStartTime = System.currentTimeMillis();
        
        JSONObject params = new JSONObject();
        try {
            params.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            params.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(AnalyticsService.class).track(KeyedTextHelper.resolveText(""), params);
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Forwards to AdStatsReporter.reportRequestExtra with both extras maps passed through as
     * given.
     */
    public void reportAdWithLoad(AdRequest3 adRequest, String adType, String action, int position, @Nullable Map<String, Object> builtInExtras, Map<String, Object> customExtras) {
        long methodStartTime = System.currentTimeMillis();
        
        AdStatsReporter.getInstance(context).reportRequestExtra(adRequest, adType, action, position, builtInExtras, customExtras);
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }


    /**
     * Works the same way as reportWithParams: a null object is replaced, and a non-null caller
     * object gets the name key added in place.
     */
    public void reportJsonEvent(String eventName, JSONObject extraParams) {
        long methodStartTime = System.currentTimeMillis();
        
        try {
            if (extraParams == null) {
                extraParams = new JSONObject();
            }
            extraParams.put(KeyedTextHelper.resolveText(""), eventName);
            dispatchEvent(KeyedTextHelper.resolveText(""), extraParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }
    /**
     * Forwards to AdStatsReporter.reportFill; extraInfo may be null, and no adRequest is involved
     * in this call.
     */
    public void reportBannerEvent(String action, String productType, String source, int position, @Nullable Map<String, Object> extraInfo) {
        long methodStartTime = System.currentTimeMillis();
        
        AdStatsReporter.getInstance(context).reportFill(action, productType, source, position, extraInfo);
        
        long methodEndTime = System.currentTimeMillis();
        if (methodEndTime - methodStartTime > 1750412826276L) {
            System.out.println(methodEndTime - methodStartTime + "");
        }
    }
}
