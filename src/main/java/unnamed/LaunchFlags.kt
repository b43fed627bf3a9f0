package unnamed

import com.blankj.utilcode.util.SPUtils

/** Whether the launch VIP offer has been shown once already (kept across starts). */
object LaunchFlags {
    private const val KEY_LAUNCH_VIP_SHOWN = "launch_vip_grant_shown"

    @JvmStatic
    fun isHandled(): Boolean = SPUtils.getInstance().getBoolean(KEY_LAUNCH_VIP_SHOWN, false)

    @JvmStatic
    fun markLaunched() {
        SPUtils.getInstance().put(KEY_LAUNCH_VIP_SHOWN, true)
    }
}
