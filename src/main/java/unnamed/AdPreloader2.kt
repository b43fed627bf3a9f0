package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.LoadingDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/** The loading dialog shown over the page while a rewarded ad loads; hidden once the ad shows or fails. */
object AdPreloader2 {

    private var dialog: BasePopupView? = null

    fun show() {
        ActivityUtils.getTopActivity()?.let { preload("", it) }
    }

    fun preload(text: String, activity: Activity) {
        hide()
        dialog = XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(LoadingDialog(activity, text)).show()
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }

    fun dismiss() = hide()

    fun hideLoading() = hide()
}
