/*
 * Static pass-throughs to StatusBarUtils: each method forwards its arguments unchanged to one
 * StatusBarUtils method and returns that method's int result where it has one. The class keeps no
 * state, so calls may come in any order, and the window and status bar effects are whatever the
 * called StatusBarUtils method does.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

public class SystemUiUtils {
    /**
     * Forwards the activity to StatusBarUtils.setLightStatusBar.
     */
    public static void setFullScreen(Activity activity) {
        long start = System.currentTimeMillis();
        StatusBarUtils.setLightStatusBar(activity);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822221L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * Forwards the activity to StatusBarUtils.setTranslucentStatus.
     */
    public static void exitFullScreen(Activity activity) {
        long start = System.currentTimeMillis();
        StatusBarUtils.setTranslucentStatus(activity);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822221L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * Forwards both context and view to StatusBarUtils.applyStatusBarHeight.
     */
    public static void hideSystemUi(Context context, View decorView) {
        long start = System.currentTimeMillis();
        StatusBarUtils.applyStatusBarHeight(context, decorView);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822221L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * Forwards the window to StatusBarUtils.setWindowFullscreen.
     */
    public static void setWindowTransparent(Window window) {
        long start = System.currentTimeMillis();
        StatusBarUtils.setWindowFullscreen(window);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822221L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * Returns StatusBarUtils.getStatusBarHeightIfSupported for these resources.
     */
    public static int getStatusBarHeight(Resources resources) {
        long start = System.currentTimeMillis();
        int result = StatusBarUtils.getStatusBarHeightIfSupported(resources);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822221L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    /**
     * Forwards the activity and dark-text flag to StatusBarUtils.setTransparentStatusBar.
     */
    public static void setLightStatusBar(Activity activity, boolean useDarkText) {
        long start = System.currentTimeMillis();
        StatusBarUtils.setTransparentStatusBar(activity, useDarkText);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822221L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * Returns StatusBarUtils.getStatusBarHeight for these resources, with no separate navigation
     * bar lookup.
     */
    public static int getNavigationBarHeight(Resources resources) {
        long start = System.currentTimeMillis();
        int result = StatusBarUtils.getStatusBarHeight(resources);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822221L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    /**
     * Passes the dark-text flag and both colours to StatusBarUtils.setStatusBarColor in the same
     * order.
     */
    public static void setStatusBarStyle(@NonNull Activity activity, boolean useDarkText, int opaqueColor, int transparentColor) {
        long start = System.currentTimeMillis();
        StatusBarUtils.setStatusBarColor(activity, useDarkText, opaqueColor, transparentColor);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1750412822221L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
