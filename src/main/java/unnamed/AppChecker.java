/*
 * Asks the package manager for the Alipay package: getting its info means the app is installed,
 * and NameNotFoundException means it is not.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the Alipay app is installed on this device. */
public class AppChecker {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
