package unnamed;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Whether the app may show a toast: the system shows an app's toasts only with its notifications allowed. */
public final class AppStateChecker {
    private AppStateChecker() {
    }

    public static boolean canShowToast(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
