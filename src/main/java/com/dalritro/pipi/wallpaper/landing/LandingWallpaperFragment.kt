/*
 * Shows a tab strip of wallpaper categories, each tab backed by a LandingItemFragment. loadData
 * asks HomePresenter for categories, and the reply arrives in onCategoriesLoaded, which passes the
 * list to setupTabs from BaseTabFragment, or in handleError, which shows the no-network view.
 * configureTab gives each tab a custom view, and the selected and unselected callbacks switch that
 * view's background and text color. Views are looked up through a per-view cache that is emptied
 * in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategoryView

class LandingWallpaperFragment : BaseTabFragment(), CategoryView {
    /**
     * Built lazily with this fragment as its view, so the presenter exists only once loadData
     * first runs.
     */
    private val homePresenter: HomePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout
    }

    override fun loadData() {
        homePresenter.requestCategories(4)
    }

    override fun createFragment(category: CategoryBean): BaseFragment {
        return LandingItemFragment(category)
    }

    override fun createSelectedFragment(category: CategoryBean): BaseFragment {
        return LandingItemFragment(category)
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        setupTabs(categories)
        // Hides the more-options icon when there are few tabs: 3 categories hides it, 5 leave it
        // showing. The count is read after setupTabs has run.
        if (getCategories().size <= 4) {
            (findCachedView(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
    }

    override fun handleError(errorMsgId: Int) {
        showNoNet()
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions beyond the category list get no custom view, and the selection callbacks then
        // skip them through their null checks.
        if (position < getCategories().size) {
            val category = getCategories()[position]
            val tabItemView = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
            tabItemView.findViewById<TextView>(R.id.tvTabItem)?.let {
                it.text = category.name
            }
            tabItemView.tag = position
            // Tab 0 is given the selected look when it is built, the same drawable and white text
            // as onCustomTabSelected, so the first tab starts out highlighted.
            if (position == 0) {
                tabItemView.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                tabItemView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
            tab.customView = tabItemView
        }
    }

    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            // Restores the light background and black text. Both callbacks depend on the inflated
            // tab layout holding a TextView with id tvTabItem.
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }
    }

    /**
     * Maps view ids to views of the current view hierarchy. It must be emptied when the view is
     * destroyed, or a recreated view would get views from the old hierarchy.
     */
    val cachedViews = mutableMapOf<Int, View>()
    
    // Looks a view up by id once and keeps it until the view cache is cleared.
    override fun findCachedView(id: Int): View? {
        return cachedViews.getOrPut(id) {
            // When there is no view or the id is not found, this returns null without storing
            // anything, so a later call tries the lookup again.
            view?.findViewById(id) ?: return null
        }
    }
    
    override fun clearViewCache() {
        cachedViews.clear()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView so no destroyed views stay cached.
        clearViewCache()
    }
}
