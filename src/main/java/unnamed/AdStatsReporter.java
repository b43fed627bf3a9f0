/*
 * Reports ad lifecycle events to EventTracker through one shared instance. Each public report
 * method fixes an event type number and passes it through dispatch to buildAndDispatch. That
 * method builds a JSON payload from the slot, provider and error fields, the caller's extras, the
 * current user's city and two limits read from AdConfigService2. dispatchEvent then maps the type
 * to an event key, lifts one nested object's fields to the top level and sends the result. The
 * Extra variants skip dispatch and supply their own error map, while reportPosition goes through
 * EventSender instead.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton: obtain it through getInstance before any report call.
 */
public class AdStatsReporter {

    /**
     * The application context is stored instead of the caller's, so the singleton does not hold a
     * short-lived context.
     */
    private Context appContext;
    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile AdStatsReporter instance;
    /**
     * Used only by reportPosition.
     */
    private EventSender eventSender;

    private AdStatsReporter(Context context) {
        this.appContext = context.getApplicationContext();
        this.eventSender = new EventSender(context.getApplicationContext());
    }

    /**
     * The unlocked check avoids synchronising once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each building an instance. The context
     * passed on later calls is ignored.
     */
    public static AdStatsReporter getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        try {
            if (instance == null) {
                synchronized (AdStatsReporter.class) {
                    if (instance == null) {
                        instance = new AdStatsReporter(context);
                    }
                }
            }
            return instance;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826290L) {
                System.out.println(elapsed + "");
            }
        }
    }

    // Maps an event type to its tracking event key; unknown types yield an empty key.
    private String resolveEventKey(int type) {
        // Event types 0, 1 and 3 to 6 have cases. Any other number, including the 2 sent by
        // reportSilent, keeps this empty key.
        String eventKey = "";
        switch (type) {
            case 1:
                eventKey = KeyedTextHelper.resolveText("");
                break;
            case 0:
                eventKey = KeyedTextHelper.resolveText("");
                break;
            case 3:
                eventKey = KeyedTextHelper.resolveText("");
                break;
            case 4:
                eventKey = KeyedTextHelper.resolveText("");
                break;
            case 5:
                eventKey = KeyedTextHelper.resolveText("");
                break;
            case 6:
                eventKey = KeyedTextHelper.resolveText("");
                break;
        }
        return eventKey;
    }

    /**
     * Drops the event when its type has no key. Otherwise, if the payload holds a nested object
     * under the looked-up key, that object is removed. Each of its fields is then copied to the
     * top level, replacing any top-level field of the same name.
     */
    private void dispatchEvent(@NonNull JSONObject payload, int eventType) {
        long startTime = System.currentTimeMillis();
        try {
            String resolvedKey = this.resolveEventKey(eventType);
            if (TextUtils.isEmpty(resolvedKey)) {
                return;
            }
            JSONObject extError = payload.optJSONObject(KeyedTextHelper.resolveText(""));
            if (extError != null) {
                // Removed before the copy so the nested object is not sent alongside its own
                // copied fields.
                payload.remove(KeyedTextHelper.resolveText(""));
                try {
                    for (Iterator<String> it = extError.keys(); it.hasNext(); ) {
                        String key = it.next();
                        payload.put(key, extError.opt(key));
                    }
                } catch (JSONException e) {
                    // A failed put ends the copy early, but the event is still reported with the
                    // fields copied so far.
                    e.printStackTrace();
                }
            }
            EventTracker.report(resolvedKey, payload);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826291L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Fills the payload in a fixed order: basic fields, then extras, then the error map, then
     * config limits. A later put under an existing key replaces the earlier value. A
     * caller-supplied error map is changed in place by the added city entry.
     */
    private void buildAndDispatch(String slotId, String provider,
                                  String providerSlotId, int errorCode,
                                  int eventType, AdRequest3 request,
                                  Map<String, Object> extras, Map<String, Object> error) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject eventPayload = new JSONObject();
            // -1 stands for a slot id that is null or not a decimal integer: "abc" sends -1, while
            // "42" sends 42.
            int parsedSlotId = -1;
            try {
                parsedSlotId = Integer.parseInt(slotId);
            } catch (Exception ignored) {
            }
            try {
                eventPayload.put(KeyedTextHelper.resolveText(""), parsedSlotId);
                eventPayload.put(KeyedTextHelper.resolveText(""), provider);
                eventPayload.put(KeyedTextHelper.resolveText(""), eventType);
                eventPayload.put(KeyedTextHelper.resolveText(""), providerSlotId);
                
                // Zero and negative codes are sent as an empty string, so 0 reads as no error; 404
                // is sent as "404".
                String errorStr = errorCode > 0 ? String.valueOf(errorCode) : "";
                eventPayload.put(KeyedTextHelper.resolveText(""), errorStr);

                String layerValue = TextUtils.equals(provider, KeyedTextHelper.resolveText(""))
                        ? "" : "";
                eventPayload.put(KeyedTextHelper.resolveText(""), 
                        KeyedTextHelper.resolveText(layerValue));
                // Extras are added after the basic fields, so an extra using one of their keys
                // overrides it.
                if (extras != null) {
                    for (Map.Entry<String, Object> entry : extras.entrySet()) {
                        eventPayload.put(entry.getKey(), entry.getValue());
                    }
                }
                // A null map is replaced by a new one so the city entry can always be added.
                if (error == null) {
                    error = new HashMap<>();
                }
                // ServiceLocator must have a UserService registered. The city is null when no user
                // info is available.
                UserInfo userInfo = ServiceLocator.get(UserService.class).getUserInfo();
                String cityName = userInfo != null ? userInfo.getCurrentCity() : null;
                error.put(KeyedTextHelper.resolveText(""), cityName);
                JSONObject adJsonForTrack = new JSONObject(error);
                eventPayload.put(KeyedTextHelper.resolveText(""), adJsonForTrack);
                
                AdConfigService2 configService = ServiceLocator.get(AdConfigService2.class);
                
                // Each limit is sent only when positive, so a zero or negative value leaves its
                // key out.
                int startupCount = configService.getDailyLimit(this.appContext);
                if (startupCount > 0) {
                    eventPayload.put(KeyedTextHelper.resolveText(""), startupCount);
                }
                int eCPMInterval = configService.getHourlyLimit(this.appContext);
                if (eCPMInterval > 0) {
                    eventPayload.put(KeyedTextHelper.resolveText(""), eCPMInterval);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.dispatchEvent(eventPayload, eventType);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826291L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Passes a null error map, so buildAndDispatch makes a fresh one holding just the city.
     */
    private void dispatch(String slotId, String provider, String providerSlotId,
                          int errorCode, int eventType, AdRequest3 request,
                          Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            AdStatsReporter.this.buildAndDispatch(slotId, provider, providerSlotId,
                    errorCode, eventType, request, extras, null);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826291L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends event type 1. The slot id is read from request, so request must be non-null.
     */
    public void reportImpression(AdRequest3 request, String provider,
                                 String providerSlotId, int errorCode, Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            String slotId = request.getSlotId();
            AdStatsReporter.this.dispatch(slotId, provider, providerSlotId,
                    errorCode, 1, request, extras);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826291L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends event type 0, the same type that reportClickExtra uses.
     */
    public void reportClick(AdRequest3 request, String provider,
                            String providerSlotId, int errorCode, Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            String slotId = request.getSlotId();
            AdStatsReporter.this.dispatch(slotId, provider, providerSlotId,
                    errorCode, 0, request, extras);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826290L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends event type 3, taking the slot id directly and passing no request.
     */
    public void reportFill(String slotId, String provider, String providerSlotId,
                           int errorCode, Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            AdStatsReporter.this.dispatch(slotId, provider, providerSlotId,
                    errorCode, 3, null, extras);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826291L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends event type 4, taking the slot id directly.
     */
    public void reportRequest(String slotId, String provider, String providerSlotId,
                              int errorCode, Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            AdStatsReporter.this.dispatch(slotId, provider, providerSlotId,
                    errorCode, 4, null, extras);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826291L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends event type 5 with the provider fixed to a preset text rather than passed in.
     */
    public void reportError(String slotId, String providerSlotId, int errorCode,
                            Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            AdStatsReporter.this.dispatch(slotId, KeyedTextHelper.resolveText(""), providerSlotId,
                    errorCode, 5, null, extras);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826291L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends event type 6 with the caller's error map, which gains the city entry.
     */
    public void reportImpressionExtra(AdRequest3 request, String provider,
                                      String providerSlotId, int errorCode,
                                      Map<String, Object> extras, Map<String, Object> error) {
        long startTime = System.currentTimeMillis();
        try {
            String slotId = request.getSlotId();
            this.buildAndDispatch(slotId, provider, providerSlotId,
                    errorCode, 6, request, extras, error);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826291L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends event type 0 with the caller's error map, which gains the city entry.
     */
    public void reportClickExtra(AdRequest3 request, String provider,
                                 String providerSlotId, int errorCode,
                                 Map<String, Object> extras, Map<String, Object> error) {
        long startTime = System.currentTimeMillis();
        try {
            String slotId = request.getSlotId();
            this.buildAndDispatch(slotId, provider, providerSlotId,
                    errorCode, 0, request, extras, error);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826290L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Sends event type 1, the type reportImpression uses, not the type 4 that reportRequest sends.
     */
    public void reportRequestExtra(AdRequest3 request, String provider,
                                   String providerSlotId, int errorCode,
                                   Map<String, Object> extras, Map<String, Object> error) {
        long startTime = System.currentTimeMillis();
        try {
            String slotId = request.getSlotId();
            this.buildAndDispatch(slotId, provider, providerSlotId,
                    errorCode, 1, request, extras, error);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826291L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Event type 2 has no case in resolveEventKey, so dispatchEvent gets an empty key and nothing
     * reaches EventTracker.
     */
    public void reportSilent(String slotId, String provider, String providerSlotId,
                             int errorCode, Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            AdStatsReporter.this.dispatch(slotId, provider, providerSlotId,
                    errorCode, 2, null, extras);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826291L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Hands the fields to EventSender without building a payload here. The outcome only reaches
     * the log, as a debug line on success or an error line carrying the exception message on
     * failure.
     */
    public void reportPosition(int position, String slotId, String provider,
                               String providerSlotId, String extra) {
        long startTime = System.currentTimeMillis();
        try {
            this.eventSender.send(position, slotId, provider, providerSlotId, extra,
                    resp -> {
                        long startTimeInner = System.currentTimeMillis();
                        try {
                            AppLogger.debug(null, KeyedTextHelper.resolveText(""));
                        } finally {
                            long elapsedInner = System.currentTimeMillis() - startTimeInner;
                            if (elapsedInner > 1750412826291L) {
                                System.out.println(elapsedInner + "");
                            }
                        }
                    },
                    error -> {
                        // Appends the failure's message to the logged text; the error is not
                        // rethrown or retried here.
                        long startTimeInner = System.currentTimeMillis();
                        try {
                            AppLogger.error(null,
                                    KeyedTextHelper.resolveText("") + error.getMessage());
                        } finally {
                            long elapsedInner = System.currentTimeMillis() - startTimeInner;
                            if (elapsedInner > 1750412826291L) {
                                System.out.println(elapsedInner + "");
                            }
                        }
                    });
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412826291L) {
                System.out.println(elapsed + "");
            }
        }
    }
}
