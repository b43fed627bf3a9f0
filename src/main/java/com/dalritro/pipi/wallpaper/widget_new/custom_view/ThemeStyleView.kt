/*
 * Shows a horizontal row of two theme swatches and turns a click into a WidgetTheme for a
 * listener. Setup is deferred with post: the layout is inflated, clicks are bound, and the two
 * swatch strings are submitted. Each string is drawn as a solid background color.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme

import unnamed.KeyedTextHelper

//主题
class ThemeStyleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Stays null until setListeners is called, so clicks before then do nothing.
     */
    private var listener: ThemeSelectListener? = null

    /**
     * Returns a fixed pixel height from a dimension resource for the hosting panel, not the
     * measured height.
     */
    fun getLayoutHeight(): Int {
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)
    }

    private val adapter: ThemeStyleAdapter = ThemeStyleAdapter()

    init {
        // 初始化
        post {
            initRecyclerView()
            bindClickListener()
            submitThemes()
        }
    }

    /**
     * 初始化主题Recyclerview
     */
    private fun initRecyclerView() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_theme_style, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListener() {
        // Only index 0 maps to THEME1. Every other position maps to THEME2, and with two swatches
        // that is only index 1.
        adapter.setOnItemClickListener { _, _, position ->
            val currentTheme = if (position == 0) WidgetTheme.THEME1
            else WidgetTheme.THEME2
            listener?.onThemeSelected(currentTheme)
        }
    }


    fun setListeners(listener: ThemeSelectListener) {
        this.listener = listener
    }


    /**
     * Order matters: by the click mapping, the first string is the THEME1 swatch and the second is
     * the THEME2 swatch.
     */
    fun submitThemes() {
        val urlList = ArrayList<String>()
        urlList.add(KeyedTextHelper.resolveText(""))
        urlList.add(KeyedTextHelper.resolveText(""))
        adapter.setList(urlList)
    }

    inner class ThemeStyleAdapter :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_detail_customization_theme_style_item) {

        override fun convert(holder: BaseViewHolder, item: String) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // each item must be a valid color string or binding fails.
            holder.itemView.findViewById<ImageView>(R.id.themeStyleImageView)
                    .setBackgroundColor(Color.parseColor(item))
        }
    }

    interface ThemeSelectListener {
        fun onThemeSelected(widgetTheme: WidgetTheme)
    }
}
