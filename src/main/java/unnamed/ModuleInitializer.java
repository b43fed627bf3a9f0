package unnamed;

import android.app.Application;
import android.content.Context;

/** Starts the SDK's registered modules once the SDK has its config: the analytics module. */
public class ModuleInitializer {
    private static final ModuleInitializer INSTANCE = new ModuleInitializer();

    private ModuleInitializer() {
    }

    public static ModuleInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdLoaderConfig config) {
        AnalyticsService analytics = ServiceLocator.get(AnalyticsService.class);
        if (analytics != null && context.getApplicationContext() instanceof Application) {
            analytics.init((Application) context.getApplicationContext());
        }
    }
}
