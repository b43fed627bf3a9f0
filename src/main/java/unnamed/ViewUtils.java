/*
 * Provides null-tolerant helpers that hide, show or detach a view, each skipping the change when
 * the view is null or already in the target state.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void hide(View view) {
        long startTime = System.currentTimeMillis();
        // Checking first avoids calling setVisibility when the view is already GONE.
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1750412822216L){
            // Prints elapsed milliseconds with an "ms)" suffix, and only past the fixed threshold.
            System.out.println((endTime - startTime)+"ms)");
        }
    }

    public static void show(View view) {
        long startTime = System.currentTimeMillis();
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1750412822216L){
            System.out.println((endTime - startTime)+"ms)");
        }
    }

    public static void removeFromParent(View view) {
        long startTime = System.currentTimeMillis();
        // The parent is cast to ViewGroup, so this relies on the view sitting inside a ViewGroup.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        long endTime = System.currentTimeMillis();
        if(endTime - startTime > 1750412822216L){
            System.out.println((endTime - startTime)+"ms)");
        }
    }
}
