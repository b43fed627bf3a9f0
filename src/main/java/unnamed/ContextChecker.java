package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Whether images may still be loaded for a context: not when its activity is finishing or gone. */
public class ContextChecker {
    public static boolean isAvailable(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) break;
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
