/*
 * Builds a screen of three tabs over a ViewPager2 of saved-wallpaper lists: two
 * HasSetWallpaperFragment pages with source types 0 and 1, then one HasSetGravityWallpaperFragment
 * page. readIntent stores the page to open first. setupViews builds the fragments and adapter,
 * links the TabLayout through TabLayoutMediator with inflated custom tab views, and posts the jump
 * to that page. bindListeners recolors each tab and shows or hides its underline as the selection
 * moves, so the posted jump relies on startPosition already being read.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import unnamed.KeyedTextHelper

class HasSetHistoryActivity : BaseActivity() {

    var startPosition: Int = 0

    /**
     * Maps view ids to views so repeated lookups skip findViewById; entries are never removed.
     */
    private val viewCache = mutableMapOf<Int, View>()

    // Views that are not found are not cached
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedViewOf(id: Int): T? =
        (viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }) as? T

    ///////////////////////////////////////////////////////////////////////////
    // variable
    ///////////////////////////////////////////////////////////////////////////

    var tabTitles = listOf<String>(
        KeyedTextHelper.getText(""),
        KeyedTextHelper.getText(""),
        KeyedTextHelper.getText("")
    )

    ///////////////////////////////////////////////////////////////////////////
    // fragment
    ///////////////////////////////////////////////////////////////////////////
    private val fragments = arrayListOf<Fragment>()
    /**
     * Null until setupViews builds it over the three fragments.
     */
    var pagerAdapter: ViewPagerFragmentAdapter? = null

    ///////////////////////////////////////////////////////////////////////////
    // function
    ///////////////////////////////////////////////////////////////////////////

    override fun readIntent() {
        super.readIntent()
        // Falls back to 0, the first tab, when the intent has no such extra.
        startPosition = intent.getIntExtra(KeyedTextHelper.getText(""), 0)
    }

    override fun getLayoutId(): Int  = R.layout.activity_has_set_history


    /**
     * Passing false jumps straight to the page without animating through the pages in between.
     */
    private fun setInitialPage(activity: HasSetHistoryActivity) {
        activity.findCachedViewOf<ViewPager2>(R.id.vpHasSet)!!.setCurrentItem(activity.startPosition, false)
    }

    private fun configureTab(activity: HasSetHistoryActivity, tab: TabLayout.Tab, i: Int) {
        // Positions with no matching title get no custom view, so the selection listener later
        // skips them.
        if (i < activity.tabTitles.size) {
            val customView =
                LayoutInflater.from(activity)
                    .inflate(R.layout.tab_has_set, null)
            customView.findViewById<TextView>(R.id.tvTabItem).text = activity.tabTitles[i]
            customView.tag = i
            // Tab 0 is styled as selected when it is built, matching the pager's initial page 0,
            // instead of waiting for a selection callback.
            if (i == 0) {
                customView.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(KeyedTextHelper.getText("")))
                customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
            tab.customView = customView
        }
    }

    override fun setupViews() {
        super.setupViews()
        findCachedViewOf<TextView>(R.id.tvTitle)!!.text = KeyedTextHelper.getText("")
        // The order of these three fragments must match tabTitles, since position i picks both the
        // page and its title.
        fragments.add(HasSetWallpaperFragment().withSourceType(0))
        fragments.add(HasSetWallpaperFragment().withSourceType(1))
        fragments.add(HasSetGravityWallpaperFragment())
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        findCachedViewOf<ViewPager2>(R.id.vpHasSet)!!.adapter = pagerAdapter
        // A limit of 3 keeps every page alive off screen, so switching tabs never recreates a
        // fragment.
        findCachedViewOf<ViewPager2>(R.id.vpHasSet)!!.offscreenPageLimit = 3
        // The mediator makes one tab per adapter page and calls configureTab for each; attach
        // needs the adapter set first, so this must follow the adapter assignment.
        TabLayoutMediator(
            findCachedViewOf<MinAbleTabLayout>(R.id.tbHasSet)!!,
            findCachedViewOf<ViewPager2>(R.id.vpHasSet)!!
        ) { tab, i -> configureTab(this, tab, i) }.attach()

        // Posting defers the jump until after this setup pass, once the pager and mediator are in
        // place.
        findCachedViewOf<ViewPager2>(R.id.vpHasSet)!!.post {
            setInitialPage(this)
        }
    }

    override fun afterViews() {
        super.afterViews()
    }

    override fun bindListeners() {
        super.bindListeners()
        // Selecting a tab colors its label and shows its underline, and unselecting reverses both,
        // so only the current tab carries the line.
        findCachedViewOf<MinAbleTabLayout>(R.id.tbHasSet)!!.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                if (tab.customView != null) {
                    tab
                        .customView
                        ?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(KeyedTextHelper.getText("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                if (tab.customView != null) {
                    tab
                        .customView
                        ?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(KeyedTextHelper.getText("")))
                    // GONE rather than INVISIBLE frees the underline's space in the tab layout.
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}

        })
    }

}
