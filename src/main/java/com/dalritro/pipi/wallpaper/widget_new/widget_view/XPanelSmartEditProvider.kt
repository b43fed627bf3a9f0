/*
 * Builds the edit-time preview of a smart panel widget, an XPanelSmartView that shows an avatar,
 * custom text, the battery level and a tinted background image. The config is parsed lazily from
 * the widget entity or replaced by defaults. setupView finds smartView and then replays the
 * avatar, text, text color, background and alpha from that config. Each refresh or apply override
 * calls the base class, updates the config and redraws, so serialization and the tracking event
 * reflect the current choices. Defaults from XPanelSmartConfig.createDefault supply the fallback
 * background image and the text color used when the chosen color is disabled.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetView
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

class XPanelSmartEditProvider(widgetConfig: WidgetConfigEntity) :
    BaseWidgetView(widgetConfig) {

    private val config: XPanelSmartConfig by lazy {
        widgetConfig.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault()
    }
    /**
     * smartView is null until setupView runs, or if the layout has no smartView id. Every use goes
     * through ?., so those calls are skipped while it is null.
     */
    var smartView: XPanelSmartView? = null

    override fun buildAvatarList(): ArrayList<CustomAvatarBean> {
        // Two built-in entries with itemType -1 and 0 come first. After them comes one itemType 1
        // entry for each CustomAvatarEnum value, so N enum values give a list of N+2 items.
        val builtin = arrayOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        )
        val ret = ArrayList<CustomAvatarBean>(builtin.asList())
        ret.addAll(CustomAvatarEnum.values().map { CustomAvatarBean(resName = it.resName, resId = it.resId, itemType = 1) })
        return ret
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            config.text,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun setupView(context: Context) {
        // The view must be looked up before the refresh and apply calls, since they draw through
        // smartView.
        smartView = rootView.findViewById(R.id.smartView)
        refreshAvatar()
        refreshText()
        applyTextColor(config.textColor)
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
        // The battery level is read once, from the flow's limitValue, at setup. Nothing in this
        // class updates it later.
        val batteryFlow = NewAppWidgetManager.getDeviceStatusFlow()
        smartView?.setBattery(batteryFlow.limitValue)
    }

    override fun getLayoutId(s: String): Int {
        // One layout is used whatever code is passed in.
        return R.layout.view_widget_xpanel_smart_42_1
    }

    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    override fun pushWidgetUpdate() {
        super.pushWidgetUpdate()
        // The check order matters. An avatar whose resName matches CustomAvatarEnum.Default gets
        // the first label whatever its itemType. After that, itemType -1, then 0, then everything
        // else is checked.
        val elName = if (config.avatar.customAvatarBean.resName == CustomAvatarEnum.Default.resName) {
            KeyedTextHelper.resolveText("")
        } else if (config.avatar.customAvatarBean.itemType == -1) {
            KeyedTextHelper.resolveText("")
        } else if (config.avatar.customAvatarBean.itemType == 0) {
            KeyedTextHelper.resolveText("")
        } else {
            KeyedTextHelper.resolveText("")
        }
        // Here pageId carries the avatar label and elName carries the user's custom text.
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildPayload(
                pageElName = KeyedTextHelper.resolveText(""),
                modularType = KeyedTextHelper.resolveText(""),
                elType = KeyedTextHelper.resolveText(""),
                elContent = KeyedTextHelper.resolveText(""),
                pageId = elName,
                pageName = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
                elName = config.text.text,
                widgetId = widgetConfig.code
            )
        )
    }

    override fun refreshAvatar() {
        super.refreshAvatar()
        // The avatar currently stored in the config is drawn.
        val selectedBean = config.avatar.customAvatarBean
        smartView?.setAvatar(selectedBean)
    }

    override fun refreshText() {
        super.refreshText()
        smartView?.setText(config.text.text)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        super.applyBackgroundColor(choose)
        config.backgroundColor = choose
        val bgView = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.bg)
        // A fresh default config supplies the fallback background resource. When the applier runs
        // this lambda is decided inside BackgroundColorApplier.
        val defaultConfig = XPanelSmartConfig.createDefault()
        BackgroundColorApplier.applyBackground(
            rootView.context, bgView, config.backgroundColor
        ) {
            bgView.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        val bgView = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.bg)
        // Alpha is applied only to the background image view, not to the text.
        AlphaSetter.applyAlpha(bgView, config.alpha)
    }

    override fun applyTextColor(bean: ColorBean) {
        super.applyTextColor(bean)
        config.textColor = bean
        XPanelSmartConfig.createDefault().let {
            // A disabled color bean falls back to the default config's text color. Otherwise the
            // bean's own color is used, and in both cases the bean itself stays in the config.
            if (bean.disable) {
                smartView?.setTextColor(it.textColor.color)
            } else {
                smartView?.setTextColor(bean.color)
            }
        }
    }

}
