/*
 * A horizontal picker of special effects that fills its list from
 * DesktopAudioWidgetManager.getSpecialEffectList() when it is built. Tapping an entry does four
 * things: it moves the highlight, writes the effect name into the item last passed to
 * selectEffect, saves the name through saveSpecialEffect, and notifies listener. selectEffect
 * restores an earlier choice by remembering the item and highlighting the entry with the same
 * name. The adapter holds the selection as a single position, which binding reads to set each
 * cover's selected flag.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.DesktopAudioWidgetManager
import unnamed.KeyedTextHelper

class SpecialEffectsSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val adapter = SpecialEffectsAdapter()
    /**
     * Only selectEffect sets this. Until it is called, taps still save and notify but update no
     * config object.
     */
    private var selectedEffect: EditConfig.SpecialEffects? = null
    var listener: OnEffectSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_special_effects, this)
        SpanUtils.with(findViewById<TextView>(R.id.tvTitle)).append(KeyedTextHelper.decode("")).setForegroundColor(Color.BLACK).setBold().setFontSize(14, true)
            .append(KeyedTextHelper.decode("")).setForegroundColor(Color.parseColor(KeyedTextHelper.decode(""))).setFontSize(12, true)
            .append(KeyedTextHelper.decode("")).setForegroundColor(Color.parseColor(KeyedTextHelper.decode(""))).setFontSize(12, true)
            .append(KeyedTextHelper.decode("")).setForegroundColor(Color.parseColor(KeyedTextHelper.decode(""))).setFontSize(12, true).create()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Each source entry becomes a new SpecialEffects in the same order, so adapter positions
        // match positions in the source list.
        adapter.setList(
            DesktopAudioWidgetManager.getSpecialEffectList().map { item ->
                EditConfig.SpecialEffects(item.effectName, item.resId)
            }
        )
        // The highlight and the saved name change before listener is called, so the listener sees
        // the new choice already stored.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.updateSelection(position)
            val item = adapter.data[position]
            selectedEffect?.effectName = item.effectName
            DesktopAudioWidgetManager.saveSpecialEffect(context, item.effectName)
            listener?.onEffectClick()
        }
    }

    fun selectEffect(item: EditConfig.SpecialEffects) {
        selectedEffect = item
        // If no name matches, indexOfFirst returns -1 and the highlight is cleared. If several
        // entries share the name, the first one is highlighted.
        adapter.updateSelection(adapter.data.indexOfFirst { it.effectName == item.effectName })
    }

    inner class SpecialEffectsAdapter : BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(
        R.layout.item_widget_config_for_special_effects, null
    ) {
        override fun convert(holder: BaseViewHolder, item: EditConfig.SpecialEffects) {
            holder.getView<ImageView>(com.telvalio.tcbz.R.id.ivCover).let {
                it.setImageResource(item.resId)
                // A row counts as selected only while its current binding position equals
                // selectedPosition.
                it.isSelected = selectedPosition == holder.bindingAdapterPosition
            }
        }

        /**
         * Holds the single highlighted index, or NO_POSITION when nothing is selected.
         */
        private var selectedPosition = RecyclerView.NO_POSITION

        // A position in the list (0 included) becomes the selection; anything else clears it.
        fun updateSelection(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = if (position >= 0) position else RecyclerView.NO_POSITION
            // Both the old row and the new row are rebound so that only one cover shows as
            // selected. For example, moving from 2 to 5 refreshes rows 2 and 5.
            notifyItemChanged(oldPosition)
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }

    interface OnEffectSelectedListener {
        fun onEffectClick()
    }
}
