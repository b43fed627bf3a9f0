/*
 * Wraps the JPush SDK. initPush grants data-collection consent, turns off location reporting, sets
 * debug mode, initializes with the application context and clears the launcher badge. It then
 * reports the registration ID through reportEvent only when a stored boolean flag is false. Tags
 * are added under a fixed sequence number, getTags asks the server only once a registration ID
 * exists, and disablePush withdraws consent and auto-wakeup.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/**
 * 极光推送工具类
 */
object PushManager {


    /**
     * 初始化极光推送相关设置
     *
     * @param context 上下文
     */
    fun initPush(context: Context) {
        JCollectionAuth.setAuth(context, true) // 敏感行为权限控制
        // 关闭上报模块
        JCoreInterface.setImLBSEnable(context, false)
        // 极光推送初始化
        JPushInterface.setDebugMode(AdChannelHolder.getDebugMode())
        // The application context is used so the SDK does not hold on to an activity.
        JPushInterface.init(context.applicationContext)
        val registrationId = JPushInterface.getRegistrationID(context)
        //极光的开关状态上报
        val state = BitmapUtils.spUtils.getBoolean(KeyedTextHelper.parse(""), false)
        Tag.shared.logIfEnabled(KeyedTextHelper.parse("") + registrationId)
        //清空桌面icon上面的推送消息数
        JPushInterface.setBadgeNumber(context.applicationContext, 0)
        // An empty or null ID skips the report even when the flag is false.
        if (!TextUtils.isEmpty(registrationId) && !state) {
            reportEvent(registrationId)
        }
    }

    fun addTags(context: Context, tags:Set<String>){
        // Sequence 1 is passed by both tag methods, so their results can't be told apart by it.
        JPushInterface.addTags(context,1,tags)
    }
    fun addTag(context: Context, tag:String){
        val tags = mutableSetOf<String>()
        tags.add(tag)
        JPushInterface.addTags(context,1,tags)
    }

    /**
     * 上报推送注册信息
     */
    fun reportEvent(regId: String, type: String = "") {
        val json = JSONObject()
        json.put(KeyedTextHelper.parse(""), regId)
        json.put(KeyedTextHelper.parse(""), type)
        ApiRequestSender().postData(json, PushSwitchCallback())
    }

    /**
     * 获取设备标签列表
     */
    fun getTags(context: Context, callback: (Set<String>) -> Unit){
        val registrationId = JPushInterface.getRegistrationID(context)
        // Without a registration ID the callback is never invoked.
        if (TextUtils.isEmpty(registrationId)){
            return
        }
        // The server result arrives later through PushTagCallback, not as a return value.
        ApiRequestSender().queryTags(PushTagCallback(callback))
    }

    /**
     * 禁用推送
     */
    fun disablePush(context: Context) {
        //关闭推送
        JCollectionAuth.setAuth(context, false)
        //关闭推送后杀进程再次启动时不弹起app
        JCollectionAuth.enableAutoWakeup(context, false)
    }
}
