/*
 * Hosts two NatureHomeFragment pages, in modes 0 and 1, inside a ViewPager2, tied to a TabLayout
 * by TabLayoutMediator. initView sets up the pager and gives every tab a custom view with a title
 * and an indicator image. bindListeners shows the indicator on the tab being selected and hides it
 * on the tab being left. Both paths go through setTabIndicatorVisible, which depends on the custom
 * view that the mediator assigns.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.KeyedTextHelper

/**
 * @FileName:
 *          NatureWallpaperFragment.kt
 */
class NatureWallpaperFragment : BaseFragment() {

    /**
     * Built lazily on first access, in initView. Pages are added in order, so mode 0 is page 0 and
     * mode 1 is page 1, which matches the tab titles chosen by position.
     */
    private val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this).apply {
            val homeFragment1 = NatureHomeFragment().withMode(0)
            addFragment(homeFragment1)
            val homeFragment4 = NatureHomeFragment().withMode(1)
            addFragment(homeFragment4)
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        requireView()
            .findViewById<TabLayout>(R.id.tbHome)
            .apply {
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab ?: return
                        setTabIndicatorVisible(tab, true)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab ?: return
                        setTabIndicatorVisible(tab, false)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                })
            }
    }

    private fun setTabIndicatorVisible(tab: TabLayout.Tab, visible: Boolean) {
        // Tabs without a custom view are left unchanged. INVISIBLE keeps the indicator's space, so
        // the tab layout does not shift when the indicator toggles.
        val customView = tab.customView ?: return
        customView
            .findViewById<ImageView>(R.id.vTabItem)
            .visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_wallpaper_nature


    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // Swiping is off, so pages change only through the tabs.
        requireView().findViewById<ViewPager2>(R.id.vpHome).isUserInputEnabled = false
        TabLayoutMediator(
            requireView().findViewById(R.id.tbHome),
            requireView().findViewById(R.id.vpHome)
        ) { tab, position ->
            // Styling each tab here
            val tabTitle = when (position) {
                0 -> KeyedTextHelper.resolveText("")
                else -> KeyedTextHelper.resolveText("")
            }
            val c = LayoutInflater.from(context).inflate(
                R.layout.layout_wallpaper_tab_item_nature,
                null
            )
            c.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
            c.tag = position
            tab.customView = c
            // Page 0 is current when the pager is first attached, so only its indicator starts
            // visible.
            if (position == 0) {
                setTabIndicatorVisible(tab, true)
            } else {
                setTabIndicatorVisible(tab, false)
            }
        }.attach()
    }
}
