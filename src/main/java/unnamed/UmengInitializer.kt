/*
 * Starts the Umeng SDK using settings read from AdChannelHolder. preInit can be called freely,
 * while init runs its setup only once per process thanks to the initialized flag.
 */
package unnamed

import com.umeng.commonsdk.UMConfigure

/**
 * Umeng初始化管理器
 */
object UmengInitializer {
    private var initialized = false

    /**
     * 初始化Umeng SDK
     */
    fun init() {
        // Repeated calls return here without configuring the SDK again.
        if (initialized) return

        val channelHolder = AdChannelHolder

        // 设置日志
        UMConfigure.setLogEnabled(channelHolder.logEnabled)

        UMConfigure.init(channelHolder.context, channelHolder.appKey, channelHolder.channel,
            UMConfigure.DEVICE_TYPE_PHONE, channelHolder.pushSecret)

        initialized = true
    }

    /**
     * 预初始化
     */
    fun preInit() {
        val channelHolder = AdChannelHolder
        // Unlike init, this has no guard, so every call passes the settings to UMConfigure again.
        UMConfigure.preInit(channelHolder.context, channelHolder.appKey, channelHolder.channel)
        UMConfigure.setLogEnabled(channelHolder.logEnabled)
    }
}
