/*
 * Bottom popup listing hot audio clips. Each row shows a title, a description, a cover image and a
 * play view wired to the caller's PlayCallback. setData wraps each DesktopAudioBean in a
 * HotAudioItem and passes the list to HotAudioAdapter. While the dialog is shown, it listens on
 * EventBus for play and progress events, finds the row with the matching voiceId and updates that
 * row's state. Tapping apply locks the adapter and reports the bean through onVoiceSelected, and
 * the caller must call unlockAdapter or refreshAndUnlock before another tap is accepted.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.view.*
import kotlinx.android.synthetic.main.item_widget_desktop_hot_audio.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioPlayEvent
import unnamed.AudioProgressEvent
import unnamed.EventTracker
import unnamed.HotAudioItem
import com.bumptech.glide.Glide
import unnamed.StringDecoder

/**
 * 热音弹窗
 */
@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(context: Context, private val playCallback: DesktopAudioPlayView.PlayCallback) :
    BaseBottomPopupView(context) {

    private val adapter = HotAudioAdapter()
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AudioPlayEvent) {
        // Events for a voiceId that is not in the list are dropped. Action 3 marks the row playing
        // and 4 clears it, while any other action changes nothing but still redraws the whole
        // list.
        adapter.data.find { it.bean.voiceId == event.voiceId }?.let {
            when (event.action) {
                3 -> {
                    it.playing = true
                }

                4 -> {
                    it.playing = false
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: AudioProgressEvent) {
        adapter.data.find { it.bean.voiceId == event.voiceId }?.let {
            // When not loading, progress 40 sets loading true and progress 40, while progress 100
            // clears loading; only this branch redraws the list.
            if (event.isLoading) {
                it.loading = false
            } else {
                it.loading = event.progress < 100
                it.progress = event.progress
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_widget_desktop_hot_audio

    override fun onCreate() {
        super.onCreate()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(StringDecoder.getDecodeStr(""), EventTracker.buildEvent(
            StringDecoder.getDecodeStr(""),
            StringDecoder.getDecodeStr(""),
            StringDecoder.getDecodeStr(""),
            StringDecoder.getDecodeStr(""),
            sourceName = WidgetDetailAct.currentHolder?.weakAct?.get()?.resolveTitle() ?: "",
            sourceKey = WidgetDetailAct.currentHolder?.currentWidgetCode ?: ""
        ))
        // This registration pairs with the unregister in onDismiss, so events reach the dialog
        // only while it is showing; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Clears the apply lock and then closes the dialog, whereas unlockAdapter clears the lock and
     * leaves the dialog open.
     */
    fun refreshAndUnlock() {
        adapter.unlock()
        dismiss()
    }

    fun unlockAdapter() {
        adapter.unlock()
    }

    /**
     * Replaces the whole list, and each row gets a new HotAudioItem wrapping its bean.
     */
    fun setData(list: ArrayList<DesktopAudioBean>) {
        val dataList = ArrayList<HotAudioItem>()
        val newList = list.map { HotAudioItem(it) }
        dataList.addAll(newList)
        adapter.setList(dataList)
    }

    inner class HotAudioAdapter : BaseQuickAdapter<HotAudioItem, BaseViewHolder>(
        R.layout.item_widget_desktop_hot_audio
    ) {

        // Set while an apply click is being handled; further clicks are ignored until unlock()
        private var locked = false

        override fun convert(holder: BaseViewHolder, item: HotAudioItem) {
            holder.itemView.tvTitle.text = item.bean.voiceName ?: ""
            holder.itemView.tvSubTitle.text = item.bean.voiceDesc ?: ""
            Glide.with(context)
                .load(item.bean.iconUrl ?: "")
                .into(holder.itemView.ivCover)
            holder.itemView.desktopAudioPlayView.setCallback(playCallback)
            // The lock is shared by all rows, so after one apply tap every row's apply button is
            // ignored until unlock runs.
            holder.itemView.tvApply.setOnClickListener {
                if (locked) {
                    return@setOnClickListener
                }
                lock()
                playCallback.onVoiceSelected(item.bean)
            }
            // The play view receives the whole item, so the playing, loading and progress fields
            // set by the event handlers appear on each redraw.
            holder.itemView.desktopAudioPlayView.bind(item)
        }

        fun unlock() {
            locked = false
        }

        fun lock() {
            locked = true
        }
    }
}
