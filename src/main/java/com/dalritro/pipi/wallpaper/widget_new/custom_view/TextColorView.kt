/*
 * Shows a horizontal row of color swatches for picking a text color and reports the clicked swatch
 * to a listener. The swatch list is filled in the constructor. Inflation, click binding and data
 * submission are deferred with post and run in that order. The adapter's selectedPosition holds
 * the only selection state: clicks and selectColor both write it and then rebind every row, and
 * convert reads it to show or hide the selection ring.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.EventTracker
import unnamed.KeyedTextHelper

//文字颜色选择
class TextColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Receives the clicked swatch. It stays null until setListeners is called, and until then a
     * click only updates the highlight and sends the tracking event.
     */
    private var listener: ColorSelectListener? = null

    /**
     * Returns a fixed pixel height from a dimension resource, for a caller that sizes a panel
     * around this view. It does not read the measured height.
     */
    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    }

    /**
     * Holds the swatches in display order. selectColor searches this list by color value, so if a
     * color appears twice, the first occurrence wins.
     */
    private val colors: ArrayList<ColorBean> = ArrayList()

    init {
        // The first swatch is the only one built with the extra true argument. Every other swatch
        // uses the constructor's default.
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText("")), true))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        colors.add(ColorBean(Color.parseColor(KeyedTextHelper.resolveText(""))))
        // 初始化
        post {
            // This runs from the view's message queue, after construction has finished. By then
            // the adapter property declared below the init block has been initialized, so the
            // three calls can use it.
            initRecyclerView()
            bindClickListener()
            submitColors()
        }
    }

    private val adapter: ColorAdapter = ColorAdapter()

    /**
     * 初始化颜色Recyclerview
     */
    private fun initRecyclerView() {
        // The inflated layout is attached with this view as its root, so findViewById on this view
        // can reach the RecyclerView.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_text_color, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListener() {
        // Position indexes adapter.data, which holds the colors list once submitColors has run.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            // A full rebind is needed so that the previously selected row hides its ring and the
            // new row shows it.
            adapter.notifyDataSetChanged()
            // Sends an analytics event. The title and widget code fall back to empty strings when
            // there is no current holder or activity.
            EventTracker.track(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildParams(
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText(""),
                            translate = WidgetDetailAct.currentHolder?.weakAct?.get()
                                    ?.resolveTitle()
                                    ?: "",
                            source = WidgetDetailAct.currentHolder?.currentWidgetCode ?: ""
                    )
            )
            // Called for every clicked swatch, including one whose disable flag is set, so the
            // listener must handle that case itself.
            listener?.onColorSelected(adapter.data[position])
        }
    }

    fun setListeners(listener: ColorSelectListener) {
        this.listener = listener
    }


    /**
     * Replaces the adapter data with the colors list. The post block calls it once, and calling it
     * again resets the rows.
     */
    fun submitColors() {
        adapter.setList(colors)
    }

    /**
     * Highlights the swatch whose color equals the config's text color. For example, a match on
     * the third swatch with disable false selects index 2. No match, or a disabled config, stores
     * -1, which leaves every ring hidden.
     */
    fun selectColor(color: EditConfig.TextColor) {
        val index = colors.indexOfFirst { it.color == color.textColor.color }
        if (index >= 0 && !color.textColor.disable) {
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        } else {
            adapter.selectedPosition = -1
            adapter.notifyDataSetChanged()
        }
    }

    inner class ColorAdapter :
            BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {

        /**
         * Starts at -1000 so that no row position matches before the first selection. selectColor
         * uses -1 for the same cleared state.
         */
        var selectedPosition = -1000

        override fun convert(holder: BaseViewHolder, item: ColorBean) {
            // The ring shows only on the selected row, and never on a swatch whose disable flag is
            // set.
            if (selectedPosition == holder.layoutPosition && !item.disable) {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble)
                        .visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble)
                        .visibility = View.GONE
            }
            // A swatch whose disable flag is set shows an image resource instead of its color.
            if (item.disable) {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                        .setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(item.color)
            }
        }
    }


    interface ColorSelectListener {
        fun onColorSelected(colorBean: ColorBean)
    }
}
