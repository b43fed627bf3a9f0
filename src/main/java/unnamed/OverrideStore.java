package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.talratra.guang.base.log.LogConfigE;

/**
 * The values a debug build may override (SdkManager reads them only when its config is in debug):
 * the channel and the version code, kept in the SDK's preferences; {@link #openSettings} shows them
 * and clears them.
 */
public final class OverrideStore {
    private static final String PREFS_NAME = "sdk_debug_overrides";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_VERSION_CODE = "version_code";
    private static volatile PrefsStore store;

    private OverrideStore() {
    }

    public static void init(Context context) {
        if (store == null && context != null) {
            store = new PrefsStore(context.getApplicationContext(), PREFS_NAME);
        }
    }

    public static String getOverrideChannel() {
        return read(KEY_CHANNEL);
    }

    /** The version code that replaces the real one, or null. */
    public static String getValue() {
        return read(KEY_VERSION_CODE);
    }

    /** The log settings used when the SDK config names none: none. */
    public static LogConfigE[] getDefaultLogConfigs() {
        return new LogConfigE[0];
    }

    public static void openSettings(Activity activity) {
        init(activity);
        String message = KEY_CHANNEL + ": " + getOverrideChannel() + "\n" + KEY_VERSION_CODE + ": " + getValue();
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    store.put(KEY_CHANNEL, "");
                    store.put(KEY_VERSION_CODE, "");
                })
                .show();
    }

    private static String read(String key) {
        PrefsStore s = store;
        if (s == null) {
            return null;
        }
        String value = s.getString(key);
        return TextUtils.isEmpty(value) ? null : value;
    }
}
