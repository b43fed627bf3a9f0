/*
 * Lists a theme's widgets in a vertical RecyclerView and shows an underlined guide link that opens
 * the accessibility guide when tapped. The adapter is created lazily with themeBean, so themeBean
 * has to be assigned before initView first touches the adapter.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter
import unnamed.AccessibilityHelper
import unnamed.KeyedTextHelper

class ThemeSetWidgetItemFragment : BaseFragment() {

    var themeBean: ThemeBean? = null

    /**
     * The lazy block reads themeBean once, on first access; assigning a different theme later does
     * not reach the adapter.
     */
    val adapter by lazy { WidgetListAdapter(theme = themeBean) }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)
            // The qualified this is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@ThemeSetWidgetItemFragment.adapter
        }
        themeBean?.apply {
            // A null widgets list leaves the adapter with no items.
            widgets?.let {
                adapter.setList(it)
            }
        }

        // The guide text is underlined to mark it as tappable.
        SpanUtils.with(requireView().findViewById(R.id.tvGuide)).append(KeyedTextHelper.decode("")).setUnderline().create()
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            AccessibilityHelper.showGuide(requireContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_set_widget_item

}
