package unnamed;

import android.app.Application;
import android.content.Context;

/** The base of the SDK's modules: keeps the application it was started with. */
public abstract class BaseAppModule implements BaseService {
    protected Context appContext;

    @Override
    public void onCreate(Application application) {
        appContext = application;
    }

    public void init(Application application) {
        onCreate(application);
    }

    @Override
    public Context getContext() {
        return appContext;
    }
}
