/*
 * Offers one shared entry point that forwards listener registration and removal to
 * HighEcpmPositionManager and item lookups to AdLoaderSelector.buildLoaderList. None of these
 * methods reads or writes state of this class; callers reach the one instance through getInstance,
 * which goes through the nested holder.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
    private final List<ResultCallback<AdConfig4>> listeners = new ArrayList();

    /**
     * Holder idiom: JVM class initialization creates INSTANCE once, the first time the holder is
     * used, without explicit locking.
     */
    public static final class InstanceHolder {
        private static final ListenerRegistry INSTANCE = new ListenerRegistry();

        private InstanceHolder() {
        }

        public static ListenerRegistry getInstance() {
            long start = System.currentTimeMillis();
            ListenerRegistry result = INSTANCE;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1750412822171L) {
                System.out.println(elapsed + "ms)");
            }
            return result;
        }
    }

    public static ListenerRegistry getInstance() {
        long start = System.currentTimeMillis();
        ListenerRegistry result = InstanceHolder.getInstance();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822171L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public void addListener(ResultCallback<AdConfig4> callback) {
        long start = System.currentTimeMillis();
        // The callback goes to HighEcpmPositionManager's shared instance, which is also where
        // removeListener sends its removal.
        HighEcpmPositionManager.getInstance().addListener(callback);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822171L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public boolean removeListener(ResultCallback<AdConfig4> callback) {
        long start = System.currentTimeMillis();
        // Returns whatever the manager reports for the removal.
        boolean result = HighEcpmPositionManager.getInstance().removeListener(callback);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822171L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public List<AdConfig4> findItems(@NonNull String key, int size) {
        long start = System.currentTimeMillis();
        // key and size pass through unchanged, and the list comes straight from AdLoaderSelector.
        List<AdConfig4> result = AdLoaderSelector.buildLoaderList(key, size);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822171L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
