package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The apps an ad had the user download and that were not installed yet, kept in the SDK's
 * preferences; {@link #startChecks} drops those that are installed now.
 */
public class PendingAppStore {
    private static final PendingAppStore INSTANCE = new PendingAppStore();
    private static final String PREFS_NAME = "sdk_pending_apps";
    private static final String KEY_PACKAGES = "packages";

    private PendingAppStore() {
    }

    public static PendingAppStore getInstance() {
        return INSTANCE;
    }

    public void startChecks() {
        Context context = SdkManager.getApplication();
        PrefsStore store = new PrefsStore(context, PREFS_NAME);
        String stored = store.getString(KEY_PACKAGES);
        if (stored == null || stored.isEmpty()) {
            return;
        }
        Set<String> pending = new HashSet<>();
        for (String pkg : stored.split(",")) {
            if (pkg.isEmpty()) {
                continue;
            }
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                pending.add(pkg);
            }
        }
        store.put(KEY_PACKAGES, String.join(",", pending));
    }
}
