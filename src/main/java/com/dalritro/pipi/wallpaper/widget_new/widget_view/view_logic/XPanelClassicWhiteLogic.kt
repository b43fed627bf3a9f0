/*
 * Keeps one home-screen panel widget's view in step with device status. bindView must run first:
 * it stores the root view, collects its TextViews and replaces the widget config; before that, the
 * view-lookup updates return at once and updateTextColor has no TextViews to colour. Each update
 * finds child views by id under rootView and sets icons, text or progress from a StorageState.
 * refresh takes one status snapshot from NewAppWidgetManager, feeds it to the five status
 * updaters, then fills ROM and model text. The widget code picks which parts run: 22 skips
 * brightness and bluetooth, only 44 fills memory, and 42 and 44 get system text.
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
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.ColorApplier
import unnamed.KeyedTextHelper
import unnamed.StorageState
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelClassicWhiteLogic(private var widgetInfo: WidgetConfigEntity) {
    var rootView: View? = null
    /**
     * Built once from the constructor's widget code; bindView swaps widgetInfo but does not
     * rebuild this, so the fallback colours keep the first code's settings.
     */
    var config: XPanelConfig = XPanelConfig.create(widgetInfo.code)
    /**
     * Filled only by bindView and read only by updateTextColor.
     */
    private val textViews = mutableListOf<TextView>()

    fun bindView(view: View, widgetConfig: WidgetConfigEntity) {
        rootView = view
        // Cleared first so rebinding to a new view drops TextViews left over from the previous
        // one.
        textViews.clear()
        val tvList: MutableList<TextView> = mutableListOf()
        WidgetUtils.collectTextViews(view, tvList)
        textViews.addAll(tvList)
        // Replacing widgetInfo here makes the later code checks (22, 42, 44) follow the newest
        // config.
        widgetInfo = widgetConfig
    }

    fun resolveColor(color: ColorBean): Int {
        // A disabled colour always resolves to black, whatever value it stores.
        return if (color.disable) {
            Color.BLACK
        } else {
            color.color
        }
    }

    /*
    * 更新背景色
    * */
    fun updateBackgroundColor(bgChoose: BackgroundColorChoose) {
        val root = rootView ?: return
        val context = root.context

        val ivBg = root.findViewById<ImageView>(R.id.ivBg) ?: return
        // The lambda paints config.backgroundColor, parsed by Color.parseColor, which takes
        // strings such as #RRGGBB and throws IllegalArgumentException on anything else.
        BackgroundColorApplier.applyBackgroundColor(context, ivBg, bgChoose) {
            ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    /*
    * 更新文字颜色
    * */
    fun updateTextColor(textColor: ColorBean) {
        // The wifi, cellular and bluetooth titles are left alone only when their tag is Boolean
        // false; a null or true tag lets them be coloured like any other TextView.
        textViews.forEach { tv ->
            if ((tv.id == com.dalritro.pipi.wallpaper.R.id.tvWifiTitle && tv.tag == false) || (tv.id == com.dalritro.pipi.wallpaper.R.id.tvCellularTitle && tv.tag == false) || (tv.id == com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle && tv.tag == false)) {

            } else {
                ColorApplier.applyColor(tv, textColor) {
                    tv.setTextColor(config.textColor.color)
                }
            }

        }
    }

    /*
    * 更新充电电量
    * */
    fun updateStorage(storage: StorageState) {

        val root = rootView ?: return

        root.findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery).apply {
            // limitValue fills the bar directly and is reused as the percentage text below.
            progress = storage.limitValue.toFloat()
        }

        root.findViewById<TextView>(R.id.tvBattery).apply {
            text = KeyedTextHelper.resolveText("") + "${storage.limitValue}%"
        }

        // 更新存储信息
        root.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage).apply {
            // The ring shows the free share, e.g. used 30 of total 120 gives 100 - 25 = 75. The
            // math is float, so total 0 gives NaN or negative infinity instead of throwing.
            progress = (100 - 100f * storage.sdCardSpace.used / storage.sdCardSpace.total)
        }
        root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage).apply {
            // The text shows used space, while the ring above shows the free share.
            text = KeyedTextHelper.resolveText("") + WidgetUtils.formatFileSize(storage.sdCardSpace.used)
        }

        // Only the 44 layout has the memory ring and its two labels.
        if (widgetInfo.code == WidgetType.XPanel_Classic_44.code) {
            root.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbMemory).apply {
                progress = (100 - 100f * storage.dataSpace.used / storage.dataSpace.total)
            }
            root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastMemory).apply {
                text = KeyedTextHelper.resolveText("") + WidgetUtils.formatFileSize(storage.dataSpace.used)
            }
            root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTotalMemory).apply {
                text = KeyedTextHelper.resolveText("") + WidgetUtils.formatFileSize(storage.dataSpace.total)
            }
        }
    }

    /*
    * 更新亮度
    * */
    fun updateBrightness(deviceState: StorageState) {
        // The 22 layout gets no brightness update, so this returns before any view lookup.
        if (widgetInfo.code == WidgetType.XPanel_Classic_22.code) {
            return
        }
        val root = rootView ?: return
        root.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBrightness).apply {
            // Any interval above zero counts as on: 35 shows the coloured icon and "35%", while 0
            // shows the gray icon and "0%".
            if (deviceState.interval > 0) {
                setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_28d4cf_open)
            } else {
                setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_gray)
            }
        }
        // The safe call skips a layout that lacks this label, though the icon lookup above has no
        // such guard.
        root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)?.apply {
            text = "${deviceState.interval}%"
        }
    }

    /*
    * 更新蓝牙
    * */
    fun updateBluetooth(deviceState: StorageState) {
        if (widgetInfo.code == WidgetType.XPanel_Classic_22.code) {
            return
        }
        val root = rootView ?: return
        root.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth).apply {
            // isLocked alone picks both the bluetooth icon and its label key.
            if (deviceState.isLocked) {
                setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_28d4cf_open)
            } else {
                setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_gray)
            }
        }
        root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)?.apply {
            text = KeyedTextHelper.resolveText(if (deviceState.isLocked) "" else "")

        }
    }

    /*
    * 更新WiFi
    * */
    fun updateWifi(deviceState: StorageState) {
        val root = rootView ?: return
        root.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi).apply {
            // isEnabled picks the wifi icon; the label is set inside each branch.
            if (deviceState.isEnabled) {
                setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_28d4cf_open)
                root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi).apply {
                    text = KeyedTextHelper.resolveText("")
                }
            } else {
                setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_gray_open)
                root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi).apply {
                    text = KeyedTextHelper.resolveText("")
                }
            }
        }
    }

    /*
    * 更新移动数据
    * */
    fun updateCellular(deviceState: StorageState) {
        val root = rootView ?: return
        root.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular).apply {
            // isVerbose picks the cellular icon and label.
            if (deviceState.isVerbose) {
                setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_28d4cf_open)
                root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular).apply {
                    text = KeyedTextHelper.resolveText("")
                }
            } else {
                setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_gray_open)
                root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular).apply {
                    text = KeyedTextHelper.resolveText("")
                }
            }
        }
    }

    /*
    * 设置背景透明度
    * */
    fun setBackgroundTint(tint: Int) {
        val root = rootView ?: return
        root.findViewById<ImageView>(R.id.ivBg)?.apply {
            // The alpha is applied to the background image only, not the rest of the widget.
            AlphaSetter.setAlpha(this, tint)
        }
    }

    fun refresh() {
        // One snapshot feeds every updater, so all parts of the panel show the same reading.
        val deviceStatus = NewAppWidgetManager.getDeviceStatusFlow()

        updateWifi(deviceStatus)
        updateCellular(deviceStatus)
        updateStorage(deviceStatus)
        updateBrightness(deviceStatus)
        updateBluetooth(deviceStatus)

        val widgetType = widgetInfo.code
        // Checked after the updaters because each of those runs its own rootView check.
        val root = rootView ?: return
        // Only the 42 and 44 layouts show ROM version and device model.
        if (widgetType == WidgetType.XPanel_Classic_42.code || widgetType == WidgetType.XPanel_Classic_44.code) {
            root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).text = WidgetUtils.getRomVersion()
            root.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).text = DeviceUtils.getModel()
        }
    }
}
