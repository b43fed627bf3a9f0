/*
 * bindDesktopAudio shows the voice name and both stored texts. Each EditText gets its own watcher
 * from watcher(), which writes the text into the matching config field, then calls onUpdate and
 * onAudioSelected with that field's name. The binding flag keeps bindDesktopAudio's two setText
 * calls from writing back or reporting.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The desktop audio widget's settings: the voice it plays, and the two texts it shows (the
 * accessory text and the message). Each text change is written into the config and reported, with
 * the name of the field that changed.
 */
class DesktopAudioSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var updateListener: DesktopAudioUpdateListener? = null
    private var config: EditConfig.DesktopAudioSetting? = null
    /**
     * True only while bindDesktopAudio fills the views.
     */
    private var binding = false

    private val tvVoice: TextView
    private val etComponentText: EditText
    private val etMessageText: EditText

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.widget_detail_desktop_audio_setting, this)
        tvVoice = findViewById(R.id.tvDesktopAudioVoice)
        etComponentText = findViewById(R.id.etDesktopAudioComponentText)
        etMessageText = findViewById(R.id.etDesktopAudioMessageText)
        etComponentText.addTextChangedListener(watcher(COMPONENT_TEXT) { bean, text -> bean.componentText = text })
        etMessageText.addTextChangedListener(watcher(MESSAGE_TEXT) { bean, text -> bean.messageText = text })
    }

    /**
     * field is the name passed to onAudioSelected, and write is the setter for it, so one watcher
     * shape serves both inputs. For example, typing in the message box stores into messageText and
     * reports "messageText".
     */
    private fun watcher(field: String, write: (EditConfig.DesktopAudioSetting, String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Before the first bind, edits are neither stored nor reported.
            val bean = config ?: return
            if (binding) return
            write(bean, s?.toString() ?: "")
            // For every edit, onUpdate is called before onAudioSelected.
            updateListener?.onUpdate()
            updateListener?.onAudioSelected(field)
        }
    }

    fun bindDesktopAudio(config: EditConfig.DesktopAudioSetting) {
        this.config = config
        binding = true
        // A null voiceName shows as empty text.
        tvVoice.text = config.voice.voiceName ?: ""
        etComponentText.setText(config.componentText)
        etMessageText.setText(config.messageText)
        binding = false
    }

    interface DesktopAudioUpdateListener {
        fun onUpdate()
        fun onAudioSelected(audio: String)
    }

    companion object {
        private const val COMPONENT_TEXT = "componentText"
        private const val MESSAGE_TEXT = "messageText"
    }
}
