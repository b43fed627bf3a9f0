/*
 * Reads available and total RAM in bytes from the system memory service, returning 0 when that
 * service can't be obtained.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * @apiNote 内存(RAM)相关
 */
public class MemoryUtils {

    /**
     * 获取系统当前可用的RAM
     *
     * @param context 上下文
     * @return 可用内存，以byte为单位；无法获取时为0。
     */
    public static long getAvailableMemory(Context context) {

        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        return memoryInfo != null ? memoryInfo.availMem : 0L;
    }

    /**
     * Total RAM in bytes, or 0 when unavailable.
     */
    public static long getTotalMemory(Context context) {

        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        return memoryInfo != null ? memoryInfo.totalMem : 0L;
    }

    /**
     * Returns null rather than an empty MemoryInfo when getSystemService yields null, which is
     * what lets both public getters fall back to 0.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringResolver.resolveText(""));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        } else {
            memoryInfo = null;
        }
        return memoryInfo;
    }
}
