package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches the activities the ad SDKs open (SdkManager registers it for the app's activity callbacks).
 * A rewarded-video source registers, before it shows, the activity names its SDK shows the ad in
 * (registerRequest/registerCache/reportEvents); once the ad starts it asks whether one of them really
 * opened (verifyRequest/checkCache/isPosEnabled), which also ends the registration.
 */
public class AdManager2 implements Application.ActivityLifecycleCallbacks {
    private static final AdManager2 INSTANCE = new AdManager2();

    private final Map<String, List<String>> expected = new HashMap<>();
    private final Map<String, Boolean> opened = new HashMap<>();
    private String currentActivity = "";

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public synchronized void registerRequest(String key, List<String> activityNames) {
        if (key == null) return;
        expected.put(key, activityNames == null ? new ArrayList<>() : new ArrayList<>(activityNames));
        opened.put(key, false);
    }

    public void registerCache(String key, List<String> activityNames) {
        registerRequest(key, activityNames);
    }

    public void reportEvents(String key, List<String> activityNames) {
        registerRequest(key, activityNames);
    }

    /** Whether one of the activities registered under the key opened; the registration ends. */
    public synchronized boolean verifyRequest(String key) {
        expected.remove(key);
        Boolean seen = opened.remove(key);
        return seen != null && seen;
    }

    public boolean checkCache(String key) {
        return verifyRequest(key);
    }

    public boolean isPosEnabled(String key) {
        return verifyRequest(key);
    }

    /** Whether the value a source reports is the one given. */
    public boolean checkFlag(String name, String value) {
        return name != null && name.equals(value);
    }

    public boolean checkCacheFor(String name, String value) {
        return checkFlag(name, value);
    }

    public boolean isAllowed(String name, String value) {
        return checkFlag(name, value);
    }

    /** The activity in front (its class name). */
    public synchronized String getCurrentState() {
        return currentActivity;
    }

    public String getSessionKey() {
        return getCurrentState();
    }

    public String getUserId() {
        return AdChannelHolder.Companion.getUserId();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String name = activity.getClass().getName();
        for (Map.Entry<String, List<String>> e : expected.entrySet()) {
            if (e.getValue().contains(name)) opened.put(e.getKey(), true);
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        currentActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
