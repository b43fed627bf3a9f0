/*
 * Just returns SPUtils.getInstance(), so it reads and writes what direct SPUtils callers do.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * 应用默认的 SharedPreferences
 */
object SpHelper {
    fun getSp(): SPUtils = SPUtils.getInstance()
}
