/*
 * Shows wallpaper categories as a tab strip linked to a ViewPager2, with one
 * NatureHomeItemFragment page per category. initData creates the presenter and the adapter, and
 * setupViewPager creates tabMediator. Both must run before onCategoriesLoaded, because that method
 * uses both lateinit fields. When the presenter delivers categories, the mediator is detached, the
 * shared categories and fragments lists are refilled, and the mediator is reattached so the tabs
 * are rebuilt. The tab listener and the mediator callback both restyle each tab's custom view
 * through updateTabStyle.
 */
package com.telvalio.tcbz.nature

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.drawable.DrawableCreator
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.OrangeLayoutTabItemNatureBinding
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment

import kotlinx.android.synthetic.main.orange_fragment_wallpaper.*

import unnamed.CategoryGridView
import unnamed.DensityUtil
import unnamed.KeyedTextHelper

/**
 * 请求分类结果并处理标签交互，每个分类交给一个 NatureHomeItemFragment 展示
 */
class OrangeWallpaperFragment : BaseFragment(), CategoryGridView {

    /**
     * Written by the tab listener with the index of the last tab that was selected.
     */
    var selectedPosition = 0

    lateinit var presenter: HomePresenter

    /**
     * Passed both to the category request and to each page's withMode, so it must be set through
     * withInitialPage before categories load.
     */
    var initialPage = 0

    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator

    /**
     * The mediator callback reads tab labels from this list by position, so it must be filled
     * before attach.
     */
    private val categories = ArrayList<CategoryBean>()
    private val fragments = mutableListOf<Fragment>()

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
        // The adapter is given the same fragments list that onCategoriesLoaded appends to.
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun loadCategories() {
        super.loadCategories()
        presenter.requestCategories(initialPage)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        vpHome.apply {
            adapter = this@OrangeWallpaperFragment.adapter
            // Keeps two pages on each side of the current page alive.
            offscreenPageLimit = 2
        }
        // Runs once for each tab when the mediator attaches. The size check skips positions that
        // have no matching category.
        tabMediator = TabLayoutMediator(tbCategory, vpHome) { tab, position ->
            if (position < categories.size) {
                context?.let {
                    val item = OrangeLayoutTabItemNatureBinding.inflate(LayoutInflater.from(it), null, false)
                    item.tabText.text = categories[position].name
                    item.tabText.tag = position
                    tab.customView = item.root
                    // Only tab 0 starts highlighted. A later selection restyles tabs through the
                    // listener.
                    updateTabStyle(tab, position == 0)
                }
            }
        }
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        // The first category with defaultShow wins. With flags at indices 2 and 4, index 2 is
        // chosen, and with no flags the choice stays 0.
        var selectedTabPosition = 0
        for (i in list.indices) {
            if (list[i].defaultShow) {
                selectedTabPosition = i
                break
            }
        }

        categories.clear()
        categories.addAll(list)
        // Detaching before the adapter changes lets attach rebuild every tab from the new
        // categories.
        tabMediator.detach()

        for (i in list.indices) {
            fragments.add(
                NatureHomeItemFragment()
                    .withCategory(list[i])
                    .withMode(initialPage)
            )
        }

        adapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()

        // 等页面布局完成后再切到默认显示的分类
        vpHome?.post {
            // Passing false jumps straight to the page with no scroll animation.
            vpHome?.setCurrentItem(selectedTabPosition, false)
        }
    }

    override fun setupTabListener() {
        super.setupTabListener()
        tbCategory
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view have nothing to restyle.
                    if (tab.customView == null) return
                    updateTabStyle(tab, true)
                    selectedPosition = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    updateTabStyle(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
    }

    /**
     * Selected tabs get a filled 6dp rounded highlight and bold white text. Unselected tabs get a
     * white background and normal-weight coloured text.
     */
    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        tab.customView?.let { view ->
            view.findViewById<View>(R.id.view_selected).apply {
                background = DrawableCreator.Builder()
                    .setSolidColor(if (selected) Color.parseColor(KeyedTextHelper.decode("")) else Color.WHITE)
                    .setCornersRadius(DensityUtil.dpToPx(6, context))
                    .build()
            }

            view.findViewById<TextView>(R.id.tvTab).apply {
                setTextColor(if (selected) Color.WHITE else Color.parseColor(KeyedTextHelper.decode("")))
                typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
            }
        }
    }

    override fun onPageChanged(position: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.orange_fragment_wallpaper

    /**
     * Returns this so the call can be chained when the fragment is created.
     */
    fun withInitialPage(page: Int): OrangeWallpaperFragment {
        this.initialPage = page
        return this
    }
}
