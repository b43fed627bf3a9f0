/*
 * Converts between dp and px using the system display density, which is read once when the class
 * loads.
 */
package unnamed;

import android.content.res.Resources;

public class DensityUtils {

    /**
     * Stays 1.0 when the system resources are null, which makes both conversions plain rounding.
     */
    private static float density = 1.0f;

    static {
        Resources resources = Resources.getSystem();
        if (resources != null) {
            density = resources.getDisplayMetrics().density;
        }
    }

    public static int dpToPx(float dpValue) {

        long l = System.currentTimeMillis();
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; for
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        int result = (int) (dpValue * density + 0.5f);
        long timeElapsed8 = System.currentTimeMillis() - l;
        if (timeElapsed8 > 1750412826368L) {
            System.out.println(timeElapsed8 + "ms)");
        }
        return result;
    }

    public static int pxToDp(float pxValue) {
        long l = System.currentTimeMillis();
        int dp = (int) (pxValue / density + 0.5f);
        long timeElapsed8 = System.currentTimeMillis() - l;
        if (timeElapsed8 > 1750412826368L) {
            System.out.println(timeElapsed8 + "ms)");
        }
        return dp;
    }
}
