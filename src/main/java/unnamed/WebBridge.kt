/*
 * Exposes methods to JavaScript running in a WebView. Two return app state, the report header JSON
 * string and the VIP check, and two log and forward clicks to callback.
 */
package unnamed

import android.webkit.JavascriptInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag

class WebBridge {
    /**
     * While this is null, the click methods only log.
     */
    var callback: JsCallback? = null

    @JavascriptInterface
    fun getHeader(): String {
        return AppStateManager.buildReportJson().toString()
    }

    @JavascriptInterface
    fun addUserFeedBack() {
        Tag.logi(KeyedTextHelper.resolveText(""))
        callback?.onAppInfoClick()
    }

    @JavascriptInterface
    fun goGrantVipView() {
        Tag.logi(KeyedTextHelper.resolveText(""))
        callback?.onVipClick()
    }

    @JavascriptInterface
    fun isVip(): Boolean {
        val isVip = AppStateManager.hasVipTypeOne()
        Tag.logi(KeyedTextHelper.resolveText("")+isVip)
        return isVip
    }
}
