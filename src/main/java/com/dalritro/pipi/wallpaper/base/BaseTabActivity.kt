/*
 * Builds a tab screen whose pages and tabs come from a list of CategoryBean. loadData calls
 * loadCategories, and updateCategories takes the resulting list, creates a fragment per category
 * through the two abstract factories, hands the fragments to the ViewPager2 adapter and
 * re-attaches the TabLayoutMediator, which inflates a custom tab view per category. setupListeners
 * joins the more-options popup, the tab layout and the no-network view: a popup choice selects
 * that tab, selection recolours the tab and records selectedTab, and tapping the no-network view
 * calls loadCategories again.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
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

/**
 * 带Tab的Activity基类
 * 用于实现包含标签页的Activity
 */
abstract class BaseTabActivity : BaseActivity() {

    /**
     * This map is used only by the findCachedView and clearViewCache overrides below.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Position last reported by onTabSelected; the popup is opened with it preselected. Starts at
     * 0.
     */
    var selectedTab = 0

    /**
     * Lazy, so the adapter is built with the fragments list on first access; updateCategories
     * passes the list again before notifying.
     */
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }
    /**
     * Created on first use, which needs the layout to contain baseTabOptions and baseTabViewPager;
     * the casts throw if either is missing. Positions at or past categories.size get no custom
     * view.
     */
    val mediator: TabLayoutMediator by lazy {
        TabLayoutMediator(findCachedView(R.id.baseTabOptions) as MinAbleTabLayout, findCachedView(R.id.baseTabViewPager) as ViewPager2) { tabs: TabLayout.Tab, position: Int ->
            if (position < categories.size) {
                val tabView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_homt_tab_item, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = categories[position].name
                tabView.tag = position
                tabs.customView = tabView
            }
        }
    }

    /**
     * Cleared and refilled in place, so the popup and the mediator callback keep reading the same
     * list object.
     */
    var categories = arrayListOf<CategoryBean>()


    override fun setupViewPager() {
        super.setupViewPager()
        (findCachedView(R.id.baseTabViewPager) as ViewPager2).let {
            it.adapter = adapter
            // Keeps two pages on each side of the current one alive instead of recreating them on
            // swipe.
            it.offscreenPageLimit = 2
        }

    }

    /**
     * The loop finds the first category with defaultShow; for flags false, false, true, true it
     * stops with index 2. If none is set, index stays 0 and the first tab is shown.
     */
    fun updateCategories(list: ArrayList<CategoryBean>) {
        var index = 0
        var redirectIndex = 0
        for (category in list) {
            if (category.defaultShow) {
                index = redirectIndex
                break
            }
            redirectIndex++
        }


        categories.clear()
        categories.addAll(list)
        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setTabs(categories)

        // Detaching before the adapter changes and attaching after makes the mediator rebuild the
        // tabs for the new page count.
        mediator.detach()


        // Only the category at index gets createSelectedFragment; every other one gets
        // createFragment.
        categories.forEachIndexed { index_, categoryBean ->
            if (index_ == index) {
                fragments.add(createSelectedFragment(categoryBean))
            } else {
                fragments.add(createFragment(categoryBean))
            }
        }

        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()

        (findCachedView(R.id.baseTabViewPager) as ViewGroup?)?.post {
            (findCachedView(R.id.baseTabViewPager) as ViewPager2?)?.setCurrentItem(index, false)
        }

        // Hides the no-network view once categories arrive; the !! throws if the layout lacks
        // baseTabNoNetRoot.
        findCachedView(R.id.baseTabNoNetRoot)!!.visibility = View.GONE
    }


    abstract fun createFragment(categoryBean: CategoryBean): BaseFragment

    var fragments: MutableList<Fragment> = mutableListOf()

    fun showNoNet() {
        findCachedView(R.id.baseTabNoNetRoot)!!.visibility = View.VISIBLE
    }

    override fun setupListeners() {
        super.setupListeners()
        (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).setOnClickListener {
            (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout)
                .setPositionAndNotify(selectedTab)
                .visibility = View.VISIBLE
        }
        (findCachedView(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.withOnSelectListener(
            object : CategorySelectListener {
                // The popup's choice is forwarded to the tab layout, so onTabSelected below
                // updates the colours and selectedTab.
                override fun onSelect(index: Int) {
                    (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).selectTab(
                        (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).getTabAt(index)
                    )
                }
            })
        (findCachedView(R.id.baseTabOptions) as MinAbleTabLayout).addOnTabSelectedListener(object
            : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without the custom view, at positions past categories, are skipped here and
                // in onTabUnselected.
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            this@BaseTabActivity,
                            R.color.text_color_sel_home_tab
                        )
                    )
                }
                // Stored so the popup can be opened on the current tab.
                this@BaseTabActivity.selectedTab = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            this@BaseTabActivity,
                            R.color.text_color_no_sel_home_tab
                        )
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
        // The no-network view doubles as a retry button; a successful load then hides it through
        // updateCategories.
        findCachedView(R.id.baseTabNoNetRoot)!!.setOnClickListener {
            loadCategories()
        }
    }

    abstract fun createSelectedFragment(categoryBean: CategoryBean): BaseFragment

    /** requests the categories that become the tabs; again from the no-network view */
    abstract fun loadCategories()

    /**
     * Categories are requested after the base class has done its own loading.
     */
    override fun loadData() {
        super.loadData()
        loadCategories()
    }

    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
