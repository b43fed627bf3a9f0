/*
 * Hosts a two-page ViewPager2 of HomeFragment instances (page modes 0 and 1) tied to a tab strip
 * through TabLayoutMediator. initPages builds the fragment list and adapter, and initTabs attaches
 * them. initListeners restyles tabs on selection and wires the add, retry and search buttons.
 * Refresh and visibility calls are forwarded to whichever page matches the tab strip's selected
 * position. The selected index is also kept in a companion field shared across instances.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class MainFragment : BaseFragment() {

    /**
     * Because selectedTab sits in the companion, every MainFragment instance reads and writes the
     * same value. Only onTabSelected updates it.
     */
    companion object {
        /**
         * 当前选中的tab
         */
        var selectedTab = 0
    }

    /**
     * Assigned in initTabs. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * Assigned in initPages. initTabs reads it, so initPages must run first.
     */
    lateinit var adapter: ViewPagerFragmentAdapter

    /**
     * The list has one title per page. The mediator callback ignores any position past its end.
     */
    private val tabTitles = arrayListOf(
        KeyedTextHelper.resolveText(""),
        KeyedTextHelper.resolveText(""),
    )

    /**
     * A fragment's index here equals its tab position. Index 0 is page mode 0 and index 1 is page
     * mode 1.
     */
    private var fragments = mutableListOf<Fragment>()

    /**
     * Uses the tab strip's selected position, not the pager's. If no tab is selected, the position
     * is -1: the size check passes, but fragments[-1] throws and the catch returns null. A missing
     * view from requireView also ends as null.
     */
    private fun getCurrentFragment(): BaseFragment? {
        return try {
            val tbHome: MinAbleTabLayout = requireView().findViewById(R.id.tbHome)
            val tabIndex = tbHome.selectedTabPosition
            if (tabIndex >= fragments.size) null else fragments[tabIndex] as? BaseFragment
        } catch (ignored: Exception) {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initPages() {
        super.initPages()

        fragments.apply {
            add(HomeFragment().withPageMode(0))
            add(HomeFragment().withPageMode(1))
        }
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Forwards visibility only when MainActivity reports tab index 0. Otherwise it returns without
     * touching the child.
     */
    override fun dispatchVisible() {
        val pagerPosition = MainActivity.getCurrentTabIndex()
        if (pagerPosition != 0) return
        getCurrentFragment()?.dispatchVisible()
    }

    /**
     * Jumps to the first page without animation. scrollToCategory is called only if that page is
     * in mode 0.
     */
    fun scrollToHomeTab() {
        requireView().findViewById<ViewPager2>(R.id.vpHome).setCurrentItem(0, false)
        val homeFragment = fragments[0] as HomeFragment?
        if (homeFragment != null && homeFragment.pageMode == 0) {
            homeFragment.scrollToCategory()
        }
    }

    override fun refreshCurrentFragment() {
        getCurrentFragment()?.refreshCurrentFragment()
    }

    override fun initTabs() {
        super.initTabs()

        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // With only two pages, a limit of 2 keeps both alive when switching.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2

        //设置每个tab的样式
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            if (position >= tabTitles.size) return@TabLayoutMediator
            // When the fragment is detached, context is null and the tab gets no custom view. The
            // selection listener then skips that tab.
            val context = context
            if (context != null) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.tab_item_main, null)
                val tvTitle = inflate.findViewById<TextView>(R.id.tvTabItem)
                tvTitle.text = tabTitles[position]
                inflate.tag = position
                tab.customView = inflate

                // Uses the same bold 22f and normal 18f styles as the selection listener, with tab
                // 0 drawn as selected.
                if (position == 0) {
                    tvTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tvTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                    tvTitle.textSize = 22f
                } else {
                    tvTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvTitle.setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                    tvTitle.textSize = 18f
                }


            }
        }


        // Attaching creates one tab per adapter item and runs the callback above for each.
        tabLayoutMediator.attach()

    }

    override fun initListeners() {
        super.initListeners()

        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            XPopup.Builder(requireContext())
                .asCustom(MakeWallpaperDialog(requireActivity()))
                .show()
        }

        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view return early, so selectedTab keeps its previous
                // value.
                if (tab.customView == null) return
                selectedTab = tab.position
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    it.findViewById<TextView>(R.id.tvTabItem).setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                    it.findViewById<TextView>(R.id.tvTabItem).textSize = 22f
                }
                // Both calls go through getCurrentFragment, which by now reads the newly selected
                // position.
                refreshCurrentFragment()

                dispatchVisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    it.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                    it.findViewById<TextView>(R.id.tvTabItem).textSize = 18f

                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Tapping the no-network area retries loading.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }

        requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener {
            // 上报搜索点击事件
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildParams(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
            // Logs the event first, then opens search. overridePendingTransition has to follow
            // startActivity for the custom animation to apply.
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The layout must contain the tbHome, vpHome, imgAdd, clNoNetRoot and flSearch views that this
     * class looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_main
    }
}
