/*
 * Abstract base service that keeps the Application passed to onCreate as its context and looks up
 * an AnalyticsService through ServiceLocator; subclasses supply onReport.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public abstract class ServiceHolder implements BaseService {

    public AnalyticsService getService() {

        AnalyticsService service =
                ServiceLocator.get(AnalyticsService.class);

        return service;
    }

    protected Context appContext;

    @Override
    public void onCreate(Application application) {
        // appContext stays null until onCreate runs, so getContext returns null before then.
        appContext = application;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    /** Reports an event with its data. */
    public abstract void onReport(Context context, String eventName, JSONObject jsonObject);
}
