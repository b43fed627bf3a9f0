/*
 * Fills a bound view tree with device status (battery, storage, Wi-Fi, cellular, Bluetooth,
 * brightness, system and model) and applies background alpha, background color and text color to
 * it. bind must run first: it stores the root view and collects its TextViews, and every update
 * method does nothing until a root is set. refresh reads one StorageState snapshot and passes it
 * to each per-section update. The status updates store a Boolean in each title's tag, and
 * updateTextColor later reads that tag, so titles for switched-off features keep the normal color
 * when the text color is changed.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.ColorApplier
import unnamed.KeyedTextHelper
import unnamed.StorageState
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelCoolViewLogic(private var widgetConfig: WidgetConfigEntity) {

    private val textViews = mutableListOf<TextView>()
    var rootView: View? = null

    /**
     * Used for active titles and values, and as the fallback text color.
     */
    private val highlightColor: Int = Color.parseColor(KeyedTextHelper.resolveText(""))

    /**
     * Used for the titles and values of inactive features.
     */
    private val normalColor: Int = Color.parseColor(KeyedTextHelper.resolveText(""))

    /**
     * A disabled ColorBean maps to highlightColor instead of its own color.
     */
    fun resolveColor(colorBean: ColorBean): Int {
        return if (colorBean.disable) highlightColor else colorBean.color
    }

    fun setBackgroundAlpha(alpha: Int) {
        val root = rootView ?: return
        val ivBg = root.findViewById<ImageView>(R.id.ivBg)
        ivBg?.let { AlphaSetter.applyAlpha(it, alpha) }
    }

    /**
     * The lambda passed here sets the widget's default background drawable as the fallback.
     */
    fun updateBackgroundColor(colorChoose: BackgroundColorChoose) {
        val root = rootView ?: return
        val context = root.context
        val ivBg = root.findViewById<ImageView>(R.id.ivBg) ?: return
        BackgroundColorApplier.applyBackground(context, ivBg, colorChoose) {
            ivBg.setBackgroundResource(com.dalritro.pipi.wallpaper.R.mipmap.bg_widget_xpanel_cool_22_2)
        }
    }

    /**
     * Works on the TextViews collected by bind, so it has no effect before bind. Run it after the
     * status updates so the title tags are already set.
     */
    fun updateTextColor(color: ColorBean) {
        val titleIds = arrayOf(
            com.dalritro.pipi.wallpaper.R.id.tvWifiTitle, com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery,
            com.dalritro.pipi.wallpaper.R.id.tvCellularTitle, com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle
        )
        // A listed title is skipped only when it is the battery label or its tag is false. A tag
        // of true or null lets the color apply.
        textViews.forEach { view ->
            // The battery label and switched-off status titles keep their own color
            if (view.id in titleIds &&
                (view.id == com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery || view.tag == false)
            ) {
                return@forEach
            }
            // The lambda passed here sets highlightColor as the fallback.
            ColorApplier.applyColor(view, color) { view.setTextColor(highlightColor) }
        }
    }

    /**
     * Storage progress shows the free share: with used = 30 and total = 120, progress = 100 - 3000
     * / 120 = 75.
     */
    fun updateBattery(deviceStatusFlow: StorageState) {
        val root = rootView ?: return
        root.findViewById<ImageView>(R.id.pbBattery).setImageLevel(deviceStatusFlow.limitValue)
        root.findViewById<TextView>(R.id.tvBattery).text = "${deviceStatusFlow.limitValue}%"
        root.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage).progress =
            100f - deviceStatusFlow.sdCardSpace.used * 100f / deviceStatusFlow.sdCardSpace.total
        root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage).text =
            formatSize(deviceStatusFlow.sdCardSpace.used)
    }

    /**
     * Divides by 1024 until the value is below 1024 or the last unit is reached, then formats the
     * whole part with that unit's label.
     */
    private fun formatSize(size: Long): String {
        val units = arrayOf(
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText("")
        )
        var d = size.toDouble()
        var index = 0

        // For example, 5,368,709,120 is divided three times to give 5 with index 3. The size check
        // on index keeps it within the five units.
        while (d >= 1024 && index < units.size - 1) {
            d /= 1024
            index++
        }

        return KeyedTextHelper.resolveText("")
            .format(d.toInt(), units[index])
    }

    /**
     * The XPanel_Cool_22 layout is excluded here, as it is in updateBluetooth.
     */
    fun updateBrightness(deviceStatusFlow: StorageState) {
        if (widgetConfig.code == WidgetType.XPanel_Cool_22.code) {
            return
        }
        rootView?.let { root ->
            root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness).text =
                "${deviceStatusFlow.interval}%"
        }
    }

    fun updateBluetooth(deviceStatusFlow: StorageState) {
        if (widgetConfig.code == WidgetType.XPanel_Cool_22.code) {
            return
        }
        rootView?.let { root ->
            val ivBluetooth = root.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
            val tvBluetoothTitle =
                root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle)
            ivBluetooth.isSelected = deviceStatusFlow.isLocked
            tvBluetoothTitle.setTextColor(if (deviceStatusFlow.isLocked) highlightColor else normalColor)
            // updateTextColor reads this Boolean to leave the title alone while Bluetooth is off.
            tvBluetoothTitle.tag = deviceStatusFlow.isLocked
            root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)?.let {
                it.setTextColor(if (deviceStatusFlow.isLocked) highlightColor else normalColor)
                it.text =
                    KeyedTextHelper.resolveText(if (deviceStatusFlow.isLocked) "" else "")
            }
        }
    }

    /**
     * Wi-Fi, cellular and battery always update. Bluetooth and brightness skip the XPanel_Cool_22
     * layout.
     */
    fun refresh() {
        val deviceStatusFlow = NewAppWidgetManager.getDeviceStatusFlow()
        updateBattery(deviceStatusFlow)
        updateCellular(deviceStatusFlow)
        updateWifi(deviceStatusFlow)
        updateBluetooth(deviceStatusFlow)
        updateBrightness(deviceStatusFlow)

        // Only the 42 and 44 layouts get the ROM version and device model.
        rootView?.let { root ->
            if (widgetConfig.code == WidgetType.XPanel_Cool_42.code || widgetConfig.code == WidgetType.XPanel_Cool_44.code) {
                root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).text =
                    WidgetUtils.getRomVersion()
                root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).text =
                    DeviceUtils.getModel()
            }
        }
    }

    /**
     * isEnabled drives the icon's selected state, the colors and the status text. The tag stored
     * on the title is read later by updateTextColor.
     */
    fun updateWifi(deviceStatusFlow: StorageState) {
        rootView?.let { root ->
            val ivWifi = root.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
            val tvWifiTitle = root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifiTitle)
            ivWifi.isSelected = deviceStatusFlow.isEnabled
            tvWifiTitle.setTextColor(if (deviceStatusFlow.isEnabled) highlightColor else normalColor)
            tvWifiTitle.tag = deviceStatusFlow.isEnabled
            root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)?.let {
                it.setTextColor(if (deviceStatusFlow.isEnabled) highlightColor else normalColor)
                it.text =
                    KeyedTextHelper.resolveText(if (deviceStatusFlow.isEnabled) "" else "")
            }
        }
    }

    /**
     * Same pattern as updateWifi, driven by isVerbose.
     */
    fun updateCellular(deviceStatusFlow: StorageState) {
        rootView?.let { root ->
            val ivCellular = root.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
            val tvCellularTitle =
                root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellularTitle)
            ivCellular.isSelected = deviceStatusFlow.isVerbose
            tvCellularTitle.setTextColor(if (deviceStatusFlow.isVerbose) highlightColor else normalColor)
            tvCellularTitle.tag = deviceStatusFlow.isVerbose
            root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)?.let {
                it.setTextColor(if (deviceStatusFlow.isVerbose) highlightColor else normalColor)
                it.text =
                    KeyedTextHelper.resolveText(if (deviceStatusFlow.isVerbose) "" else "")
            }
        }
    }

    /**
     * Can be called again for a new root view. Clearing the list first keeps TextViews from an
     * earlier root out of later text color updates.
     */
    fun bind(rootView: View, widgetConfig: WidgetConfigEntity) {
        this.rootView = rootView
        this.textViews.clear()
        val views = mutableListOf<TextView>()
        // Collects into a local list first, then copies it into textViews.
        WidgetUtils.collectTextViews(this.rootView, views)
        this.textViews.addAll(views)
        this.widgetConfig = widgetConfig
    }
}
