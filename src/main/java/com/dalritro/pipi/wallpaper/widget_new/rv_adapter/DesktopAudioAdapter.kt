/*
 * Renders a desktop audio widget and plays its recorded voice when tapped. performUpdate picks one
 * of two layouts depending on whether the widget code equals Creativity_DesktopAudio_42. It has
 * DesktopAudioViewLogic draw avatar, background, text colour and alpha, then captures the view as
 * a bitmap. A tap sends a broadcast to AppWidget22Provider carrying desktopAudioAction and this
 * widget's id. handleIntent accepts only that action for the matching id, plays the local voice
 * file and asks for an overlay message. The audioStarted flag blocks further taps until playback
 * ends.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.BaseWidgetProvider
import unnamed.AudioPlayer
import unnamed.DesktopAudioWidgetManager
import unnamed.KeyedTextHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class DesktopAudioAdapter(
    widgetId: Int,
    config: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, config, false) {

    companion object {
        /**
         * Shared by the pending intent built in performUpdate and the check in handleIntent, so
         * taps are only recognised while both read this one field.
         */
        @JvmField
        val desktopAudioAction: String = KeyedTextHelper.resolveText("")

    }

    private val viewLogic = DesktopAudioViewLogic()
    /**
     * True from the moment playback is started until the player reports STATE_ENDED; taps arriving
     * in between are ignored.
     */
    private var audioStarted: Boolean = false
    /**
     * Created on the first tap that has a voice path, not during rendering.
     */
    private val audioPlayer by lazy { AudioPlayer() }

    override fun performUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        config: WidgetConfigEntity
    ) {
        val inflater = LayoutInflater.from(context)
        val viewView = inflater.inflate(
            if (this.widgetInfo.code == WidgetType.Creativity_DesktopAudio_42.code) R.layout.view_widget_desktop_audio_42_1 else R.layout.view_widget_desktop_audio_22_1,
            null
        )

        // Falls back to defaults built from the widget code when the stored settings cannot be
        // parsed.
        var desktopAudioConfig = this.widgetInfo.parseConfig(DesktopAudioConfig::class.java)
        if (desktopAudioConfig == null) {
            desktopAudioConfig = DesktopAudioConfig.fromString(this.widgetInfo.code)
        }
        // Pure defaults, passed to updateBackground together with the user settings.
        val day = DesktopAudioConfig.fromString(this.widgetInfo.code)

        viewLogic.updateAvatar(viewView, desktopAudioConfig)
        viewLogic.updateBackground(viewView, context, desktopAudioConfig, day)
        viewLogic.updateTextColor(viewView, context, desktopAudioConfig)
        viewLogic.updateBackgroundAlpha(viewView, context, desktopAudioConfig)

        val layoutWidgetInfo = createRemoteViews(
            context,
            if (this.widgetInfo.code == WidgetType.Creativity_DesktopAudio_42.code) R.layout.layout_widget_custom_remote_temple_42
            else R.layout.layout_widget_custom_remote_temple_22
        )
        // Draws the inflated view into a bitmap using this widget's info.
        val realSize = WidgetUtils.captureWidgetBitmap(viewView,this.widgetInfo)

        layoutWidgetInfo.setImageViewBitmap(com.telvalio.tcbz.R.id.bg, realSize)

        // Offset keeps this broadcast's request code apart from the widget's other pending intents
        val uniqueRequestCode = widgetId + 1000
        // The extra key comes from the same helper call that handleIntent uses to read the id
        // back.
        val intent = Intent(context, AppWidget22Provider::class.java).apply {
            putExtra(KeyedTextHelper.resolveText(""), widgetId)
            action = desktopAudioAction
        }

        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
        // request code, so the id stays current.
        layoutWidgetInfo.setOnClickPendingIntent(
            com.telvalio.tcbz.R.id.rootView, android.app.PendingIntent.getBroadcast(
                context,
                uniqueRequestCode,
                intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        manager.updateAppWidget(widgetId, layoutWidgetInfo)
    }

    override fun handleIntent(context: Context, intent: Intent) {
        if (intent.action == desktopAudioAction) {

            // Guards against restarting playback while a clip is still playing.
            if (audioStarted)
                return

            // A missing extra yields -1; broadcasts for any other widget id are dropped here.
            val targetWidgetId = intent.getIntExtra(KeyedTextHelper.resolveText(""), -1)
            if (targetWidgetId != widgetId) return

            var desktopAudioConfig = widgetInfo.parseConfig(DesktopAudioConfig::class.java)
            if (desktopAudioConfig == null) {
                desktopAudioConfig = DesktopAudioConfig.fromString(widgetInfo.code)
            }
            val voice = desktopAudioConfig.desktopAudio.voice
            val localVoice = voice.localVoicePath
            // With an empty path nothing plays, no message is shown and the flag stays false.
            if (localVoice.isNotEmpty()) {
                audioPlayer.play(context, localVoice, object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        when (state) {
                            Player.STATE_ENDED -> {
                                // Clearing the flag lets the next tap play the clip again.
                                audioStarted = false
                            }
                        }
                    }
                })
                // The overlay request follows the play call, and the flag is set only after both.
                DesktopAudioWidgetManager.requestOverlayAndShowMessage(context, desktopAudioConfig.desktopAudio)
                audioStarted = true
            }
        }
    }
}
