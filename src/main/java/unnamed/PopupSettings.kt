package unnamed

/** Whether the ringtone popup was already shown once (KuYinDialog marks it in AppStateManager). */
class PopupSettings private constructor() {
    fun isEnabled(): Boolean = AppStateManager.isPopupShown()

    companion object {
        val instance: PopupSettings by lazy { PopupSettings() }
    }
}
