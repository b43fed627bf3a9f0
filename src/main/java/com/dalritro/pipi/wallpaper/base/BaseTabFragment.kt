/*
 * Turns a list of categories into a tabbed pager with one fragment per category, shown in a
 * ViewPager2 whose tabs are linked by a TabLayoutMediator, plus a pop-up category picker that can
 * select tabs. setupHeaders wires the picker, tab and retry listeners, and setupPager installs the
 * adapter. setupTabs then rebuilds the categories and fragments, detaching and reattaching the
 * mediator around the adapter refresh. currentTabIndex is written by the tab listener and read by
 * the picker so it opens at the current tab.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CategorySelectListener

abstract class BaseTabFragment: BaseFragment() {

    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Created on first access with the current list; setupTabs passes the list again before each
     * refresh, so a list swapped in through setFragments is used from the next setupTabs call.
     */
    val pagerAdapter by lazy { ViewPagerFragmentAdapter(this).setFragments(fragments) }
    private var categories = ArrayList<CategoryBean>()
    abstract fun createFragment(cate: CategoryBean): BaseFragment
    abstract fun createSelectedFragment(cate: CategoryBean): BaseFragment
    abstract fun configureTab(tab: TabLayout.Tab, position: Int)
    abstract fun onCustomTabSelected(tab: TabLayout.Tab)
    abstract fun onCustomTabUnselected(tab: TabLayout.Tab)

    /**
     * Built on first access, which casts the looked-up views without a null check, so it must
     * first be touched once the fragment view exists.
     */
    val tabMediator by lazy {
        TabLayoutMediator(
            findCachedView(R.id.baseTabOptions) as MinAbleTabLayout,
            findCachedView(R.id.baseTabViewPager) as ViewPager2
        ) { tab, position -> configureTab(tab, position) }
    }
    /**
     * Changes only when a tab with a custom view is selected; it starts at 0.
     */
    private var currentTabIndex = 0


    override fun setupHeaders() {
        super.setupHeaders()
        (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).setOnClickListener {
            (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout).setPositionAndNotify(
                currentTabIndex
            ).setVisibility(View.VISIBLE)
        }
        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.withOnSelectListener(
            object : CategorySelectListener {
                // Selecting the tab here runs the tab listener below, which updates
                // currentTabIndex, and the mediator moves the pager to match.
                override fun onSelect(position: Int) {
                    (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).selectTab(
                        (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).getTabAt(position)
                    )
                }

            }
        )
        (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are skipped, so currentTabIndex is not updated for
                // them.
                if (tab.customView == null) return
                onCustomTabSelected(tab)
                currentTabIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                onCustomTabUnselected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The no-network view acts as a retry button.
        findCachedView(R.id.baseTabNoNetRoot)!!.setOnClickListener { loadData() }
    }

    override fun setupPager() {
        super.setupPager()
        (findCachedView(R.id.baseTabViewPager) as ViewPager2).setAdapter(pagerAdapter)
        (findCachedView(R.id.baseTabViewPager) as ViewPager2).setOffscreenPageLimit(2)
    }

    /**
     * The page to open is the first category with defaultShow, or 0 if none has it; for flags
     * [false, true, true] it is 1.
     */
    fun setupTabs(tabList: ArrayList<CategoryBean>) {
        var position = 0
        for (i in 0 until tabList.size) {
            val category = tabList[i]
            if (category.defaultShow) {
                position = i
                break
            }
        }
        categories.clear()
        categories.addAll(tabList)
        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setTabs(categories)
        // The mediator is detached before the adapter changes so that attach below builds tabs
        // from the new page count.
        tabMediator.detach()
        fragments.clear()
        for (i in 0 until categories.size) {
            if (i == position) {
                // Only the opening page gets the selected variant of the fragment.
                fragments.add(createSelectedFragment(categories[i]))
            } else {
                fragments.add(createFragment(categories[i]))
            }
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
        (findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.post {
            (findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.setCurrentItem(position, false)
        }
        // A successful tab setup hides the no-network view that showNoNet shows.
        findCachedView(R.id.baseTabNoNetRoot)!!.setVisibility(View.GONE)
    }

    fun showNoNet() {
        findCachedView(R.id.baseTabNoNetRoot)!!.setVisibility(View.VISIBLE)
    }

    fun getCategories(): ArrayList<CategoryBean> {
        // The live list is returned, so changes made by the caller also reach the picker and
        // setupTabs.
        return categories
    }

    fun getFragments(): List<Fragment> {
        return fragments
    }

    fun setFragments(fragments: MutableList<Fragment>) {
        this.fragments = fragments
    }

    fun setCurrentTabIndex(currentTabIndex: Int) {
        this.currentTabIndex = currentTabIndex
    }

    fun setCategories(categories: ArrayList<CategoryBean>) {
        this.categories = categories
    }

    fun getCurrentTabIndex(): Int {
        return currentTabIndex
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache drops views of the destroyed hierarchy, so later lookups query the
        // next view.
        clearViewCache()
    }

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // A missing view is not cached, so a later call looks it up again.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
