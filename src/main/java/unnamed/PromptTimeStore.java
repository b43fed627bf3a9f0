package unnamed;

import android.content.Context;

/**
 * When each prompt was last shown, by key, kept in the SDK's preferences: SdkManager opens it at
 * start ({@link #init}), records a prompt's time ({@link #recordPrompt}) and reads it back
 * ({@link #getStoredTime}, 0 when never shown).
 */
public class PromptTimeStore {
    private static final PromptTimeStore INSTANCE = new PromptTimeStore();
    private PrefsStore store;

    private PromptTimeStore() {
    }

    public static PromptTimeStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (store == null && context != null) {
            store = new PrefsStore(context, "sdk_prompt_times");
        }
    }

    public void recordPrompt(String key) {
        if (store != null) {
            store.putLong(key, System.currentTimeMillis());
        }
    }

    public long getStoredTime(String key) {
        return store == null ? 0 : store.getLong(key, 0);
    }
}
