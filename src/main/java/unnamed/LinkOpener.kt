package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.LinkType

/**
 * Opens one of the app's outside pages (customer service, group, video accounts) in the app that
 * handles its address. The addresses are hidden like the app's other strings.
 */
object LinkOpener {

    fun open(activity: Activity, type: LinkType) = openLink(activity, type)

    fun openLink(activity: Activity, type: LinkType) {
        val address = when (type) {
            LinkType.QQ_CUSTOMER_SERVICES -> KeyedTextHelper.resolveText("")
            LinkType.QQ_GROUP -> KeyedTextHelper.resolveText("")
            LinkType.DOU_YIN -> KeyedTextHelper.resolveText("")
            LinkType.KUAI_SHOU -> KeyedTextHelper.resolveText("")
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(address))
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }
    }
}
