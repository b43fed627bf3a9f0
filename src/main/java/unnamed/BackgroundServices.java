package unnamed;

import android.content.Context;

import com.talratra.guang.statistics.cache.StatCacheManager;

/** Starts what the SDK runs in the background: the statistics cache that stores and sends the events. */
public final class BackgroundServices {
    private BackgroundServices() {
    }

    public static void init(Context context) {
        StatCacheManager.getInstance(context.getApplicationContext());
    }
}
