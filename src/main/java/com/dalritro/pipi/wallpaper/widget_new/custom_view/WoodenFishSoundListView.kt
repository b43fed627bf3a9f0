/*
 * Shows every WoodenFishSound name in a horizontal RecyclerView and tracks which one is
 * highlighted. A click moves the adapter's highlight, writes the chosen name into the
 * EditConfig.WoodenFishSound object given to setSelectedSound, and reports the name to listener.
 * List positions follow the order of WoodenFishSound.values(), and setSelectedSound uses that same
 * order to find the position to highlight. The selected config object is held by reference and
 * changed in place.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishSoundListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private var selectedSound: EditConfig.WoodenFishSound? = null
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Declared before the init block so that it already exists when init attaches it to the
     * RecyclerView.
     */
    private val soundAdapter = SoundItemAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)
        // 设置 RecyclerView
        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = soundAdapter

        // 初始化声音列表
        soundAdapter.setList(WoodenFishSound.values().map { it.soundName })
        soundAdapter.setOnItemClickListener { adapter, view, position ->
            soundAdapter.setSelectedPosition(position)
            // The name is read from the adapter data, so it is one of the WoodenFishSound names.
            val soundName = soundAdapter.data[position]
            // 更新选中状态
            selectedSound?.apply {
                this.soundName = soundName
            }
            listener?.onSoundSelected(soundName)
        }
    }

    fun setSelectedSound(sound: EditConfig.WoodenFishSound) {
        // 更新选中状态
        val position = WoodenFishSound.values().indexOfFirst { it.soundName == sound.soundName }
        if (position >= 0) {
            soundAdapter.setSelectedPosition(position)
        }
        selectedSound = sound
    }

    inner class SoundItemAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_widget_detail_woodenfish_sound) {

        /**
         * Starts at 0, so the first sound is highlighted until a selection is set.
         */
        private var selectedPosition: Int = 0

        override fun convert(holder: BaseViewHolder, item: String) {
            val iconView = holder.getView<ImageView>(com.telvalio.tcbz.R.id.ivIcon)
            val nameView = holder.getView<TextView>(com.telvalio.tcbz.R.id.tvName)
            // Compares the holder's current position with the selection on every bind, so recycled
            // holders get the right colors.
            if (holder.bindingAdapterPosition == selectedPosition) {
                holder.itemView.isSelected = true
                iconView.setColorFilter(Color.WHITE)
                nameView.setTextColor(Color.WHITE)
            } else {
                holder.itemView.isSelected = false
                iconView.setColorFilter(Color.BLACK)
                nameView.setTextColor(Color.BLACK)
            }
            nameView.text = item
        }

        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            // Both rows are rebound, the old one to clear its highlight and the new one to show
            // it; if both are the same row, it is simply rebound twice.
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }
    }

    interface OnSoundSelectedListener {
        fun onSoundSelected(soundName: String)
    }

    var listener: OnSoundSelectedListener? = null

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // A missing id returns null without being stored, and a found view stays cached until
            // clearViewCache is called.
            findViewById<View?>(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
