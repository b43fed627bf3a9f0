package unnamed;

import android.content.Context;

/** Makes the SDK's request queue at start, so that the first request does not wait for it. */
public final class NetworkInitializer {
    private NetworkInitializer() {
    }

    public static void init(Context context) {
        VolleyQueues.getRequestQueue(context.getApplicationContext());
    }
}
