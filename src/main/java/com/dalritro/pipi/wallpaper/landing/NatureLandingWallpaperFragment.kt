/*
 * A tabbed landing screen that asks a HomePresenter for categories when loadData runs and gets
 * them back through onCategoriesLoaded, which builds the tabs through the base class. Each
 * category becomes a NatureLandingItemFragment page. configureTab inflates a custom view for each
 * tab, and the selected and unselected callbacks switch that view's indicator image and text
 * colour. setupPager also sets up a title and a VIP entry whose click opens a VIP page and logs an
 * event.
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
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import unnamed.AppStateManager
import unnamed.CategoryGridView
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.VipNavigator

class NatureLandingWallpaperFragment : BaseTabFragment(),
    CategoryGridView {

    /**
     * Built lazily on first access, with this fragment passed in as its CategoryGridView callback.
     */
    private val presenter by lazy {
        HomePresenter(this)
    }

    override fun loadData() {
        // The argument 4 goes to the presenter unchanged, and the result arrives later in
        // onCategoriesLoaded.
        presenter.requestCategories(4)
    }

    override fun setupPager() {
        super.setupPager()
        requireView().findViewById<TextView>(R.id.tabNatureTitle).text = StringDecoder.decode("")
        val vip = requireView().findViewById<ImageView>(R.id.tabNatureVip)
        // The VIP entry is hidden once the state manager reports true
        vip.visibility = if (AppStateManager.isLoggedInCompany() != true) View.VISIBLE else View.GONE
        // A click first opens the VIP page, with the EventHelper tagged with a source page, and
        // then records a tracking event.
        vip.setOnClickListener {
            VipNavigator.openVipPage(
                requireContext(),
                EventHelper().apply { fromPage = StringDecoder.decode("") }
            )
            EventTracker.trackLubanEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
    }

    override fun onPageSelected(position: Int) {
        // Every page selection calls showNoNet, whatever the position.
        showNoNet()
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions with no matching category are skipped and keep the default tab view.
        if (position < getCategories().size) {
            val node = LayoutInflater.from(activity?.applicationContext)
                .inflate(R.layout.layout_homt_tab_item, null)
            val text = getCategories()[position].name
            node.findViewById<TextView>(R.id.tvTabItem).text = text
            node.tag = position
            tab.customView = node
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        setupTabs(categories)
        // With 3 or 4 categories the more-options icon is hidden, and with 5 or more it stays.
        if (getCategories().size <= 4) {
            requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility =
                View.GONE
        }
        // A single category hides the whole tab strip as well as the icon.
        if (getCategories().size == 1) {
            requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility =
                View.GONE
        }
    }

    override fun createFragment(category: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(category)
    }

    /**
     * Selected and regular pages are built the same way for a category.
     */
    override fun createSelectedFragment(category: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(category)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout_nature
    }

    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        tab.customView?.run {
            val eye = findViewById<ImageView>(R.id.imgTabItem)
            // The unselected handler sets this to INVISIBLE rather than GONE, so the tab keeps its
            // size either way.
            eye.visibility = View.VISIBLE
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(
                    ContextCompat.getColor(
                        activity?.applicationContext!!,
                        R.color.text_color_sel_home_tab
                    )
                )
        }
    }

    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.run {
            val eye = findViewById<ImageView>(R.id.imgTabItem)
            eye.visibility = View.INVISIBLE
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(
                    ContextCompat.getColor(
                        activity?.applicationContext!!,
                        R.color.text_color_no_sel_home_tab
                    )
                )
        }
    }

}
