/*
 * Object exposed to page JavaScript; each annotated method forwards to the optional listener and
 * does nothing while none is set.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.KuYinListener

@Keep
class KuYinJsInject {
    var listener: KuYinListener? = null

    /**
     * 订阅结果回调
     */
    @JavascriptInterface
    fun subscribeResult(result: String) {
        listener?.onSubscribeResult(result)
    }

    /**
     * 关闭网页
     */
    @JavascriptInterface
    fun closeWebView(){
        listener?.close()
    }
}
