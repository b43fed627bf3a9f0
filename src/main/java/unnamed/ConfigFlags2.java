package unnamed;

import android.content.Context;

/** Takes the feature switches of the SDK's start config ({@link FeatureFlags2}). */
public final class ConfigFlags2 {
    private ConfigFlags2() {
    }

    public static void init(Context context, FeatureFlags2 flags) {
        FeatureFlags2.instance = flags != null ? flags : new FeatureFlags2();
    }
}
