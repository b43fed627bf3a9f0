package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The day the app was first installed, as {@link EventReporter7} compares it with the day of an event
 * (whether the event falls on the install day); empty when it cannot be read.
 */
public class DataStore {
    public static final String DAY_FORMAT = "yyyy-MM-dd";

    public String getChannel() {
        Context context = SdkManager.getApplication();
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return new SimpleDateFormat(DAY_FORMAT, Locale.getDefault()).format(installed);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
