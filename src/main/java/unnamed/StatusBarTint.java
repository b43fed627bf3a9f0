/*
 * The constructor adds a plain View, as tall as the status bar, to the window's decor view.
 * setTintColor paints that view, and setDarkFont switches the icon style through the decor view's
 * system UI flags.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Tints the area behind a translucent status bar (Android 4.4), with dark or light icons. */
public class StatusBarTint {
    private final Activity activity;
    private final View tintView;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        decor.addView(tintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight(activity.getResources())));
    }

    public void setDarkFont(boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes and every other flag keeps its value. Dark icons
        // set the bit; light icons clear it.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
