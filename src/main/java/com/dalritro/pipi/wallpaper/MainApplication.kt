/*
 * Application subclass that sets up shared services when a process starts. attachBaseContext
 * configures LabelProvider first. onCreate then stores the application in the companion's static
 * references and calls initSdks, which does the rest only in the main process. Some steps depend
 * on AdChannelHolder.isEnabled() (extra logging, ARouter debug, a state callback), others on
 * SplashConfigManager's privacy acceptance (report headers, widgets). Order matters:
 * setupNetConfig reads the companion instance, so that must be assigned first.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.pipi.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AdChannelHolder
import unnamed.AdConfig
import unnamed.AdSdkHelper
import unnamed.AppLifecycleTracker
import unnamed.AppLogger
import unnamed.AppStateManager
import unnamed.CallbackRegistry
import unnamed.DecorateManager
import unnamed.HeaderProviderHolder
import unnamed.KeyedTextHelper
import unnamed.LabelProvider
import unnamed.PackageHelper
import unnamed.PetManager
import unnamed.PushManager
import unnamed.SensorsAnalyticsManager
import unnamed.SplashConfigManager
import unnamed.StartupInitializer


class MainApplication : Application() {

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate, so LabelProvider is configured before any other startup step in
        // this process.
        configureAnalytics()
    }

    override fun onCreate() {
        super.onCreate()
        Tag.logIfEnabled(KeyedTextHelper.resolveText("") + System.currentTimeMillis())
        // The same flag also turns on ARouter debugging and registers the CallbackRegistry
        // callback in initSdks.
        if (AdChannelHolder.isEnabled()) {
            AppLogger.setEnabled(true)
        }

        // Both references are set in every process, even those where initSdks returns early;
        // instance is lateinit, so reading it before this line throws.
        instance = this
        cachedInstance = this
        initSdks()
    }

    private fun initSdks() {
        val processName = PackageHelper.getProcessName(this)
        // onCreate runs in each process of the app; only the process whose name equals the package
        // name goes on, and a null process name also stops here.
        if (processName != packageName) {
            return
        }

        // Reads the companion instance assigned in onCreate, so initSdks must not be called before
        // that assignment.
        setupNetConfig()
        NetConfigHelper.init(this)
        SplashConfigManager.startUpdateCheck()

        SensorsAnalyticsManager.initSensorsData(this)

        MainActivityAdManage.resetSkipNextAd()
        PushManager.disablePush(this)
        StartupInitializer.init()
        setCachedInstance(this)
        // Registered before any activity of this process is created, so the tracker sees every
        // activity from the first one.
        registerActivityLifecycleCallbacks(AppLifecycleTracker)
        initHeaderProvider()
        DownloadHelper.init(this)
        ChargeManager.init(this)
        DecorateManager.markIfEnable(this)
        TextLockManager.resumeLockService(this)
        AdSdkHelper.init(this)
        PetManager.init(this)
        DesktopIslandManager.attachApplication(this)

        if (AdChannelHolder.isEnabled()) {
            // Lets CallbackRegistry query SplashConfigManager state at call time rather than
            // receiving a fixed snapshot.
            CallbackRegistry.setCallback(object : CallbackRegistry.Callback {
                override fun isInitialized(): Boolean {
                    return SplashConfigManager.isInitialized()
                }

                override fun isPrivacyAccepted(): Boolean {
                    return SplashConfigManager.isPrivacyAccepted()
                }
            })
        }
        initRouter()

        //小组件初始化
        if (SplashConfigManager.isPrivacyAccepted()) {
            NewAppWidgetManager.initialize(applicationContext)
        }

        initSmartRefresh()
    }

    private fun initHeaderProvider() {
        HeaderProviderHolder.setHeaderProvider(object : HeaderProviderHolder.HeaderProvider {
            override fun getHeaders(): JSONObject? {
                // Evaluated on each getHeaders call, so headers change from null to the report
                // JSON once privacy is accepted, without a restart.
                return if (SplashConfigManager.isPrivacyAccepted()) {
                    AppStateManager.buildReportJson()
                } else {
                    null
                }
            }
        })
    }

    private fun initRouter() {
        // The debug options are switched on before ARouter.init so they take effect for that
        // initialization.
        if (AdChannelHolder.isEnabled()) {
            ARouter.openLog() //输出日志
            ARouter.openDebug() //开启调试模式
            ARouter.printStackTrace();
        }
        ARouter.init(this)
    }

    /**
     * These creators are global defaults for every SmartRefreshLayout; the lambdas ignore the
     * given context and build views with the application as context.
     */
    private fun initSmartRefresh() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->  //全局设置默认刷新头部
            return@setDefaultRefreshHeaderCreator MaterialHeader(this) //指定为MaterialHeader
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->  //指定全局为经典Footer
            return@setDefaultRefreshFooterCreator ClassicsFooter(this)
        }
    }

    private fun setupNetConfig() {
        // Type is fixed at 1; channel and token come from KeyedTextHelper, and the finished config
        // is handed to AdChannelHolder together with the application.
        val adConfig = AdConfig.Builder()
            .setType(1)
            .setChannel(KeyedTextHelper.resolveText(""))
            .setUrl("")
            .setToken(KeyedTextHelper.resolveText(""))
            .setKey("").build()
        AdChannelHolder.setConfig(instance, adConfig)
    }

    private fun configureAnalytics() {
        LabelProvider.setEnabled(false)
        // canonicalName is null only for local or anonymous classes, in which case the
        // KeyedTextHelper text is used as the name.
        LabelProvider.setMainActivityName(MainActivity::class.java.canonicalName ?: KeyedTextHelper.resolveText(""))
        LabelProvider.setTitle(KeyedTextHelper.resolveText(""))
        LabelProvider.setTextSize(160)
        LabelProvider.setHint(KeyedTextHelper.resolveText(""))
        LabelProvider.setSubtitle(KeyedTextHelper.resolveText(""))
        LabelProvider.setFooter(KeyedTextHelper.resolveText(""))
        LabelProvider.setPrefix("")
        LabelProvider.setSuffix("")
        LabelProvider.setColor("")
        LabelProvider.setBackground("")
        LabelProvider.setIcon("")
        LabelProvider.setTag("")
        LabelProvider.setRightText(KeyedTextHelper.resolveText(""))
        LabelProvider.setLeftText(KeyedTextHelper.resolveText(""))
        LabelProvider.setLink("")
        LabelProvider.setDescription(KeyedTextHelper.resolveText(""))
        LabelProvider.setNote("")
        LabelProvider.setLabel(KeyedTextHelper.resolveText(""))
        LabelProvider.setSource(KeyedTextHelper.resolveText(""))
        LabelProvider.setTarget(KeyedTextHelper.resolveText(""))
    }

    companion object {
        public lateinit var instance: MainApplication

        /**
         * Exposed as a static Java field and also through the accessors below; unlike instance, it
         * may be null.
         */
        @JvmField var cachedInstance: MainApplication? = null

        public fun getCachedInstance(): MainApplication? {
            return cachedInstance
        }

        public fun setCachedInstance(inst: MainApplication?) {
            cachedInstance = inst
        }

    }
}
