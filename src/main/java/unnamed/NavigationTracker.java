/*
 * Reports a page_view event each time an activity resumes, with the activity's class name as the
 * page. The other lifecycle callbacks do nothing. Events flow only once this is registered as the
 * Application's lifecycle callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** With the SDK's statistics on, records each page the user opens as an event. */
public class NavigationTracker implements Application.ActivityLifecycleCallbacks {
    public static final String EVENT_PAGE_VIEW = "page_view";

    @Override
    public void onActivityResumed(Activity activity) {
        JSONObject params = new JSONObject();
        try {
            // If the put fails, the event is still reported, with empty params.
            params.put("page", activity.getClass().getName());
        } catch (JSONException ignored) {
        }
        // This runs on every resume, so coming back to a page counts as another view.
        EventTracker.report(EVENT_PAGE_VIEW, params);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
