/*
 * Pushes device status and user styling onto the views of an XPanel Fat Shark widget. The widget's
 * code, read from the WidgetConfigEntity, selects which parts are updated. refreshWidget fetches
 * one StorageState from NewAppWidgetManager and passes it to the update methods: network and
 * brightness updates are skipped for the 22 code, and battery, memory and storage go through
 * updateStorageAndMemory for every code. Text colouring relies on shared state, because
 * applyTextColors only recolours the TextViews cached by the most recent collectTextViews call, so
 * collectTextViews must run first on the current view tree.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import kotlin.math.ceil
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.ColorApplier
import unnamed.KeyedTextHelper
import unnamed.StorageState
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

/** Business logic for XPanel Fat Shark widget customization and updates */
class XPanelFatSharkLogic {

    /**
     * Cache filled by collectTextViews and read by applyTextColors; it stays empty until
     * collectTextViews runs, and then applyTextColors does nothing.
     */
    private val textViews = mutableListOf<TextView>()

    // Status text IDs, shown in white
    private val statusIds = listOf(
        com.telvalio.tcbz.R.id.tvTime, com.telvalio.tcbz.R.id.tvDate,
        com.telvalio.tcbz.R.id.tvBattery, R.id.tvBrightness,
        R.id.tvWeekDay
    )

    /**
     * Ids of the storage and memory texts, which applyTextColors gives a separate colour unless
     * statusIds already matched.
     */
    private val storageMemoryIds = listOf(
        R.id.tvStorage, R.id.tvLastStorage,
        R.id.tvMemory, R.id.tvLastMemory
    )


    /**
     * Ids of the Bluetooth, cellular and Wi-Fi titles and values, checked after statusIds and
     * storageMemoryIds in applyTextColors.
     */
    private val networkIds = listOf(
        R.id.tvBluetoothTitle, R.id.tvBluetooth,
        R.id.tvCellularTitle, R.id.tvCellular,
        R.id.tvWifiTitle, R.id.tvWifi,
    )

    /**
     * 格式化存储空间显示，使用GB作为单位
     */
    private fun formatGbUsage(used: Long, total: Long): String {
        // Long divided by an Int of 2^30 truncates to whole GiB, so 3.5 GiB (3758096384 bytes)
        // becomes 3.
        val gbUsed = used / (1024 * 1024 * 1024)
        val gbTotal = total / (1024 * 1024 * 1024)
        return "${ceil(gbUsed.toDouble()).toInt()}/${ceil(gbTotal.toDouble()).toInt()}" + KeyedTextHelper.resolveText("")
    }

    /** Set background alpha */
    fun setBackgroundAlpha(rootView: View, progress: Int) {
        // A missing ivBg is tolerated here and the alpha is silently not applied.
        val ivBg = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        ivBg?.let { AlphaSetter.setAlpha(it, progress) }
    }


    fun updateStorageAndMemory(
        rootView: View, config: WidgetConfigEntity, data: StorageState
    ) {
        val tvBattery = rootView.findViewById<TextView>(com.telvalio.tcbz.R.id.tvBattery)
        val tvBarrery = rootView.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery)
        // 电池
        tvBarrery.setProgress(data.limitValue.toFloat())
        // The same limitValue drives both the bar and the percent text, so 80 gives a bar at 80
        // and the text "80%".
        tvBattery.text = "${data.limitValue}%"

        val pbMemory = rootView.findViewById<CircularProgressBar>(R.id.pbMemory)
        val tvLastMemory = rootView.findViewById<TextView>(R.id.tvLastMemory)
        // 设置内存信息
        if (config.code == WidgetType.XPanel_Fat_Shark_44.code) {
            // 内存
            val memoryProgress = 100f - data.dataSpace.used * 100f / data.dataSpace.total
            pbMemory.progress = memoryProgress
            tvLastMemory.text = formatGbUsage(data.dataSpace.used, data.dataSpace.total)

        }
        val pbStorage = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
        val tvLastStorage = rootView.findViewById<TextView>(R.id.tvLastStorage)
        // 存储
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code || config.code == WidgetType.XPanel_Fat_Shark_44.code) {
            // Same free-percentage formula as memory, using sdCardSpace; it runs for both the 42
            // and 44 codes.
            val storageProgress = 100f - data.sdCardSpace.used * 100f / data.sdCardSpace.total
            pbStorage.progress = storageProgress
            // 设置剩余存储空间文本
            tvLastStorage.text = formatGbUsage(data.sdCardSpace.used, data.sdCardSpace.total)

        }

    }

    /** Refresh widget interaction states */
    fun refreshWidget(rootView: View, config: WidgetConfigEntity) {
        // One snapshot is shared by every update below, so all views reflect the same moment.
        val data =
            NewAppWidgetManager.getDeviceStatusFlow()
        // The 22 code skips the Wi-Fi, cellular, brightness and Bluetooth updates, so only battery
        // and the code-gated storage and memory views are touched.
        if (config.code != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(rootView, config, data)
            updateCellular(rootView, config, data)
            updateBrightness(rootView, config, data)
            updateBluetooth(rootView, config, data)
        }
        updateStorageAndMemory(rootView, config, data)

    }

    fun updateBluetooth(
        rootView: View,
        config: WidgetConfigEntity,
        data: StorageState
    ) {
        val ivBluetooth = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        // Only the 42 code writes status text; every other code changes only the icon below.
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
            rootView.findViewById<TextView>(R.id.tvBluetooth).text = if (data.isLocked) {
                KeyedTextHelper.resolveText("")
            } else {
                KeyedTextHelper.resolveText("")
            }


        }
        // isLocked picks between the open and closed Bluetooth icons.
        if (data.isLocked) {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    fun updateBrightness(
        rootView: View,
        config: WidgetConfigEntity,
        data: StorageState
    ) {
        val ivBrightness = rootView.findViewById<ImageView>(R.id.ivBrightness)
        // Any interval above zero shows the lit icon; zero or a negative value shows the plain
        // one.
        if (data.interval > 0) {
            ivBrightness.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_light_open)
        } else {
            ivBrightness.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_light)
        }
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
            // Unlike the other 42 status texts, brightness shows the raw interval number with a
            // percent sign.
            rootView.findViewById<TextView>(R.id.tvBrightness).text = "${data.interval}%"
        }
    }

    fun updateCellular(
        rootView: View,
        config: WidgetConfigEntity,
        data: StorageState
    ) {
        val ivCellular = rootView.findViewById<ImageView>(R.id.ivCellular)
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
            rootView.findViewById<TextView>(R.id.tvCellular).text = if (data.isVerbose) {
                KeyedTextHelper.resolveText("")
            } else {
                KeyedTextHelper.resolveText("")
            }

        }
        // isVerbose picks between the open and closed cellular icons.
        if (data.isVerbose) {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }

    fun updateWifi(rootView: View, config: WidgetConfigEntity, data: StorageState) {
        val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
            rootView.findViewById<TextView>(R.id.tvWifi).text = if (data.isEnabled) {
                KeyedTextHelper.resolveText("")
            } else {
                KeyedTextHelper.resolveText("")
            }

        }
        // isEnabled picks between the open and closed Wi-Fi icons.
        if (data.isEnabled) {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }

    }

    /** Collect TextViews from view hierarchy */
    fun collectTextViews(rootView: View) {
        // Clearing first keeps repeated calls from accumulating duplicates or views from an older
        // layout.
        textViews.clear()
        // WidgetUtils fills a fresh list, which is then copied into the cache.
        val collected = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(rootView, collected)
        textViews.addAll(collected)
    }

    /** Apply text color changes */
    fun applyTextColors(colorBean: ColorBean, config: WidgetConfigEntity) {
        // Default colours come from XPanelConfig for this widget code; the else branch falls back
        // to its textColor.
        val widgetConfig = XPanelConfig.createForWidgetCode(config.code)
        textViews.forEach { textView ->
            ColorApplier.applyColor(textView, colorBean) {
                // The when branches are tested in order, so an id in statusIds stays white even if
                // it also appears in a later list.
                textView.setTextColor(
                    when {
                        // 状态信息使用白色
                        statusIds.contains(textView.id) -> Color.WHITE
                        // 存储和内存相关文本使用指定颜色
                        storageMemoryIds.contains(textView.id) -> Color.parseColor(KeyedTextHelper.resolveText(""))
                        // 蓝牙、移动网络、WiFi相关文本使用指定颜色
                        networkIds.contains(textView.id) -> Color.parseColor(KeyedTextHelper.resolveText(""))
                        // 其他文本使用配置默认值
                        else -> widgetConfig.textColor.color
                    }
                )
            }
        }
    }

    /** Update background color */
    fun updateBackgroundColor(rootView: View, background: BackgroundColorChoose,
                              config: WidgetConfigEntity) {
        val context = rootView.context
        // Returns without changes when the layout has no ivBg.
        val ivBg = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg) ?: return
        val widgetConfig = XPanelConfig.createForWidgetCode(config.code)

        BackgroundColorApplier.applyBackground(context, ivBg, background) {
            // The lambda passed to BackgroundColorApplier sets the widget's configured default
            // background colour, parsed from its colour string.
            ivBg.setBackgroundColor(Color.parseColor(widgetConfig.backgroundColor.color))
        }
    }



}
