/*
 * Edits a preview of an astronaut-themed XPanel widget. It keeps a default XPanelConfig for the
 * widget code and a current one, which the update methods change and serializeConfig writes as
 * JSON. bindData gathers the text views, swaps in any saved config, and applies text color,
 * background and alpha. It then fills the Wi-Fi, cellular, battery, Bluetooth and storage views
 * from one device status value. Each status update looks up its views under rootView and skips any
 * view that the current layout lacks.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetView
import unnamed.ColorApplier
import unnamed.KeyedTextHelper
import unnamed.StorageState
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelAstronautEditProvider(configEntity: WidgetConfigEntity) : BaseWidgetView(configEntity) {

    /**
     * Filled by bindData; updateTextColor recolors only the views held here, so a call before
     * bindData changes no text.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * Never reassigned in this class; it supplies the default colors set by the lambdas in
     * updateTextColor and updateBackgroundColor.
     */
    private var baseConfig = XPanelConfig.createForWidgetCode(configEntity.code)
    /**
     * Starts as the defaults and is replaced in bindData when widgetConfig yields a parsed
     * XPanelConfig.
     */
    private var currentConfig = XPanelConfig.createForWidgetCode(configEntity.code)

    private fun collectTextViews(view: View?): Int {
        view ?: return 0
        if (view is ViewGroup) {
            var count = 0
            for (index in 0 until view.childCount) {
                if (view.getChildAt(index) is ViewGroup) { //布局
                    count += collectTextViews(view.getChildAt(index))
                } else { //子view
                    if ((view.getChildAt(index)) is TextView) { //子TextView
                        textViews.add(view.getChildAt(index) as TextView)
                    }
                    count++
                }
            }
            return count
        } else if (view is TextView) {
            textViews.add(view)
        }
        return 1
    }

    private fun updateCellular(state: StorageState) {
        // isVerbose picks one of two icons and one of two labels for the cellular cell.
        if (state.isVerbose) {
            rootView!!.findViewById<ImageView>(R.id.ivCellular)?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            rootView!!.findViewById<TextView>(R.id.tvCellular)?.text =
                KeyedTextHelper.resolveText("")
        } else {
            rootView!!.findViewById<ImageView>(R.id.ivCellular)?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            rootView!!.findViewById<TextView>(R.id.tvCellular)?.text =
                KeyedTextHelper.resolveText("")
        }
    }

    private fun updateStorage(state: StorageState) {
        // Each label is the resolved text followed by formatFileSize of the used or total
        // sdCardSpace size.
        rootView!!.findViewById<TextView>(R.id.tvLastStorage)?.text =
            KeyedTextHelper.resolveText("") + WidgetUtils.formatFileSize(
                state.sdCardSpace.used
            )
        rootView!!.findViewById<TextView>(R.id.tvTotalStorage)?.text =
            KeyedTextHelper.resolveText("") + WidgetUtils.formatFileSize(
                state.sdCardSpace.total
            )
        // Progress is used as a percent of total, as a float; for example, used 32 and total 128
        // give 100f * 32 / 128 = 25.0.
        rootView!!.findViewById<CircularProgressBar>(R.id.pbStorage)
            ?.progress = 100f * state.sdCardSpace.used / state.sdCardSpace.total
    }

    private fun updateWifi(state: StorageState) {
        if (state.isEnabled) {
            rootView!!.findViewById<ImageView>(R.id.ivWifi)?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            rootView!!.findViewById<TextView>(R.id.tvWifi)?.text =
                KeyedTextHelper.resolveText("")
        } else {
            rootView!!.findViewById<ImageView>(R.id.ivWifi)?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            rootView!!.findViewById<TextView>(R.id.tvWifi)?.text =
                KeyedTextHelper.resolveText("")
        }
    }

    private fun updateBluetooth(state: StorageState) {
        // isLocked picks one of two icons and one of two labels for the Bluetooth cell.
        if (state.isLocked) {
            rootView!!.findViewById<ImageView>(R.id.ivBluetooth)?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            rootView!!.findViewById<TextView>(R.id.tvBluetooth)?.text =
                KeyedTextHelper.resolveText("")
        } else {
            rootView!!.findViewById<ImageView>(R.id.ivBluetooth)?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            rootView!!.findViewById<TextView>(R.id.tvBluetooth)?.text =
                KeyedTextHelper.resolveText("")
        }
    }

    private fun updateBattery(state: StorageState) {
        // limitValue goes straight into both the bar and the label; for example, 80 gives progress
        // 80 and the text "80%".
        val value = state.limitValue
        rootView!!.findViewById<ProgressBar>(com.telvalio.tcbz.R.id.pbBattery)?.progress = value
        rootView!!.findViewById<TextView>(com.telvalio.tcbz.R.id.tvBattery)?.text = "$value%"
    }

    /**
     * Accepts every code; layoutIdFor maps any code it does not list to the 22 layout.
     */
    override fun isSupported(code: String): Boolean {
        return true
    }

    override fun layoutIdFor(code: String) = when (code) {
        WidgetType.XPanel_Astronaut_42.code -> R.layout.view_xpanel_astronaut_42_1_layer_preview
        WidgetType.XPanel_Astronaut_44.code -> R.layout.view_xpanel_astronaut_44_1_layer_preview

        else -> {
            R.layout.view_xpanel_astronaut_22_1_layer_preview
        }
    }

    /**
     * The current config is written, not the defaults, so the saved widget keeps the user's edits.
     */
    override fun serializeConfig(): String = GsonUtils.toJson(currentConfig)

    override fun updateTextColor(bean: ColorBean) {
        currentConfig.textColor = bean
        // Each text view is passed to ColorApplier with a lambda that sets the default text color
        // from baseConfig.
        textViews.forEach { tv ->
            ColorApplier.applyColor(tv, bean) {
                tv.setTextColor(baseConfig.textColor.getColor())
            }
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        currentConfig.backgroundColor = choose
        val imgBgView = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.imgBg)
        // The lambda handed to BackgroundColorApplier sets imgBg to the default background color
        // parsed from baseConfig.
        BackgroundColorApplier.applyBackgroundColor(
            rootView.context,
            imgBgView, choose
        ) { imgBgView.setBackgroundColor(Color.parseColor(baseConfig.backgroundColor.color.orEmpty())) }
    }

    override fun updateAlpha(alpha: Int) {
        // super runs first; then the value is stored, and the alpha is applied to imgBg only when
        // the layout has that view.
        super.updateAlpha(alpha)
        currentConfig.alpha = alpha
        rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.imgBg)?.let { AlphaSetter.applyAlpha(it, alpha) }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(currentConfig.textColor),
            EditConfig.BackgroundColor(currentConfig.backgroundColor),
            EditConfig.Alpha(currentConfig.alpha)
        )
    }

    override fun bindData(context: Context) {
        WidgetUtils.collectTextViews(rootView, textViews)
        // A saved config replaces currentConfig before the styles are reapplied; when parseConfig
        // returns null, the defaults stay.
        widgetConfig.parseConfig(XPanelConfig::class.java)?.let { currentConfig = it }

        updateTextColor(currentConfig.textColor)
        updateBackgroundColor(currentConfig.backgroundColor)
        updateAlpha(currentConfig.alpha)
        // The device status is read once and passed to each status update in this order.
        NewAppWidgetManager.getDeviceStatusFlow().apply {
            this.let {
                updateWifi(it)
                updateCellular(it)
                updateBattery(it)
                updateBluetooth(it)
                updateStorage(it)
            }
        }

    }

}
