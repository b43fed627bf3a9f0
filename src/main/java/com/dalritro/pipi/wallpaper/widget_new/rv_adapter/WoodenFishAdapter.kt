/*
 * Drives a home-screen wooden-fish widget: it draws the widget through RemoteViews, plays a tap
 * sound, counts taps and can strike on a timer. performUpdate stores the Context and calls
 * refreshWidget, which draws the idle layout and starts or stops the repeating timer according to
 * the auto-click setting. A manual tap arrives as a broadcast whose action equals tapAction and
 * goes through handleIntent to handleTap, while timer ticks go to onAutoTick. Both paths end in
 * updateWidgetViews, which raises today's count, rebuilds the base views and adds the struck-fish
 * and text-bubble layouts. Each path re-reads the widget config first and falls back to the
 * defaults for the widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseWidgetProvider
import unnamed.BackgroundColorApplier
import unnamed.ChangeList
import unnamed.DesktopAudioWidgetManager
import unnamed.KeyedTextHelper
import unnamed.RepeatingTimer
import unnamed.WidgetConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils
import unnamed.WoodenFishSoundPlayer

class WoodenFishAdapter(
    widgetId: Int,
    config: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, config) {

    /**
     * Each tick calls onAutoTick. The timer is started and stopped only by refreshWidget and
     * onStop.
     */
    private val autoTicker = RepeatingTimer(object : RepeatingTimer.TickListener {
        override fun onTick() {
            onAutoTick()
        }
    })

    /**
     * Created lazily on the first sound, so a widget that is never tapped never builds a player.
     */
    private val woodenFishPlayer by lazy { WoodenFishSoundPlayer() }
    /**
     * Null until performUpdate runs. Until then, every tap, tick and refresh returns without doing
     * anything.
     */
    private var context: Context? = null

    private fun stopAutoTicker() = autoTicker.stop()
    private fun startAutoTicker() = autoTicker.start()

    companion object {
        @JvmField
        val tapAction = KeyedTextHelper.resolveText("")
    }

    /**
     * 处理点击行为
     */
    private fun handleTap() {
        val ctx = context ?: return

        // 解析配置
        val wfConfig = widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromCode(widgetInfo.code)
        // Supplies the fallback text and background colours when the configured ones are disabled.
        val defaultWfConfig = WoodenFishConfig.fromCode(widgetInfo.code)

        // 播放音效
        playSound(ctx, wfConfig.sound.soundName)

        // 自动点击模式下忽略手动点击
        if (wfConfig.autoClick.auto) {
            return
        }

        // 更新视图（敲击一次样式）
        updateWidgetViews(ctx, wfConfig, defaultWfConfig)

        // 累计点击次数，累计到 10 次后显示特效；特效为空则不显示
        tapCount++
        if (tapCount == 10) {
            tapCount = 0
            if (wfConfig.specialEffects.effectName.isEmpty()) {
                return
            }
            // 触发特效
            DesktopAudioWidgetManager.requestOverlayAndShowEffect(ctx, wfConfig.specialEffects.effectName)
        }
    }

    private fun playSound(context: Context, soundName: String) {
        // A sound name that matches no enum entry gives null, and then nothing plays.
        val sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName }
        sound?.let {
            woodenFishPlayer.play(context, it)
        }
    }

    private fun refreshWidget() {
        val ctx = context ?: return

        val config = widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromCode(widgetInfo.code)
        val defaultConfig = WoodenFishConfig.fromCode(widgetInfo.code)
        val rv = buildBaseRemotes(ctx, config, defaultConfig)

        // Pushes the idle layout without the struck-fish overlay and without raising today's
        // count.
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, rv)

        // Running this on every refresh keeps the ticker in step with the setting when auto-click
        // is switched on or off.
        if (config.autoClick.auto) {
            startAutoTicker()
        } else {
            stopAutoTicker()
        }
    }

    private fun onAutoTick() {
        val ctx = context ?: return

        val config = widgetInfo.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromCode(widgetInfo.code)
        val defaultConfig = WoodenFishConfig.fromCode(widgetInfo.code)

        // A tick that was already queued after auto mode was turned off does nothing.
        if (!config.autoClick.auto) return

        updateWidgetViews(ctx, config, defaultConfig)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: ChangeList) {
        // Any key in the change list that matches triggers a full refresh. Duplicate matches
        // refresh more than once.
        msg.items.forEach { key ->
            if (key == KeyedTextHelper.resolveText("")) {
                refreshWidget()
            }
        }
    }

    override fun onStop() {
        // 停止自动敲击并释放播放器
        stopAutoTicker()
        // Runs after the ticker is stopped, so a late tick cannot play into a released player.
        woodenFishPlayer.release()
    }

    override fun performUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        config: WidgetConfigEntity
    ) {
        this.context = context
        refreshWidget()
    }

    /**
     * Intent actions other than tapAction are ignored.
     */
    override fun handleIntent(context: Context, intent: Intent) {
        when (intent.action) {
            tapAction -> handleTap()
        }
    }

    private fun buildBaseRemotes(
        context: Context,
        config: WoodenFishConfig,
        defaultConfig: WoodenFishConfig
    ): RemoteViews {
        // 创建小部件
        val rv = createRemoteViews(
            context,
            when (widgetInfo.code) {
                WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_1
                WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_1
                WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_1
                else -> R.layout.layout_widget_wooden_fish_22_1
            }
        )

        // 组装背景（使用配置背景色或默认色）
        val bgView = LayoutInflater.from(context).inflate(
            if (widgetInfo.code == WidgetType.Creativity_WoodenFish_42.code){
                R.layout.layout_widget_custom_remote_temple_42
            }else{
                R.layout.layout_widget_custom_remote_temple_22
            }
            , null
        )
        // The background is inflated as an ordinary view, coloured, and turned into a rounded
        // bitmap, because RemoteViews cannot host it directly. When the applier calls the lambda,
        // it paints the default config's colour instead.
        BackgroundColorApplier.apply(
            context,
            bgView.findViewById<ImageView>(R.id.bg),
            config.backgroundColor
        ) {
            bgView.findViewById<ImageView>(R.id.bg)
                .setBackgroundColor(Color.parseColor(defaultConfig.backgroundColor.color))
        }
        // The first two entries of the size array are passed to createRoundedBitmap as the
        // bitmap's dimensions.
        val size = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        val bitmap = WidgetUtils.createRoundedBitmap(bgView, size[0], size[1])
        rv.setImageViewBitmap(
            com.telvalio.tcbz.R.id.ivBg,
            bitmap
        )

        // 今日敲击文本
        val todayText = KeyedTextHelper.resolveText("") + DesktopAudioWidgetManager.getTodayCount()+""
        rv.setTextViewText(R.id.tvTodayClick, todayText)
        rv.setTextColor(
            R.id.tvTodayClick,
            if (!config.textColor.disable) config.textColor.color else defaultConfig.textColor.color
        )

        // 放大（打开敲木鱼页面）
        val enlargePi = PendingIntent.getActivity(
            context,
            widgetId + 2000,
            WoodenFishTappingAct.createIntent(context, widgetInfo.code, config.sound.soundName, config.clickText.text),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        rv.setOnClickPendingIntent(R.id.ivEnlarge, enlargePi)

        // 手动点击（自动敲击时禁用点击）
        if (!config.autoClick.auto) {
            val pendingIntentTemp = widgetId + 1000
            val clickIntent = Intent(context, AppWidget22Provider::class.java)
            // The widget id is carried as an extra so the receiving provider can route the
            // broadcast back to this widget.
            clickIntent.putExtra(KeyedTextHelper.resolveText(""), widgetId)
            clickIntent.action = tapAction
            val tapPendingIntent = PendingIntent.getBroadcast(
                context,
                pendingIntentTemp,
                clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            rv.setOnClickPendingIntent(com.telvalio.tcbz.R.id.rootView, tapPendingIntent)
        }
        return rv
    }

    private fun updateWidgetViews(
        context: Context,
        config: WoodenFishConfig,
        defaultConfig: WoodenFishConfig
    ) {
        // 增加今日计数
        DesktopAudioWidgetManager.incrementTodayCount()
        val rv = buildBaseRemotes(context, config, defaultConfig)

        // 木鱼图
        rv.removeAllViews(R.id.flWoodenFishContainer)
        rv.removeAllViews(R.id.flWoodenFishTextContainer)
        rv.addView(
            R.id.flWoodenFishContainer,
            createRemoteViews(
                context,
                when (widgetInfo.code) {
                    WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_kick_once
                    WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_kick_once
                    WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_kick_once
                    else -> R.layout.layout_widget_wooden_fish_22_kick_once
                }
            )
        )

        // 敲击文本气泡
        val textLayout =
            if (widgetInfo.code == WidgetType.Creativity_WoodenFish_42.code || widgetInfo.code == WidgetType.Creativity_WoodenFish2_42.code) R.layout.layout_widget_wooden_fish_42_text_once
            else R.layout.layout_widget_wooden_fish_22_text_once

        val textRemote = createRemoteViews(context, textLayout)
        textRemote.setTextViewText(R.id.tvWoodenFishText,  config.clickText.text)
        textRemote.setTextColor(
            R.id.tvWoodenFishText,
            if (!config.textColor.disable) config.textColor.color else defaultConfig.textColor.color
        )
        rv.addView(R.id.flWoodenFishTextContainer, textRemote)

        // The whole widget is replaced on every strike. Nothing here resets the overlays, so they
        // stay until refreshWidget redraws the idle layout.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, rv)
    }
    /**
     * Counts manual taps toward the ten-tap special effect. handleTap resets it to 0 on each tenth
     * tap.
     */
    private var tapCount = 0
}
