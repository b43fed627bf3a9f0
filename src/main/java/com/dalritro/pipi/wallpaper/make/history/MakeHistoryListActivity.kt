/*
 * Shows a back button and a tab strip over a swipeable pager of make-history pages: video, picture
 * and, for users who are not logged in, a landing page. initFragments builds the fragment list and
 * viewPagerAdapter. initViewPager then sets that adapter and links tabs to pages through
 * TabLayoutMediator, so initFragments must run first or reading the lateinit adapter throws. The
 * tab listener swaps the marker visibility and text color as the selection changes.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import unnamed.AppStateManager
import unnamed.KeyedTextHelper

class MakeHistoryListActivity : BaseActivity() {

    /**
     * Filled once in initFragments, and its order is the page order, with index 0 the video page.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * One title for each possible page; it must end up the same length as fragments, because
     * titles[position] is read for every page.
     */
    private val titles = mutableListOf(
        KeyedTextHelper.resolveText(""),
        KeyedTextHelper.resolveText(""),
        KeyedTextHelper.resolveText("")
    )

    lateinit var tabLayoutMediator: TabLayoutMediator

    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

    override fun initViewPager() {
        super.initViewPager()
        if (AppStateManager.instance.isLoggedIn()) {
            // A logged-in user gets no landing page, so one title is dropped to keep the title
            // count equal to the two fragments.
            titles.remove(KeyedTextHelper.resolveText(""))
        }
        vpMine.adapter = viewPagerAdapter
        // There are at most three pages, so keeping two on each side holds every page once it has
        // been created.
        vpMine.offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab, position ->
            val view = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            view.findViewById<android.widget.TextView>(R.id.tvTabItem).text = titles[position]
            view.tag = position
            // The first tab gets the selected look when it is built, matching the pager's starting
            // page; later changes go through the listener.
            if (position == 0) {
                // 默认选中
                view.findViewById<android.widget.TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val selectColor = Color.parseColor(
                    KeyedTextHelper.resolveText("")
                )
                // 选中颜色
                view.findViewById<android.widget.TextView>(R.id.tvTabItem).setTextColor(selectColor)
            }
            tab.customView = view
        }
        // attach() runs the lambda above for each page, so the tabs exist only after this call.
        tabLayoutMediator.attach()

    }

    override fun initListeners() {
        super.initListeners()
        imgBack.setOnClickListener { finish() }
        // Only two looks: selecting shows the marker and applies the select color, unselecting
        // hides the marker and applies the unselect color, and reselecting changes nothing.
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    val selectMarkerView = it.findViewById<android.widget.TextView>(R.id.tvSelectView)
                    selectMarkerView.visibility = View.VISIBLE
                    val selectColor = Color.parseColor(
                        KeyedTextHelper.resolveText("")
                    )
                    // 选中颜色
                    tab.customView?.findViewById<android.widget.TextView>(R.id.tvTabItem)
                        ?.setTextColor(selectColor)
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    val selectMarkerView = it.findViewById<android.widget.TextView>(R.id.tvSelectView)
                    selectMarkerView.visibility = View.INVISIBLE
                    val unselectColor =
                        Color.parseColor(KeyedTextHelper.resolveText(""))
                    // 未选中颜色
                    tab.customView?.findViewById<android.widget.TextView>(R.id.tvTabItem)
                        ?.setTextColor(unselectColor)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun initFragments() {
        super.initFragments()
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        // The landing page is added only when the user is not logged in, which matches the title
        // removed in initViewPager.
        if (!AppStateManager.instance.isLoggedIn()) {
            fragments.add(MakeHistoryLandingFragment())
        }
        viewPagerAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }
}
