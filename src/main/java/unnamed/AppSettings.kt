package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.blankj.utilcode.util.SPUtils
import java.lang.ref.WeakReference

/**
 * The SDK's settings and the privacy agreement: [showDialog] asks the user once (AgreeDialog) and
 * keeps the answer; until it is accepted, events stay local and nothing is reported.
 */
class AppSettings private constructor() {
    private var develop = false
    private var agreed = false
    private var currentActivity: WeakReference<Activity>? = null

    /** Whether an ad may show when the app comes back from the background. */
    var showAdOnResume: Boolean = true

    fun initSettings(isDevelop: Boolean, isAgreed: Boolean) {
        develop = isDevelop
        agreed = isAgreed
    }

    fun isAgreed(): Boolean = agreed

    fun isPrivacyAgreed(): Boolean = prefs().getBoolean(KEY_PRIVACY_AGREED, false)

    fun isReportEnabled(): Boolean = isPrivacyAgreed()

    fun isLocalOnly(): Boolean = !isPrivacyAgreed()

    /** Tells [callback] whether the agreement is accepted, and answers the same. */
    fun handleResponse(callback: SettingsCallback?): Boolean {
        val agreed = isPrivacyAgreed()
        callback?.onResult(agreed)
        return agreed
    }

    fun attach(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    /** Opens the system page of this app's permissions. */
    fun openPage(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    /**
     * The privacy agreement. Accepted (now or before): [NavigationListener.onDismiss], then onFinish.
     * Declined: onResult(2), and it is asked again at the next start.
     */
    fun showDialog(activity: Activity, listener: NavigationListener?) {
        if (isPrivacyAgreed()) {
            listener?.onDismiss()
            listener?.onFinish()
            return
        }
        AgreeDialog.Builder(activity)
            .setCancelable(false)
            .setRightListener(object : AgreeDialog.ClickAction {
                override fun onClick() {
                    prefs().put(KEY_PRIVACY_AGREED, true)
                    listener?.onDismiss()
                    listener?.onFinish()
                }
            })
            .setLeftListener(object : AgreeDialog.ClickAction {
                override fun onClick() {
                    listener?.onResult(RESULT_DECLINED)
                }
            })
            .build()
            .apply { setCancelable(false) }
            .show()
    }

    companion object {
        const val RESULT_DECLINED = 2
        private const val PREFS_NAME = "privacy_agreement"
        private const val KEY_PRIVACY_AGREED = "agreed"

        @JvmStatic
        val instance: AppSettings by lazy { AppSettings() }

        private fun prefs(): SPUtils = SPUtils.getInstance(PREFS_NAME)
    }
}
