package unnamed;

import android.content.Context;

/** Registers the SDK's services ({@link ClassPairRegistry}) in the {@link ServiceLocator}. */
public class ServiceInitializer {
    private static final ServiceInitializer INSTANCE = new ServiceInitializer();

    private ServiceInitializer() {
    }

    public static ServiceInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ServiceLocator.init(context);
        ClassPairRegistry.runRegistrations();
    }
}
