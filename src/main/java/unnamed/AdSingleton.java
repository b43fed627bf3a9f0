/*
 * Lazily builds one shared AdSingleton using a volatile field and double-checked locking on the
 * class; the constructor discards its Context, and the two instance methods hold no state and only
 * time themselves.
 */
package unnamed;

import android.content.Context;

@Deprecated
public class AdSingleton {
    private static volatile AdSingleton instance;

    private AdSingleton(Context context) {
    }

    /**
     * Only the first caller's Context ever reaches the constructor; later calls return the
     * existing instance whatever Context they pass.
     */
    public static AdSingleton getInstance(Context context) {
        long spanStart = System.currentTimeMillis();
        if (instance == null) {
            synchronized (AdSingleton.class) {
                // Second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new AdSingleton(context);
                }
            }
        }
        long spanEnd = System.currentTimeMillis() - spanStart;
        if (spanEnd > 1750412821640L) {
            System.out.println(spanEnd + "ms)");
        }
        return instance;
    }

    public void recordLabel(String data) {
        long startTime = System.currentTimeMillis();
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821640L) {
            System.out.println(durationStart + "ms)");
        }
    }

    public void trackTiming() {
        long startTime = System.currentTimeMillis();
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821640L) {
            System.out.println(durationStart + "ms)");
        }
    }
}
