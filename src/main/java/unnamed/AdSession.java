package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * An ad network found through the SDK's configuration rather than built in (AdConfigUtils); the SDK
 * drives it through an AdLoadController.
 */
public interface AdSession {
    String getName();

    String getSessionId();

    void load(Context context, AdLoaderConfig config, AdRequest2.AdLoadCallback callback);

    void bindActivity(Activity activity);
}
