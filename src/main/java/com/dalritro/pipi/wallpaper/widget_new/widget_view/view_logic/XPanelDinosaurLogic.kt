/*
 * Drives the dinosaur-themed XPanel widget view by reading one StorageState snapshot and pushing
 * its values into fixed view ids. updateWidget is the entry point: it fetches the snapshot from
 * NewAppWidgetManager and passes the same object to each toggle updater, then to the
 * battery/storage updater and the step updater. The widget code in WidgetConfigEntity decides
 * which sections run, because the size variants do not share every view. The only state kept
 * between calls is the list of TextViews, which collectTextViews must fill before updateTextColor
 * can recolour anything.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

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

import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.ColorApplier
import unnamed.StepCounter
import unnamed.StorageState
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelDinosaurLogic {
    /**
     * Filled only by collectTextViews and read only by updateTextColor, so it reflects the last
     * view passed to collectTextViews.
     */
    private val textViews = mutableListOf<TextView>()

    fun collectTextViews(view: View) {
        // Clearing first keeps repeated calls from piling up duplicates of the same TextViews.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetUtils.collectTextViews(view, list)
        textViews.addAll(list)
    }

    /**
     * 根据亮度状态切换图标和文字
     */
    fun updateBrightness(
        view: View,
        storage: StorageState
    ) {
        val ivBrightness = view.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)

        // Any positive interval counts as on, so zero and negative values both show the closed
        // icon.
        if (storage.interval > 0) {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            tvBrightness.setText(StringDecoder.decode(""))
        } else {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            tvBrightness.setText(StringDecoder.decode(""))
        }
    }

    /**
     * 更新电池和内存状态
     */
    fun updateBatteryAndStorage(view: View, widgetConfig: WidgetConfigEntity, storage: StorageState) {
        // 更新电池电量
        val ivBattery = view.findViewById<ImageView>(R.id.ivBattery)
        // The raw limitValue picks the battery drawable level and is also shown as a percentage,
        // for example 80 gives level 80 and the text "80%".
        ivBattery.setImageLevel(storage.limitValue)
        val tvBattery = view.findViewById<TextView>(com.telvalio.tcbz.R.id.tvBattery)
        tvBattery.text = "${storage.limitValue}%"
        // Only the 44 variant has the memory views, so this block is skipped for every other code.
        if (widgetConfig.code == WidgetType.XPanel_Dinosaur_44.code) {
            // 更新手机内存 百分占比
            val pbMemory = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            // This is the free share, not the used share: 30 GB free of 120 GB gives 25f, so the
            // ring shows 75f and the text shows "25%". toInt truncates, so 25.9 also shows "25%".
            // If total is 0, float division yields NaN or Infinity instead of throwing.
            val memoryProgress =
                (storage.dataSpace.available * 100f / storage.dataSpace.total)
            // 反向填充
            pbMemory.progress = 100f - memoryProgress
            // 使用整数百分比显示
            val tvMemory = view.findViewById<TextView>(R.id.tvMemory)
            tvMemory.text = "${memoryProgress.toInt()}%"

            view.findViewById<TextView>(R.id.tvLastMemory).text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize(storage.dataSpace.available)
            view.findViewById<TextView>(R.id.tvTotalMemory).text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize(storage.dataSpace.total)
        }

        // 更新SD 卡内存
        if (widgetConfig.code == WidgetType.XPanel_Dinosaur_42.code ||
            widgetConfig.code == WidgetType.XPanel_Dinosaur_44.code
        ) {
            // 更新SD 卡内存 百分占比
            val pbStorage = view.findViewById<CircularProgressBar>(R.id.pbStorage)
            // The SD card figures use the same free-share arithmetic and reversed ring as the
            // memory block, and run for both the 42 and 44 variants.
            val storageProgress =
                (storage.sdCardSpace.available * 100f / storage.sdCardSpace.total)
            // 反向填充
            pbStorage.progress = 100f - storageProgress
            // 使用整数百分比显示
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            tvStorage.text = "${storageProgress.toInt()}%"

            view.findViewById<TextView>(R.id.tvLastStorage).text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize(storage.sdCardSpace.available)
            view.findViewById<TextView>(R.id.tvTotalStorage).text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize(storage.sdCardSpace.total)
        }

    }

    /**
     * 更新步数信息
     */
    fun updateStep(view: View) {
        val tvStep = view.findViewById<TextView>(R.id.tvStep)
        tvStep.text = StepCounter.getStepCount().toString()
    }

    /**
     * 更新背景色
     */
    fun updateBackgroundColor(
        view: View,
        choose: BackgroundColorChoose,
        widgetConfig: WidgetConfigEntity
    ) {
        val context = view.context
        val ivBgImage = view.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        // The safe call skips background work when the layout has no ivBg view.
        ivBgImage?.let { image ->
            val config = XPanelConfig.fromCode(widgetConfig.code)
            // BackgroundColorApplier decides when to use the trailing lambda, which sets the
            // default background resource that XPanelConfig gives for this widget code.
            BackgroundColorApplier.applyBackground(context, image, choose) {
                image.setBackgroundResource(config.backgroundColor.resId)
            }
        }
    }

    /**
     * 更新文字颜色
     */
    fun updateTextColor( bean: ColorBean,widgetConfig: WidgetConfigEntity) {
        val config = XPanelConfig.fromCode(widgetConfig.code)
        // Iterates the cached list, so a view that was never passed to collectTextViews is left
        // untouched.
        for (tv in textViews) {
            ColorApplier.applyColor(tv, bean) {
                tv.setTextColor(config.textColor.color)
            }
        }
    }

    // 更新Wifi图标状态
    fun updateWifi(
        view: View,
        storage: StorageState
    ) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = view.findViewById<TextView>(R.id.tvWifi)

        // isEnabled alone selects the Wi-Fi icon, and both branches set the label through
        // StringDecoder.
        if (storage.isEnabled) {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            tvWifi.setText(StringDecoder.decode(""))
        } else {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            tvWifi.setText(StringDecoder.decode(""))
        }
    }

    // 更新4G图标状态
    fun updateCellular(
        view: View,
        storage: StorageState
    ) {
        val iv4g = view.findViewById<ImageView>(R.id.ivCellular)
        val tv4g = view.findViewById<TextView>(R.id.tvCellular)

        // isVerbose alone selects the cellular icon here.
        if (storage.isVerbose) {
            iv4g.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            tv4g.setText(StringDecoder.decode(""))
        } else {
            iv4g.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            tv4g.setText(StringDecoder.decode(""))
        }
    }

    /**
     * 设置背景图透明度
     * @param alpha 透明度
     */
    fun setBackgroundAlpha(view: View, alpha: Int) {
        // 设置背景图透明度
        val ivBgImage = view.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        // Alpha is applied only when the layout contains ivBg, and the value goes to AlphaSetter
        // unchanged.
        if (ivBgImage != null) {
            AlphaSetter.applyAlpha(ivBgImage, alpha)
        }
    }


    // 更新蓝牙图标状态
    fun updateBluetooth(
        view: View,
        storage: StorageState
    ) {
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = view.findViewById<TextView>(R.id.tvBluetooth)

        // isLocked alone selects the Bluetooth icon.
        if (storage.isLocked) {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            tvBluetooth.setText(StringDecoder.decode(""))
        } else {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            tvBluetooth.setText(StringDecoder.decode(""))
        }
    }

    /**
     * 更新所有小组件
     */
    fun updateWidget(
        view:View,
        widgetConfig: WidgetConfigEntity
    ) {
        // One snapshot is shared by every updater below, so all sections show values from the same
        // read.
        val storage = NewAppWidgetManager.getDeviceStatusFlow()
        // The 22 variant skips the four toggle updaters, and every other code runs them in this
        // order.
        if (widgetConfig.code != WidgetType.XPanel_Dinosaur_22.code) {
            updateWifi(view, storage)
            updateCellular(view, storage)
            updateBrightness(view, storage)
            updateBluetooth(view, storage)
        }

        // Battery, storage and step run for every code, with updateBatteryAndStorage doing its own
        // per-variant filtering.
        updateBatteryAndStorage(view, widgetConfig, storage)
        updateStep(view)
    }
}
