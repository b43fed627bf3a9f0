/*
 * Builds a two-tab background picker inside the given view. initData creates two
 * ThemeBgItemFragment pages, of type 0 and type 1, that share the same ThemeBean, and hands them
 * to the adapter. initView connects the ViewPager2 to the tab layout with inflated custom tab
 * views, and initListeners restyles those views as the selection changes. Each page's callback
 * first clears the other page's selection and then forwards the chosen ThemeWallpaperBean to the
 * outer callback, so a pick in one list clears any pick in the other.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean

import unnamed.BaseView
import unnamed.Callback3
import unnamed.KeyedTextHelper

/**
 * 背景设置
 */
class ThemeBgView(
    var activity: AppCompatActivity,
    var view: View,
    var bean: ThemeBean,
    var callback: Callback3<ThemeWallpaperBean>,
) : BaseView() {

    /**
     * Kept as properties so each fragment's callback can reach its sibling; both stay null until
     * initData creates them.
     */
    var fragment0: ThemeBgItemFragment? = null
    var fragment1: ThemeBgItemFragment? = null

    /**
     * Pages in tab order: index 0 is the type 0 fragment and index 1 is the type 1 fragment.
     */
    private val fragmentList: ArrayList<Fragment> by lazy {
        arrayListOf()
    }
    /**
     * One label per page; the tab mediator only builds a custom view for positions below
     * titles.size.
     */
    var titles: List<String> = listOf(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""))

    var adapter = ViewPagerFragmentAdapter(activity)

    /**
     * Property initializers and init blocks run in declaration order, so titles and adapter are
     * already set when execute() runs.
     */
    init {
        execute()
    }

    override fun onDestroy() {

    }

    override fun initView() {
        view.findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        // Swiping is turned off, so pages change only by tapping tabs.
        view.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false

        TabLayoutMediator(
            view.findViewById<MinAbleTabLayout>(R.id.tabLayout), view.findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            if (position < titles.size) {
                val inflate = LayoutInflater.from(activity).inflate(R.layout.tab_theme_bg, null)
                inflate.findViewById<TextView>(R.id.tvTabItem).text = titles[position]
                inflate.tag = position
                // The first tab gets the same styling that onTabSelected applies, so it looks
                // selected before any listener call.
                if (position == 0) {
                    inflate.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                    inflate.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
                }
                tab.customView = inflate
            }
        }.attach()
    }

    override fun initData() {
        fragmentList.add(createFirstFragment())
        fragmentList.add(createSecondFragment())

        adapter.setFragments(fragmentList)
    }

    override fun initListeners() {

        view.findViewById<MinAbleTabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a title have no custom view, so there is nothing to restyle.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_201d16_c12)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(KeyedTextHelper.decode("")))

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                // Reverts the tab to a transparent background and the unselected text color.
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_transparent)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    private fun createFirstFragment(): Fragment {
        // Created once; later calls return the same instance with the same callback.
        if (fragment0 == null) {
            fragment0 = ThemeBgItemFragment()
            fragment0?.type = 0
            fragment0?.themeBean = bean
            // A pick in the type 0 list clears fragment1's selection and then notifies the outer
            // callback.
            fragment0?.callback = object : Callback3<ThemeWallpaperBean> {
                override fun call(bean: ThemeWallpaperBean) {
                    fragment1?.clearSelection()
                    callback.call(bean)
                }
            }
        }
        return fragment0!!
    }

    private fun createSecondFragment(): Fragment {

        if (fragment1 == null) {
            fragment1 = ThemeBgItemFragment()
            fragment1?.type = 1
            fragment1?.themeBean = bean
            // Mirrors the first page: a pick here clears fragment0's selection before forwarding
            // the bean.
            fragment1?.callback = object : Callback3<ThemeWallpaperBean> {
                override fun call(bean: ThemeWallpaperBean) {
                    fragment0?.clearSelection()
                    callback.call(bean)
                }
            }
        }
        return fragment1!!
    }
}
