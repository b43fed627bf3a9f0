/*
 * Shows nature wallpaper categories as swipeable pages under a tab strip. initData creates the
 * presenter and the page adapter, loadData asks the presenter for categories in the current mode,
 * and the result arrives in onCategoriesLoaded, which adds one NatureHomeItemFragment per
 * category, refreshes the adapter, rebuilds the tabs and jumps to the category flagged
 * defaultShow. Tabs use inflated custom views that a selection listener restyles. initData must
 * run before initViews, which reads adapter, and initViews before onCategoriesLoaded, which uses
 * tabMediator.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home_nature.*
import unnamed.CategoryGridView

class NatureHomeFragment : BaseFragment(), CategoryGridView {
    lateinit var presenter: HomePresenter
    /**
     * Sent both to the category request and to every page fragment; 0 counts as the default mode.
     */
    private var mode: Int = 0
    /**
     * Written only by the tab selection listener and the setter, so it tracks the tab the user
     * last selected.
     */
    private var selectedTabIndex: Int = 0
    private val categories: ArrayList<CategoryBean> = ArrayList()

    private val fragments: MutableList<Fragment> = mutableListOf()
    lateinit var adapter: ViewPagerFragmentAdapter

    lateinit var tabMediator: TabLayoutMediator

    private fun isDefaultMode(): Boolean {
        return mode == 0
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun loadData() {
        super.loadData()
        presenter.requestCategories(mode)
    }

    override fun initViews() {
        super.initViews()
        vpHome.adapter = adapter
        // Keeps up to two pages on each side of the current one alive, so nearby categories are
        // not rebuilt when swiping.
        vpHome.offscreenPageLimit = 2
        // Only built here; it is attached in onCategoriesLoaded once the category names exist.
        tabMediator =
            TabLayoutMediator(tbHome, vpHome) { tab, position ->
                if (position < categories.size && context != null) {
                    val customView = LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
                    customView.findViewById<TextView>(R.id.tvTab).text = categories[position].name
                    customView.tag = position
                    tab.customView = customView
                    // Position 0 starts selected; the selection listener restyles tabs when the
                    // pager later moves to the default category.
                    updateTabStyle(tab, position == 0)
                }
            }
    }

    override fun bindTabListeners() {
        super.bindTabListeners()
        tbHome.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs left without a custom view by the mediator guard have nothing to restyle.
                if (tab.customView == null) return
                updateTabStyle(tab, true)
                selectedTabIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }

    private fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        // The selected style shows the indicator view with 16sp bold text, and the unselected
        // style hides it with 14sp normal text.
        val view = tab.customView ?: return
        view.findViewById<BLView>(R.id.vSelected).visibility =
            if (isSelected) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tvTab).apply {
            textSize = if (isSelected) 16f else 14f
            typeface = Typeface.defaultFromStyle(
                if (isSelected) Typeface.BOLD else Typeface.NORMAL
            )
        }
    }


    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        // The first category with defaultShow wins; for [A(false), B(true), C(true)] this gives 1,
        // and with no flag set it stays 0.
        var selectIndex = 0
        for (entry in categories.withIndex()) {
            if (entry.value.defaultShow) {
                selectIndex = entry.index
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        // Detaching first lets attach rebuild every tab from the new category list and adapter
        // contents.
        tabMediator.detach()

        for (category in categories) {
            this.fragments.add(NatureHomeItemFragment().withCategory(category).withMode(mode))
        }
        // The adapter receives the same list instance stored in fragments.
        adapter.setFragments(this.fragments).notifyDataSetChanged()

        tabMediator.attach()
        // 等待ViewPager2完成布局后立即设置页面，避免动画
        vpHome?.post {
            vpHome?.setCurrentItem(selectIndex, false)
        }
    }

    /**
     * Returns this so the mode can be set while creating the fragment, before loadData reads it.
     */
    fun withMode(mode: Int): NatureHomeFragment {
        this.mode = mode
        return this
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun getMode(): Int {
        return mode
    }

    fun getSelectedTabIndex(): Int {
        return selectedTabIndex
    }

    fun setSelectedTabIndex(index: Int) {
        selectedTabIndex = index
    }

    override fun initState() {
        super.initState()
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_nature

    /**
     * Error codes are ignored, so a failed load leaves the tabs and pages as they were.
     */
    override fun handleError(code: Int) {}
}
