package unnamed;

import android.content.Context;

/**
 * Stands for an ad network the SDK has no adapter for: it never starts, so its ad positions get no
 * loader from it.
 */
public class FallbackAdapter extends AdRequest2 {
    private final String name;

    public FallbackAdapter(String name) {
        this.name = name;
    }

    @Override
    public void init(Context context, AdLoaderConfig config) {
        onLoadFailure();
    }

    @Override
    public void load(Context context, AdLoaderConfig config, AdLoadCallback callback) {
        onLoadFailure();
        if (callback != null) callback.onComplete(false, name);
    }

    @Override
    public String getSessionId() {
        return name;
    }
}
