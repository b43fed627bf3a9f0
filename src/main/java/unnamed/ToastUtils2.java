/*
 * Shows short text messages through one shared Toast that is built on the first request and then
 * reused. showToast and showCustomToast pass the work to BackgroundExecutor. There they create the
 * Toast from the application context under double-checked locking on the class, then set its text
 * and show it while holding the same lock. makeToast and makeToastFromRes instead return a new
 * Toast on each call. On API level 25 each Toast built here is passed to ToastCompat.hook, and
 * each method prints its own elapsed milliseconds only when they pass a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtils2 {

    
    /**
     * volatile so a Toast published by one thread inside the lock is seen fully by threads reading
     * it outside the lock.
     */
    private static volatile Toast cachedToast;
    
    public static Toast getCachedToast() {
        long startTime = System.currentTimeMillis();
        Toast toast = cachedToast;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1750412825706L) System.out.println(time + "ms)");
        return toast;
    }

    public static void showCustomToast(final Context context,
            final String str, final boolean longToast) {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
// The unlocked check skips locking once the Toast exists, and the check inside the lock makes sure
// two racing tasks build only one.
if (ToastUtils2.getCachedToast() == null) {
            synchronized (ToastUtils2.class) {
                if (ToastUtils2.getCachedToast() == null) {
                    // The application context keeps the shared Toast from holding the caller's
                    // context, and longToast only counts for the call that creates it, since later
                    // calls keep the first duration.
                    ToastUtils2.setCachedToast(Toast.makeText(context.getApplicationContext(), "",
                            longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));

                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        ToastCompat.hook(ToastUtils2.getCachedToast());
                    }
                }
            }
        }
// Setting the text and showing under one lock stops another caller from replacing the text between
// the two steps.
synchronized (ToastUtils2.class) {
ToastUtils2.getCachedToast().setText(str);
ToastUtils2.getCachedToast().show();
}
                long time = System.currentTimeMillis() - startTime;
        if (time > 1750412825706L) System.out.println(time + "ms)");
            }
        }, false);

        long time = System.currentTimeMillis() - startTime;
        if (time > 1750412825706L) System.out.println(time + "ms)");
    }

    /**
     * Builds a fresh Toast each time and leaves the shared one untouched.
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        long startTime = System.currentTimeMillis();
        Toast toast = Toast.makeText(context, text,duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastCompat.hook(toast);
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1750412825706L) System.out.println(time + "ms)");
        return toast;
    }

    public static Toast makeToastFromRes(Context context, @StringRes int resId, int duration) {
        long startTime = System.currentTimeMillis();
        // The resource id is turned into its text first, so the API 25 hook is applied inside
        // makeToast.
        Toast toast = makeToast(context, context.getResources().getText(resId), duration);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1750412825706L) System.out.println(time + "ms)");
        return toast;
    }

    /**
     * Returns its argument so the caller can use the stored Toast directly.
     */
    public static Toast setCachedToast(Toast cachedToast2) {
        long startTime = System.currentTimeMillis();
        cachedToast = cachedToast2;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1750412825706L) System.out.println(time + "ms)");
        return cachedToast2;
    }

    public static void showToast(final Context context, final String str) {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
if (ToastUtils2.getCachedToast() == null) {
            synchronized (ToastUtils2.class) {
                if (ToastUtils2.getCachedToast() == null) {
                    // Created with LENGTH_LONG, but if showCustomToast built the shared Toast
                    // first, its duration is kept instead.
                    ToastUtils2.setCachedToast(Toast.makeText(context.getApplicationContext(), "",
                            Toast.LENGTH_LONG));

                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        ToastCompat.hook(ToastUtils2.getCachedToast());
                    }
                }
            }
        }
synchronized (ToastUtils2.class) {
ToastUtils2.getCachedToast().setText(str);
ToastUtils2.getCachedToast().show();
}
                long time = System.currentTimeMillis() - startTime;
        if (time > 1750412825705L) System.out.println(time + "ms)");
            }
        }, false);

        long time = System.currentTimeMillis() - startTime;
        if (time > 1750412825706L) System.out.println(time + "ms)");
    }
}
