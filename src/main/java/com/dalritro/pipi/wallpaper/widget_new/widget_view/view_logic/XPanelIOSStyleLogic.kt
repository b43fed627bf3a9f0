/*
 * Renders two XPanel widget layouts, the Apple color 42 panel and the Apple Watch dial, by finding
 * views by id and filling them from a device status snapshot, a color choice, a background choice
 * or an avatar choice. Each update method branches on the widget config code and does nothing for
 * codes it does not handle. The class holds one piece of state, a cached list of TextViews, which
 * collectTextViews fills and updateTextColor reads, so collection has to happen before recoloring.
 * refreshAll reads the status once and passes that single snapshot to the text, progress and step
 * updaters that match the widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import kotlin.math.ceil
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.ColorApplier
import unnamed.KeyedTextHelper
import unnamed.StepCounter
import unnamed.StorageState
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

/**
 * XPanel风格组件视图逻辑渲染层
 */
class XPanelIOSStyleLogic {

    // 缓存的TextView列表
    private val textViews = mutableListOf<TextView>()

    /**
     * 收集所有TextView
     */
    fun collectTextViews(view: View) {
        // Clearing first means a repeated call replaces the cache rather than appending to it, so
        // re-inflated views do not pile up next to stale ones.
        textViews.clear()
        val collected = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(view, collected)
        textViews.addAll(collected)
    }

    /**
     * 更新亮度百分比文本
     */
    fun updateBrightnessText(
        view: View,
        config: WidgetConfigEntity,
        status: StorageState,
    ) {
        // Only the color 42 layout shows brightness; every other code leaves the view untouched.
        when (config.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
                tvBrightness.text = "${status.interval}%"
            }
        }
    }

    /**
     * 更新电池和存储信息
     */
    fun updateBatteryAndStorage(
        view: View,
        config: WidgetConfigEntity,
        status: StorageState,
    ) {
        when (config.code) {
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                // The battery ids come from a different R class than the storage ids, so both
                // resource packages must define these views in the dial layout.
                val progressBattery = view.findViewById<SimpleSectorProgressBar>(com.telvalio.tcbz.R.id.pbBattery)
                val tvBattery = view.findViewById<TextView>(com.telvalio.tcbz.R.id.tvBattery)
                val progressStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
                val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
                // limitValue serves as the battery percentage for both the sector progress and its
                // label.
                progressBattery.setProgress(status.limitValue.toFloat())
                tvBattery.text = "${status.limitValue}%"
                // Multiplying before dividing keeps precision when the space values are whole
                // numbers: used 32 and total 128 give 3200 / 128 = 25, so the progress is 25f and
                // the label reads "25%".
                val storageProgress =
                    (status.sdCardSpace.used * 100 / status.sdCardSpace.total).toFloat()
                progressStorage.setProgress(storageProgress)
                // toInt drops any fraction, so 37.9 shows as "37%" while the bar gets the exact
                // float.
                val storageProgressStr = "${storageProgress.toInt()}%"
                tvStorage.text = storageProgressStr
            }
        }
    }

    /**
     * 更新头像
     */
    fun updateAvatar(view: View, config: XPanelConfig, widgetConfig: WidgetConfigEntity) {
        // Avatars apply only to the Apple Watch dial, and only when the panel config is the Apple
        // Watch subtype; any other pairing is a no-op.
        when (widgetConfig.code) {
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                if (config is XPanelAppleWatchConfig) {
                    val bean = config.avatar.customAvatarBean
                    val ivDial = view.findViewById<ImageView>(R.id.ivDial)
                    // Clearing both layers first stops the previous dial image from showing
                    // through if the new source sets nothing.
                    ivDial.background = null
                    ivDial.setImageDrawable(null)
                    // itemType -1 means the built-in default dial, 0 means a user-picked image
                    // file, and any other value is looked up by resource name.
                    when (bean.itemType) {
                        -1 -> {
                            // 默认
                            ivDial.setImageResource(AppWatchEnum.Default.resId)
                        }

                        0 -> {
                            // 图片选择
                            val filePath = bean.filePath
                            WidgetUtils.setImageFromPath(filePath, ivDial)
                        }

                        else -> {
                            // 按资源名匹配内置表盘
                            val avatarEnum = AppWatchEnum.values()
                                .filter { it.resName == bean.resName }
                                .getOrNull(0) ?: return
                            ivDial.setImageResource(avatarEnum.resId)
                        }
                    }
                }
            }
        }
    }

    /**
     * 应用颜色主题
     */
    fun updateTextColor(view: View, bean: ColorBean, widgetConfig: WidgetConfigEntity) {
        // Each branch recolors only the views its layout owns.
        when {
            widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code -> {
                // In the color 42 layout, text with these ids is forced white, the weekday labels
                // below are forced black, and every other cached TextView gets the default text
                // color of the panel config for this code.
                val whiteTextViewIds = listOf(
                    R.id.tvCellular,
                    R.id.tvWifi,
                    R.id.tvBluetooth,
                    R.id.tvBrightness,
                    R.id.tvStep
                )
                val blackTextViewIds = listOf(
                    com.telvalio.tcbz.R.id.tvMonday,
                    R.id.tvWeekDay1,
                    com.telvalio.tcbz.R.id.tvTuesday,
                    R.id.tvWeekDay2,
                    com.telvalio.tcbz.R.id.tvWednesday,
                    R.id.tvWeekDay3,
                    com.telvalio.tcbz.R.id.tvThursday,
                    R.id.tvWeekDay4,
                    com.telvalio.tcbz.R.id.tvFirday,
                    R.id.tvWeekDay5,
                    com.telvalio.tcbz.R.id.tvSaturday,
                    R.id.tvWeekDay6,
                    com.telvalio.tcbz.R.id.tvSunday,
                    R.id.tvWeekDay7
                )
                val imageViewIds = listOf(
                    R.id.ivCellular,
                    R.id.ivWifi,
                    R.id.ivBluetooth,
                    R.id.ivBrightness,
                    R.id.ivStep
                )
                val config = XPanelConfig.createForWidgetCode(widgetConfig.code)
                // 使用 utils 工具方法应用颜色到文本视图
                textViews.forEach { textView ->
                    ColorApplier.applyColor(textView, bean) {
                        textView.setTextColor(
                            when {
                                textView.id in whiteTextViewIds -> Color.WHITE
                                textView.id in blackTextViewIds -> Color.BLACK
                                else -> config.textColor.color
                            }
                        )
                    }
                }
                // Icons take the chosen color as a tint, and a disabled choice removes the tint so
                // the drawable's own colors come back.
                imageViewIds.forEach { id ->
                    val imageView: ImageView = view.findViewById(id)
                    if (!bean.disable) {
                        imageView.setImageTintList(ColorStateList.valueOf(bean.color))
                    } else {
                        imageView.setImageTintList(null)
                    }
                }
            }
            widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code -> {
                // The dial has three sector bars with a matching icon each: steps, battery and
                // storage.
                val progressBarIds = listOf(R.id.pbStep, com.telvalio.tcbz.R.id.pbBattery, R.id.pbStorage)
                val imageViewIds = listOf(R.id.ivStep, R.id.ivBattery, R.id.ivStorage)
                // 使用 utils 工具方法应用颜色到文本视图
                textViews.forEach { textView ->
                    ColorApplier.applyColor(textView, bean) {
                        textView.setTextColor(Color.WHITE)
                    }
                }
                progressBarIds.forEach { id ->
                    val progressBar =
                        view.findViewById<SimpleSectorProgressBar>(id)
                    // With a color chosen, the filled sector uses it and the track behind uses the
                    // same color with 0.6f passed as the alpha factor.
                    if (!bean.disable) {
                        progressBar?.setProgressBarColor(bean.color)
                        progressBar.setBackgroundProgressBarColor(
                            WidgetUtils.applyAlpha(
                                0.6f,
                                bean.color
                            )
                        )
                    } else {
                        // With no color chosen, the sector goes white and the track color is
                        // parsed from the resolved keyed text.
                        progressBar?.setProgressBarColor(Color.WHITE)
                        progressBar?.setBackgroundProgressBarColor(
                            Color.parseColor(KeyedTextHelper.resolveText(""))
                        )
                    }
                }
                imageViewIds.forEach { id ->
                    val imageView: ImageView? = view.findViewById(id)
                    if (!bean.disable) {
                        imageView?.setImageTintList(ColorStateList.valueOf(bean.color))
                    } else {
                        imageView?.setImageTintList(null)
                    }
                }
            }
        }
    }

    /**
     * Wifi文本
     */
    fun updateWifiText(view: View, widgetConfig: WidgetConfigEntity, status: StorageState) {
        when (widgetConfig.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                val tvWifi = view.findViewById<TextView>(R.id.tvWifi)
                // Chooses between two keyed texts by status.isEnabled.
                tvWifi.text = KeyedTextHelper.resolveText(if (status.isEnabled) "" else "")
            }
        }
    }

    /**
     * 背景色
     */
    fun updateBackgroundColor(
        view: View,
        choose: BackgroundColorChoose,
        widgetConfig: WidgetConfigEntity
    ) {
        val context = view.context
        // Layouts without ivBg return early and get no background.
        val ivBg = view.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg) ?: return
        XPanelConfig.createForWidgetCode(widgetConfig.code)
        // 使用 utils 工具方法应用背景色
        BackgroundColorApplier.applyBackground(
            context,
            ivBg,
            choose
        ) {
            // The block passed to the applier sets the color 42 panel's mipmap, and only for that
            // widget code.
            if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
                ivBg.setImageResource(R.mipmap.bg_widget_xpanel_color_42_1)
            }
        }
    }

    /**
     * 蜂窝网文本
     */
    fun updateCellularText(view: View, widgetConfig: WidgetConfigEntity, status: StorageState) {
        when (widgetConfig.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                val tvCellular = view.findViewById<TextView>(R.id.tvCellular)
                // Chooses between two keyed texts by status.isVerbose.
                tvCellular.text = KeyedTextHelper.resolveText(if (status.isVerbose) "" else "")
            }
        }
    }

    /**
     * 背景蒙层
     */
    fun updateBackgroundImage(view: View, alpha: Int) {
        // The overlay alpha is applied to the same ivBg used for the background color; a missing
        // view is skipped.
        val img = view.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        img?.let {
            AlphaSetter.setAlpha(it, alpha)
        }
    }

    /**
     * 蓝牙文本
     */
    fun updateBluetoothText(view: View, widgetConfig: WidgetConfigEntity, status: StorageState) {
        when (widgetConfig.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                val tvBluetooth = view.findViewById<TextView>(R.id.tvBluetooth)
                // Chooses between two keyed texts by status.isLocked.
                tvBluetooth.text = KeyedTextHelper.resolveText(if (status.isLocked) "" else "")
            }
        }
    }

    /**
     * 刷新所有
     */
    fun refreshAll(view: View, widgetConfig: WidgetConfigEntity) {
        // One status read feeds every updater below, so all fields shown in one refresh come from
        // the same snapshot.
        val status = NewAppWidgetManager.getDeviceStatusFlow()
        when (widgetConfig.code) {
            // Color 42 refreshes its four status texts and the step count; the dial refreshes
            // battery, storage and step progress.
            WidgetType.XPanel_Apple_Color_42.code -> {
                updateWifiText(
                    view,
                    widgetConfig,
                    status = status
                )
                updateCellularText(
                    view,
                    widgetConfig,
                    status = status
                )
                updateBrightnessText(
                    view,
                    widgetConfig,
                    status = status
                )
                updateBluetoothText(
                    view,
                    widgetConfig,
                    status = status
                )
                updateStepCount(
                    view,
                    widgetConfig,
                    status = status
                )
            }

            WidgetType.XPanel_Dial_AppleWatch.code -> {
                updateBatteryAndStorage(
                    view,
                    widgetConfig,
                    status = status
                )
                updateStepCount(
                    view,
                    widgetConfig,
                    status = status
                )
            }
        }
    }

    /**
     * 步数
     */
    fun updateStepCount(view: View, widgetConfig: WidgetConfigEntity, status: StorageState) {
        when (widgetConfig.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                // The color 42 layout shows the raw step count with no goal or percentage.
                view.findViewById<TextView>(R.id.tvStep).text = StepCounter.stepCount.toString()
            }

            WidgetType.XPanel_Dial_AppleWatch.code -> {
                val progressBar =
                    view.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
                val tvStep = view.findViewById<TextView>(R.id.tvStep)
                // Steps are a percentage of 10000, rounded up: 4321 steps give 43.21, ceil makes
                // it 44, and the label reads "44%". Nothing caps the value, so 15000 steps give
                // 150.
                val progress =
                    ceil(StepCounter.stepCount.toFloat() / 10000 * 100).toFloat()
                // The bar gets the same rounded-up value the label shows.
                progressBar.setProgress(progress)
                val progressText = "${progress.toInt()}%"
                tvStep.text = progressText
            }
        }
    }
}
