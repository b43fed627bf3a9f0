package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * A module of the SDK that {@link ServiceLocator} makes and hands out: it is started once with the
 * application ({@link #onCreate}) and answers with that application's context.
 */
public interface BaseService {
    void onCreate(Application application);

    Context getContext();
}
