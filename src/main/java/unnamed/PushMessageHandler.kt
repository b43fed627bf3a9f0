/*
 * Handles pushed custom messages and push-related activity state. handleCustomMessage reads a JSON
 * extra for an integer type and a string value. Type 1 goes to
 * PushNotificationCustomManager.onMessage and type 2 goes to PushIntentHelper.showWidgetPush, each
 * after logging an EventTracker event. refreshMainActivity asks each open MainActivity to schedule
 * selecting its main tab. isPushIntent checks two boolean intent extras.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 推送消息处理器
 */
object PushMessageHandler {

    // 当前标识
    var currentTag = KeyedTextHelper.resolveText("")

    /**
     * 处理自定义透传消息
     */
    @Throws(JSONException::class)
    fun handleCustomMessage(context: Context, customMessage: CustomMessage) {
        val extra = customMessage.extra ?: ""
        // A null or empty extra ends handling before any logging or parsing.
        if (TextUtils.isEmpty(extra)) {
            return
        }
        Tag.shared.verboseTag(KeyedTextHelper.resolveText("") + customMessage)
        // A malformed extra makes JSONObject throw JSONException, which reaches the caller as the
        // @Throws annotation declares.
        val extraJo = JSONObject(extra)
        // An absent or non-numeric type gives 0, which matches neither branch below.
        val type = extraJo.optInt(KeyedTextHelper.resolveText(""), 0)
        val value = extraJo.optString(KeyedTextHelper.resolveText(""))
        Tag.shared.infoTag(KeyedTextHelper.resolveText("") + value)
        // An empty value stops the call before any event is tracked or message dispatched.
        if (TextUtils.isEmpty(value)) {
            return
        }
        // Types other than 1 and 2 are ignored without any tracking.
        when (type) {
            1 -> {
                // The event is tracked before the message is passed to the manager, so it is
                // logged even if the handler fails.
                EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildEvent(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("")
                    )
                )
                PushNotificationCustomManager.onMessage(context, value)
            }
            2 -> {
                EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildEvent(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("")
                    )
                )
                PushIntentHelper.showWidgetPush(context,value)
            }
        }

    }

    /**
     * 刷新主页面
     */
    fun refreshMainActivity() {
        var activities = ActivityUtils.getActivityList()
        // Every open activity is checked, so each open MainActivity instance is told to select its
        // main tab.
        for (activity in activities) {
            if (activity is MainActivity) {
                activity.scheduleSelectMainTab()
            }
        }
    }

    /**
     * 判断是否有推送过来的intent
     */
    fun isPushIntent(intent: Intent): Boolean {
        // Missing extras read as false, and either flag alone marks the intent as a push.
        val isOpenNotification = intent.getBooleanExtra(KeyedTextHelper.resolveText(""), false)
        val isCustomMessage = intent.getBooleanExtra(KeyedTextHelper.resolveText(""), false)
        return isOpenNotification || isCustomMessage
    }
}
