package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.R
import unnamed.HotAudioItem

/**
 * The play button of a voice row: shows whether the voice plays, or a progress while it loads;
 * a tap asks the callback to play or stop it.
 */
class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var callback: PlayCallback? = null
    private var item: HotAudioItem? = null
    private val ivPlay: ImageView
    private val pbLoading: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play, this)
        ivPlay = findViewById(R.id.ivAudioPlay)
        pbLoading = findViewById(R.id.pbAudioLoading)
        setOnClickListener {
            val current = item ?: return@setOnClickListener
            if (current.loading) return@setOnClickListener
            callback?.onPlayClicked(current.bean, !current.playing)
        }
    }

    fun setCallback(callback: PlayCallback) {
        this.callback = callback
    }

    fun bind(item: HotAudioItem) {
        this.item = item
        pbLoading.visibility = if (item.loading) View.VISIBLE else View.GONE
        pbLoading.progress = item.progress
        ivPlay.visibility = if (item.loading) View.GONE else View.VISIBLE
        ivPlay.setImageResource(if (item.playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    interface PlayCallback {
        /** play (true) or stop (false) this voice */
        fun onPlayClicked(bean: DesktopAudioBean, play: Boolean)
        /** this voice is chosen for the widget */
        fun onVoiceSelected(bean: DesktopAudioBean)
    }
}
