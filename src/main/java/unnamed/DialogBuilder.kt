package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.LoadingPopupView

/**
 * Builder of the app's popups (over the XPopup stand-in in stubs/): collects the options, then
 * applies them to the popup it is given (asCustom and its other names) and shows it.
 * The code reaches it under several names (Popups.DialogBuilder, PopupHelper.DialogBuilder, ...):
 * those are the nested classes below and in Popups.kt, all this one builder.
 */
open class DialogBuilder(val context: Context) {
    private var dismissOnBackPressed = true
    private var dismissOnTouchOutside = true
    private var hasShadowBg = true
    private var animation: PopupAnimation? = null

    fun setCancelable(cancelable: Boolean): DialogBuilder = apply {
        dismissOnBackPressed = cancelable
        dismissOnTouchOutside = cancelable
    }
    fun setDismissible(dismissible: Boolean): DialogBuilder = setCancelable(dismissible)
    fun dismissOnBackPressed(value: Boolean): DialogBuilder = apply { dismissOnBackPressed = value }
    fun setDismissOnBackPressed(value: Boolean): DialogBuilder = dismissOnBackPressed(value)
    fun dismissOnTouchOutside(value: Boolean): DialogBuilder = apply { dismissOnTouchOutside = value }
    fun setDismissOnTouchOutside(value: Boolean): DialogBuilder = dismissOnTouchOutside(value)
    fun hasShadowBg(value: Boolean): DialogBuilder = apply { hasShadowBg = value }
    fun hasShadow(value: Boolean): DialogBuilder = hasShadowBg(value)
    fun popupAnimation(value: PopupAnimation?): DialogBuilder = apply { animation = value }
    /** the stand-in neither drags, keeps nor moves popups: these options are taken and have no effect */
    fun enableDrag(value: Boolean): DialogBuilder = this
    fun isDestroyOnDismiss(value: Boolean): DialogBuilder = this
    fun moveUpToKeyboard(value: Boolean): DialogBuilder = this
    fun setDestroyOnDismiss(value: Boolean): DialogBuilder = this

    /** applies the options to the popup and returns it, to be shown */
    fun <T : BasePopupView> asCustom(popup: T): T {
        popup.popupInfo.dismissOnBackPressed = dismissOnBackPressed
        popup.popupInfo.dismissOnTouchOutside = dismissOnTouchOutside
        popup.popupInfo.hasShadowBg = hasShadowBg
        popup.popupInfo.popupAnimation = animation
        return popup
    }
    fun <T : BasePopupView> setDialog(popup: T): T = asCustom(popup)
    fun <T : BasePopupView> withDialog(popup: T): T = asCustom(popup)
    fun <T : BasePopupView> setContent(popup: T): T = asCustom(popup)
    fun <T : BasePopupView> withContent(popup: T): T = asCustom(popup)
    fun <T : BasePopupView> setContentDialog(popup: T): T = asCustom(popup)
    fun <T : BasePopupView> setContentView(popup: T): T = asCustom(popup)
    fun <T : BasePopupView> setCustomDialog(popup: T): T = asCustom(popup)
    fun <T : BasePopupView> setCustomView(popup: T): T = asCustom(popup)
    fun <T : BasePopupView> setPopupView(popup: T): T = asCustom(popup)
    fun <T : BasePopupView> setView(popup: T): T = asCustom(popup)
    fun <T : BasePopupView> withPopup(popup: T): T = asCustom(popup)
    fun <T : BasePopupView> create(popup: T): T = asCustom(popup)

    /** applies the options to the popup and shows it */
    fun showDialog(popup: BasePopupView): BasePopupView = asCustom(popup).show()

    /** a loading popup of the given layout, with the given title */
    fun asLoading(title: CharSequence?, layoutId: Int): LoadingPopupView =
        asCustom(LoadingPopupView(context, layoutId)).setTitle(title)

    companion object {
        /** DialogBuilder.DialogBuilder(context): the same builder */
        @JvmStatic
        fun DialogBuilder(context: Context): unnamed.DialogBuilder = unnamed.DialogBuilder(context)
    }
}
