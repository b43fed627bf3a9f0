package unnamed

import android.content.Intent

/** Keeps the intent the app was launched with, at its common entry. */
object IntentRecorder {
    @JvmStatic
    var launchIntent: Intent? = null
        private set

    @JvmStatic
    fun record(intent: Intent?) {
        launchIntent = intent?.let { Intent(it) }
    }
}
