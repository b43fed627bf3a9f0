/*
 * Shows two child pages, a MagicFragment and a LandingWallpaperFragment, in a ViewPager2 with a
 * tab strip and an add button. initPages builds the page list and its adapter. setupViewPager
 * binds that adapter and lets a TabLayoutMediator inflate a custom view for each tab.
 * initListeners restyles tabs as the selection changes and records the selected index in
 * tabPosition. The adapter is lateinit, so initPages must run before setupViewPager reads it, or
 * the access throws.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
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
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import unnamed.StringDecoder

class EffectsFragment : BaseFragment() {

    //用于存储Fragment的集合
    private var fragments: MutableList<Fragment> = ArrayList()
    /**
     * One title per page, indexed by tab position, so the order must match the order the fragments
     * are added in initPages.
     */
    private var titles: ArrayList<String> = arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * Index of the last selected tab. It starts at 0 to match the first tab, and only
     * onTabSelected changes it.
     */
    private var tabPosition = 0
    //TabLayout的中介
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var adapter: ViewPagerFragmentAdapter

    override fun getLayoutId(): Int = R.layout.layout_fragment_effects

    override fun initPages() {
        super.initPages()
        // The order of these adds fixes the page positions: 0 is MagicFragment and 1 is
        // LandingWallpaperFragment.
        fragments.add(MagicFragment())
        fragments.add(LandingWallpaperFragment())
        //创建适配器
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        //将适配器与ViewPager进行绑定
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // With only two pages, a limit of 2 keeps the page that is off screen alive, so swiping
        // back does not rebuild it.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // The callback runs once per page when the mediator attaches. A tab at a position with no
        // title, or built while the fragment has no context, keeps the default look with no custom
        // view.
        tabLayoutMediator = TabLayoutMediator(requireView().findViewById(R.id.tbHome), requireView().findViewById(R.id.vpHome)) { tab, position ->
            if (position < titles.size) {
                context?.let {
                    val tabItemLayout =
                        LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, null)
                    val title = titles[position]
                    tabItemLayout.findViewById<TextView>(R.id.tvTabItem).text = title
                    // The position is stored as the view's tag, so code holding only the custom
                    // view can find its tab index.
                    tabItemLayout.tag = position
                    tab.customView = tabItemLayout
                    // The first tab gets the selected look up front, with a visible indicator,
                    // 24sp text and the selected colour, the same as onTabSelected applies. It
                    // therefore looks selected before any selection event fires.
                    if (position == 0) {
                        tabItemLayout.findViewById<ImageView>(R.id.imgTabItem).visibility =
                            View.VISIBLE
                        tabItemLayout.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextSize(24.0f)
                        tabItemLayout.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_color_sel_home_tab
                            )
                        )
                    }
                }
            }
        }

        // Attaching creates the tabs and runs the callback above for each page.
        tabLayoutMediator?.attach()
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.imgAdd).apply {
            setOnClickListener {
                startActivity(Intent(requireContext(),MakeSelectorActivity::class.java))
            }
        }

        // A selected tab gets a visible indicator, 24sp text and the selected colour. An
        // unselected tab gets a hidden indicator, 18sp text and the unselected colour.
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab with no custom view returns here before the styling, so its position is
                // also never written to tabPosition.
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.VISIBLE
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextSize(24.0f)
                    tab.customView?.let {

                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_color_sel_home_tab
                            )
                        )
                    }
                }
                setTabPosition(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout
                    // does not shift as the selection moves.
                    it.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.INVISIBLE
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextSize(18.0f)
                    tab.customView?.let {

                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_color_no_sel_home_tab
                            )
                        )
                    }
                } ?: return
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Tapping the no-network area calls loadData again as a retry.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getTabPosition() = tabPosition


    fun setTabPosition(tabPosition: Int) {
        this.tabPosition = tabPosition
    }

}
