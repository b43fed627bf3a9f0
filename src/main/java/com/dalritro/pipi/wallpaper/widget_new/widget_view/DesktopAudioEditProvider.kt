/*
 * Edit-time provider for a desktop audio widget. It lazily reads the widget's saved config from
 * the entity and uses the default for the widget code when none is parsed. Setters write into that
 * one shared config, then redraw only the affected part of the view through a single
 * DesktopAudioViewLogic. initWithContext paints the avatar, background, text color and alpha, and
 * getConfigJson serializes the same edited object. bindDesktopAudio reports the current audio
 * choices to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.BaseWidgetView
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity

class DesktopAudioEditProvider(entity: WidgetConfigEntity) : BaseWidgetView(entity){
    // Saved config of the widget, or the default one for its code
    private val configLazy: Lazy<DesktopAudioConfig> = lazy {
        // Parsing runs once, on first access; every later read and setter works on this same
        // instance.
        entity.parseConfig(DesktopAudioConfig::class.java)
            ?: DesktopAudioConfig.fromCode(entity.code)
    }
    private val config: DesktopAudioConfig
        get() = configLazy.value

    private val viewLogic = DesktopAudioViewLogic()

    /**
     * Because setters mutate the shared config, the JSON includes all edits made so far.
     */
    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun setTextColor5(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }

    override fun setAlpha8(i: Int) {
        config.alpha = i
        viewLogic.updateBackgroundAlpha(rootView, rootView.context, config)
    }

    /**
     * Only the avatar is redrawn here; colors and alpha are repainted by their own setters.
     */
    override fun refreshView() {
        viewLogic.updateAvatar(rootView, config)
    }

    /**
     * The values are taken from the config at call time, with the audio settings first.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.desktopAudio,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    /**
     * The default config is passed to updateBackground together with the current config.
     */
    override fun initWithContext(context: Context) {
        val defaultConfig = DesktopAudioConfig.fromCode(entity.code)
        viewLogic.updateAvatar(rootView, config)
        viewLogic.updateBackground(rootView, context, config, defaultConfig)
        viewLogic.updateTextColor(rootView, context, config)
        viewLogic.updateBackgroundAlpha(rootView, context, config)
    }

    override fun getLayoutRes(code: String): Int {
        // Only the 42 type gets this layout; any other code, including an unknown one, gets the 22
        // layout.
        return if (code == WidgetType.Creativity_DesktopAudio_42.code) {
            R.layout.view_widget_desktop_audio_42_1
        } else {
            R.layout.view_widget_desktop_audio_22_1
        }
    }

    override fun bindDesktopAudio() {
        super.bindDesktopAudio()
        val desktopAudio = config.desktopAudio

        // A local voice is reported with a resolved text instead of its name; a null voiceName
        // becomes an empty string.
        val voice = if (desktopAudio.voice.localVoice) {
            KeyedTextHelper.resolveText("")
        } else {
            desktopAudio.voice.voiceName ?: ""
        }

        // itemType -1, 0 and 1 each map to their own resolved text, and any other value falls to
        // the last branch.
        val avatarType = when (desktopAudio.avatar.itemType) {
            -1 -> KeyedTextHelper.resolveText("")
            0 -> KeyedTextHelper.resolveText("")
            1 -> KeyedTextHelper.resolveText("")
            else -> KeyedTextHelper.resolveText("")
        }

        val message = desktopAudio.componentText + KeyedTextHelper.resolveText("") + desktopAudio.messageText

        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildPayload(
                appWidgetId = KeyedTextHelper.resolveText(""),
                widgetStyle = KeyedTextHelper.resolveText(""),
                widgetWidth = KeyedTextHelper.resolveText(""),
                widgetHeight = KeyedTextHelper.resolveText(""),
                message = voice,
                location = avatarType,
                actName = WidgetDetailAct.currentHolder?.weakAct?.get()?.let { it.resolveTitle() }.orEmpty(),
                dateTime = message,
                widgetKey = entity.code
            )
        )
    }

    override fun setBackgroundColor8(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // The default is rebuilt on every call rather than cached.
        val defaultConfig = DesktopAudioConfig.fromCode(entity.code)
        viewLogic.updateBackground(rootView, rootView.context, config, defaultConfig)
    }
}
