/*
 * Runs a callback when a view leaves a container, in one of two ways chosen by whether a view to
 * track is given. Without one, a zero-size marker view is added and its own removal fires the
 * callback. With one, the container's hierarchy-change listener fires the callback when that exact
 * child is removed. A null container does nothing, a null listener is skipped, and any exception
 * the callback throws is swallowed.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.talratra.guang.pack.view.ObservableRemoveView;

public class ViewRemoveUtils {

    public static void attachRemoveListener(ViewGroup container, View trackedView, ObservableRemoveView.OnRemoveListener listener) {
        long __startMs = System.currentTimeMillis();
        if (container != null) {
            if (trackedView == null) {
                // No view to track: add an invisible marker view and listen for its removal
                ObservableRemoveView removeView = new ObservableRemoveView(container.getContext());
                // This addView overload takes width and height, so the marker is 0 by 0 pixels and
                // stays invisible in the layout.
                container.addView(removeView, 0, 0);
                removeView.setRemoveListener(() -> {
                    long __startMsIn = System.currentTimeMillis();
                    if (listener != null) {
                        // The exception is caught so a failing callback cannot break the removal
                        // that triggered it.
                        try {
                            listener.onRemove();
                        } catch (Exception e) {
                        }
                    }
                    long __endMsIn = System.currentTimeMillis();
                    long __costMsIn = (__endMsIn - __startMsIn);
                    if(__costMsIn > 1750412821607L){
                        System.out.println((__endMsIn - __startMsIn) + "ms)");
                    }
                });
            } else {
                // A ViewGroup holds only one hierarchy-change listener, so this replaces any
                // listener already set on the container. A second call on the same container
                // tracks only the newer view. The listener also stays installed after it fires.
                container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        long __startMsIn = System.currentTimeMillis();
                        long __endMsIn = System.currentTimeMillis();
                        long __costMsIn = (__endMsIn - __startMsIn);
                        if(__costMsIn > 1750412821606L){
                            System.out.println((__endMsIn - __startMsIn) + "ms)");
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        long __startMsIn = System.currentTimeMillis();
                        ObservableRemoveView.OnRemoveListener runListener = listener;
                        // The child is compared by reference, and this listener only hears about
                        // direct children. The tracked view must therefore be a direct child of
                        // the container, and removing any other child is ignored.
                        if (runListener != null && trackedView == child) {
                            try {
                                runListener.onRemove();
                            } catch (Exception e) {
                            }
                        }
                        long __endMsIn = System.currentTimeMillis();
                        long __costMsIn = (__endMsIn - __startMsIn);
                        if(__costMsIn > 1750412821606L){
                            System.out.println((__endMsIn - __startMsIn) + "ms)");
                        }
                    }
                });
            }
        }
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821607L){
            System.out.println((__endMs - __startMs) + "ms)");
        }
    }

    public static void checkRemoveLatency(ViewGroup parent, ObservableRemoveView.OnRemoveListener listener){
        long __startMsStatic = System.currentTimeMillis();
        long __endMsStatic = System.currentTimeMillis();
        long __costMsStatic = (__endMsStatic - __startMsStatic);
        if(__costMsStatic > 1750412821607L){
            System.out.println((__endMsStatic - __startMsStatic) + "ms)");
        }
    }

}
