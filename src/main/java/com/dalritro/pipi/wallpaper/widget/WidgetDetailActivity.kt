/*
 * Shows a detail screen for one home-screen widget style, chosen by an integer type (1 to 9) and a
 * title read from the launching Intent. initData reads those extras and registers a receiver for
 * the pin-result broadcast. setupContent then reports a view event and fills in the title, preview
 * image and highlighted texts, and onDestroy unregisters the receiver. requestPinWidget maps the
 * same type to an AppWidget provider class and asks the launcher to pin it, passing a
 * PendingIntent whose broadcast reaches that receiver. onNewIntent re-reads the extras and reruns
 * setupContent, so the widgetType and title fields are the state every step reads.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.EventTracker
import unnamed.KeyedTextHelper

class WidgetDetailActivity : BaseActivity() {
    companion object {
        @JvmField
        val widgetTypeKey = KeyedTextHelper.resolveText("")
        @JvmField
        val widgetTitleKey = KeyedTextHelper.resolveText("")
        /**
         * The receiver's IntentFilter and the pin callback Intent both use this action string, so
         * the broadcast sent after pinning reaches widgetReceiver.
         */
        private val pinWidgetAction = KeyedTextHelper.resolveText("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_detail
    }
    
    /**
     * 0 means no type was supplied: no branch in updatePreviewImage matches it, and
     * requestPinWidget treats it like type 1.
     */
    private var widgetType = 0
    private var title = ""
    
    // Cache for managing view references
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    
    override fun clearViewCache() {
        viewCache.clear()
    }
    
    /**
     * Only non-null lookups are stored, so an id that is absent from the layout is searched again
     * on every call, and the callers' non-null casts then throw.
     */
    fun findViewCached(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
    
    /**
     * Created once per activity instance, registered in initData and unregistered in onDestroy, so
     * those two calls must stay paired.
     */
    private val widgetReceiver = AppWidgetBroadcastReceiver()

    override fun initData() {
        super.initData()
        // 从 Intent 中获取小组件类型和标题
        widgetType = intent.getIntExtra(widgetTypeKey, 0)
        // A missing title extra falls back to a resolved default instead of leaving the field
        // empty of meaning or null.
        title = intent.getStringExtra(widgetTitleKey) ?: KeyedTextHelper.resolveText("")

        val intentFilter = IntentFilter()
        intentFilter.addAction(pinWidgetAction)
        registerReceiver(widgetReceiver, intentFilter) // 接收小组件固定结果回调

    }

    override fun setupContent() {
        super.setupContent()
        // 上报事件
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                action = KeyedTextHelper.resolveText(""),
                content = title
            )
        )
        // 设置标题并根据类型设置封面图片
        (findViewCached(R.id.tvTitle) as TextView).text = title
        // The preview is chosen from widgetType, so this call must run after widgetType has been
        // set in initData or onNewIntent.
        updatePreviewImage()
        styleTexts()
    }

    override fun bindListeners() {
        super.bindListeners()
        // 返回按钮点击事件
        (findViewCached(R.id.llBackTitle) as LinearLayout).setOnClickListener {
            openMain()
        }

        // 设置小组件按钮点击事件
        (findViewCached(R.id.tvSetWidget) as TextView).setOnClickListener {
            doNothing()
        }
    }

    /**
     * Each type from 1 to 9 maps to one preview drawable; any other value leaves whatever image
     * the view already shows.
     */
    private fun updatePreviewImage() {
        // 根据不同的小组件类型设置不同的封面图片
        when (widgetType) {
            1 -> (findViewCached(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_sim)
            
            2 -> (findViewCached(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x4_simple)
            
            3 -> (findViewCached(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_tech)
            
            4 -> (findViewCached(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x4_tech)
            
            5 -> (findViewCached(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_two_2)
            
            6 -> (findViewCached(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x4_two_1)
            
            7 -> (findViewCached(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_clock_1)
            
            8 -> (findViewCached(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_calander)
            
            9 -> (findViewCached(R.id.imgWidget) as ImageView).setImageResource(R.mipmap.x2_scan)
        }
    }

    /**
     * 返回主页面
     */
    private fun openMain() {
        // Starts MainActivity explicitly instead of popping the back stack, then finish() removes
        // this screen so the user does not return to it.
        val intent = Intent(this@WidgetDetailActivity, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Back is routed through openMain without calling super, so the default back behaviour never
     * runs on this screen.
     */
    override fun onBackPressed() {
        openMain()
    }

    /**
     * 设置小组件 - 根据设备品牌选择不同的处理方式
     */
    private fun setWidget() {
        // 检查 API 版本，Android O 及以上才支持固定小组件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 检查设备品牌和 ROM 类型，不同品牌处理方式不同
            if (RomUtils.isHuawei() || RomUtils.isOppo() || KeyedTextHelper.resolveText("") == RomUtils.getRomInfo().getName()) {
                // 华为、Oppo 等品牌使用系统原生固定小组件 API
                requestPinWidget()
            } else {
                // 其他品牌使用替代方案
                openCourse()
            }
        } else {
            // Android O 以下版本使用替代方案
            openCourse()
        }
    }

    /**
     * 使用系统 API 固定小组件到桌面
     */
    private fun requestPinWidget() {
        // isRequestPinAppWidgetSupported and requestPinAppWidget exist only from API 26 (O), so on
        // older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取 AppWidgetManager 系统服务
            val appWidgetManager: AppWidgetManager = getSystemService(AppWidgetManager::class.java)
            
            // 根据小组件类型获取对应的 Provider 类
            val componentName = ComponentName(
                this,
                when (widgetType) {
                    // Types outside 1 to 9, including the default 0, fall through to AppWidget1,
                    // so a provider class is always chosen.
                    1 -> AppWidget1::class.java
                    2 -> AppWidget2::class.java
                    3 -> AppWidget3::class.java
                    4 -> AppWidget4::class.java
                    5 -> AppWidget5::class.java
                    6 -> AppWidget6::class.java
                    7 -> AppWidget7::class.java
                    8 -> AppWidget8::class.java
                    9 -> AppWidget9::class.java
                    else -> AppWidget1::class.java
                }
            )
            
            // 检查当前启动器是否支持固定小组件功能
            val pendingIntent = if (appWidgetManager.isRequestPinAppWidgetSupported) {
                // 创建广播 Intent，携带标题信息
                val intent = Intent()
                intent.setAction(pinWidgetAction)
                intent.putExtra(KeyedTextHelper.resolveText(""), getWidgetTitle()) // 传递标题
                // Request code 20001 with FLAG_UPDATE_CURRENT means a repeated request reuses the
                // same PendingIntent and overwrites its extras, so the callback carries the most
                // recent title.
                PendingIntent.getBroadcast(
                    this,
                    20001,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else null
            
            // 发起固定小组件请求到系统桌面
            pendingIntent?.let {
                // The null second argument passes no extra options to the provider; the system
                // sends the PendingIntent once the widget has been placed.
                appWidgetManager.requestPinAppWidget(componentName, null, it)
            }
        }
    }

    /**
     * 打开小组件教程页面
     * 用于不支持系统固定小组件 API 的设备
     */
    private fun openCourse() {
        // 跳转到小组件教程页面
        val intent = Intent(this@WidgetDetailActivity, WidgetCourseAct::class.java)

        startActivity(intent)
    }
    
    private fun doNothing() {
    }
    
    /**
     * In each SpanUtils chain, setForegroundColor colours only the segment appended just before
     * it, so only the middle segment of tv2 and only the app name in tv4 are highlighted.
     * Color.parseColor throws IllegalArgumentException if the resolved colour string is malformed.
     */
    private fun styleTexts() {
        // 使用 SpanUtils 设置文案高亮
        SpanUtils.with(findViewCached(R.id.tv2) as TextView)
            .append(KeyedTextHelper.resolveText(""))
            .append(KeyedTextHelper.resolveText(""))
            .setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            .append(KeyedTextHelper.resolveText(""))
            .create()

        SpanUtils.with(findViewCached(R.id.tv4) as TextView)
            .append(KeyedTextHelper.resolveText(""))
            .append(resources.getString(R.string.app_name))
            .setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            .create()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // 注销广播接收器
        unregisterReceiver(widgetReceiver)
    }

    /**
     * 获取当前小组件类型
     */
    fun getWidgetType(): Int {
        return widgetType
    }

    /**
     * 设置新的 Intent 时更新所有相关数据
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null Intent or a missing extra resets the type to 0, so the preview keeps its previous
        // image and a pin request would fall back to AppWidget1.
        widgetType = intent?.getIntExtra(widgetTypeKey, 0) ?: 0
        title = intent?.getStringExtra(widgetTitleKey) ?: KeyedTextHelper.resolveText("")
        
        // Refresh UI components
        setupContent()
    }

    /**
     * 获取小组件标题
     */
    fun getWidgetTitle(): String {
        return title
    }

    /**
     * 设置小组件标题
     */
    fun setWidgetTitle(value: String) {
        title = value
    }

    /**
     * 设置小组件类型
     */
    fun setWidgetType(value: Int) {
        widgetType = value
    }

    /**
     * BroadcastReceiver to handle widget pin request callbacks
     * 固定小组件请求的广播接收器
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))

            // A missing extra becomes an empty string, so the tracking call below always receives
            // a non-null value.
            val widgetTypeExtra = intent.getStringExtra(KeyedTextHelper.resolveText("")) ?: ""
            
            // Report the event
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    widgetTypeExtra
                )
            )
        }
    }
}
