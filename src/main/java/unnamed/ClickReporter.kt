/*
 * When mode is 1, bindView shows a view and attaches a debounced click handler; each accepted
 * click logs a tracking event and opens an SDK page with a JSON payload whose scene parameters
 * depend on whether the ad channel is enabled.
 */
package unnamed

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.DebouncingUtils
import org.json.JSONObject

object ClickReporter {
    private var mode: Int? = 0
    /**
     * 点击埋点
     */
    private fun onClick(v: View, view: View) {
        // Repeat clicks on the same view within 1000 ms of an accepted click are dropped.
        if(!DebouncingUtils.isValid(v, 1000))
            return
        reportClick(v.context)
    }

    private fun reportClick(mContext: Context) {
        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
        )

        val extraJson = JSONObject()
        val sceneParams = JSONObject()
        extraJson.put(StringCodec.decode(""), StringCodec.decode(""))
        extraJson.put(StringCodec.decode(""), sceneParams)

        if (AdChannelHolder.isChannelEnabled()) {
            sceneParams.put(StringCodec.decode(""), StringCodec.decode(""))
        } else {
            sceneParams.put(StringCodec.decode(""), StringCodec.decode(""))
        }

        sceneParams.put(StringCodec.decode(""), true)
        sceneParams.put(StringCodec.decode(""), true)
        sceneParams.put(StringCodec.decode(""), false)
        // extraJson holds sceneParams by reference, so entries added to sceneParams after it was
        // put still appear in the serialized text.
        SdkManager.openPage(mContext,extraJson.toString())
    }

    fun setMode(mode: Int?) {
        this.mode = mode
    }

    fun isEnabled(): Boolean {
        // Mode starts at 0, so reporting stays off until setMode(1) is called.
        return mode != null && mode == 1
    }

    fun bindView(view:View){
        if(mode!=null && mode==1){
            view.visibility = View.VISIBLE
            view.setOnClickListener { onClick(view, it) }
        }
    }
}
