/*
 * Shows a row of category tabs linked to a ViewPager2 that holds one wallpaper list fragment per
 * category, built once the presenter reports the categories. initPresenter creates the presenter
 * and the adapter, and initViews uses both, so it must run after initPresenter. initViews binds
 * the pager and creates the tab mediator, loadData requests categories for pageMode, and
 * onCategoriesLoaded fills the shared fragments list and attaches the mediator. Selecting a tab
 * reads the category index from its custom view's tag, restyles the tab, logs an event and
 * notifies the visible child fragment. A category pop-up selects tabs by index, and a no-network
 * layout appears on error and reloads when tapped.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdOpenStateEvent
import unnamed.CategoryGridView
import unnamed.CategorySelectListener
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * Home内容模块主Fragment - 横滑TabLayout + ViewPager2 + Fragment切换组合
 * pageMode 由外部传入
 */
class HomeFragment : BaseFragment(), CategoryGridView {

    /**
     * Mode sent to the presenter and to each child as its content type; 0 and 1 also choose the
     * tracking branch in refreshOnResume and the position value in handleError.
     */
    var pageMode = 0
    /**
     * Last selected tab index, used to preset the pop-up's highlighted entry.
     */
    var selectedTabPosition = 0
    lateinit var presenter: HomePresenter
    /**
     * Same order as the tabs and fragments, so one index addresses all three.
     */
    private val categories = ArrayList<CategoryBean>()
    /**
     * The adapter receives this same list, so entries appended in onCategoriesLoaded become pages
     * after notifyDataSetChanged.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Set to the first category on load, then from each selected tab's tag; null when that tag is
     * past the end of categories.
     */
    var selectedCategory: CategoryBean? = null

    override fun getLayoutId() = R.layout.layout_fragment_home

    override fun initPresenter() {
        super.initPresenter()
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns this so the mode can be set in the same expression that creates the fragment.
     */
    fun withPageMode(mode: Int): HomeFragment {
        pageMode = mode; return this
    }

    private fun isDefaultPageMode() = pageMode == 0

    override fun refreshOnResume() {
        super.refreshOnResume()
        // Logs only when the main tab matches this fragment's mode: selectedTab 1 with pageMode 1
        // takes the second branch, while selectedTab 0 with pageMode 1 logs nothing.
        if (MainFragment.selectedTab == 0 && pageMode == 0) {
            EventTracker.track(
                KeyedTextHelper.decode(""), EventTracker.createParams(
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    action = KeyedTextHelper.decode(""),
                    content = selectedCategory?.name ?: "",
                    position = KeyedTextHelper.decode("")
                )
            )
        } else if (MainFragment.selectedTab == 1 && pageMode == 1) {
            EventTracker.track(
                KeyedTextHelper.decode(""), EventTracker.createParams(
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    action = KeyedTextHelper.decode(""),
                    content = selectedCategory?.name ?: "",
                    position = KeyedTextHelper.decode("")
                )
            )
        }
    }

    /** 滚动到指定名称的分类 */
    fun scrollToCategory() {
        // Jumps without animation to the first matching category and stops; leaves the pager as it
        // is if none match.
        for ((idx, cat) in categories.withIndex()) {
            if (KeyedTextHelper.decode("") == cat.name) {
                view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(idx, false)
                return
            }
        }
    }

    private fun currentFragment(): BaseFragment? {
        return try {
            // Returns null rather than throwing when the view is gone (requireView throws) or no
            // tab is selected (position -1 makes the index throw).
            val pos = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            if (pos >= fragments.size) null else fragments[pos] as? BaseFragment
        } catch (e: Exception) {
            null
        }
    }

    override fun refreshCurrentFragment() {
        currentFragment()?.onTabShown()
    }

    override fun loadData() {
        super.loadData(); presenter.requestCategories(pageMode)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // Created unattached; attach happens in onCategoriesLoaded once pages exist, calling
        // configureTab for each position.
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position -> configureTab(this@HomeFragment,
            tab,
            position
        ) }
    }

    override fun handleError(code: Int) {
        EventTracker.track(
            KeyedTextHelper.decode(""), EventTracker.createParams(
                KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                position = when (pageMode) {
                    // Only modes 0 and 1 get a position value; any other mode sends an empty one.
                    0 -> KeyedTextHelper.decode("")
                    1 -> KeyedTextHelper.decode("")
                    else -> ""
                }
            )
        )
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE
        // Picks the first category flagged defaultShow, else 0; for [A, B default, C default] it
        // picks 1.
        var position = 0
        for ((idx, it) in list.withIndex()) {
            if (it.defaultShow) {
                position = idx; break
            }
        }
        categories.clear(); categories.addAll(list)
        // Always the first category, even when another one is the default, until a tab selection
        // replaces it.
        if (list.isNotEmpty()) selectedCategory = list[0]
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.setTabs(list)
        for (c in list) {
            fragments.add(WallpaperListFragment().withCategory(c).withContentType(pageMode))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        // Attached after the adapter is filled so one tab is created per fragment.
        tabLayoutMediator.attach()
        // Deferred with post so the page change runs after the pager has taken in its new items.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(position, false)
        }
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<ImageView>(R.id.imgHomeMore).setOnClickListener { showCategoryPop(this@HomeFragment,
            it) }
    }

    override fun setupTabs() {
        super.setupTabs()
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.withOnSelectListener(object :
            CategorySelectListener {
            // Maps a pop-up index to a tab; getTabAt returns null for an index outside the tabs.
            override fun onSelect(index: Int) {
                requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectTab(
                    requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).getTabAt(index)
                )
            }
        })
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view were never configured and are skipped.
                if (tab.customView == null) return
                try {
                    // Tab 的 tag 中保存的是分类下标
                    val pos = tab.customView?.tag ?: throw NullPointerException(KeyedTextHelper.decode(""))
                    val position = pos as Int
                    selectedCategory = if (position < categories.size) categories[position] else null
                } catch (_: Exception) {
                }
                // Reused here to log the newly selected category.
                refreshOnResume()
                tab.customView?.also { view ->
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.black))
                    view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                selectedTabPosition = tab.position
                // Runs after selectedTabPosition is updated so the newly shown child receives
                // onTabShown.
                refreshCurrentFragment()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.also { view ->
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
                    view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Tapping the no-network layout requests categories again.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot)
            .setOnClickListener { loadData() }
    }

    companion object {
        /**
         * Logs the tap, then shows the pop-up with the current tab marked.
         */
        private fun showCategoryPop(f: HomeFragment, v: View) {
            EventTracker.track(
                KeyedTextHelper.decode(""), EventTracker.createParams(
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    position = KeyedTextHelper.decode(if (f.pageMode == 0) "" else "")
                )
            )
            f.requireView().findViewById<CategoryPopLayout>(R.id.categoryPopLayout).setPositionAndNotify(
                f.selectedTabPosition).setVisibility(View.VISIBLE)
        }

        private fun configureTab(f: HomeFragment, tab: TabLayout.Tab, position: Int) {
            // Leaves the tab without a custom view when the position has no category or the
            // fragment is detached.
            if (position >= f.categories.size || f.context == null) return
            val name = f.categories[position].name
            var v: View? = null
            f.context?.also {
                v = LayoutInflater.from(it).inflate(R.layout.tab_item_common, null)
            }
            v?.run {
                findViewById<TextView>(R.id.tvTabItem)?.setText(name)
                // Read back as an Int by onTabSelected to find the category.
                tag = position
                // Position 0 starts in the selected style; the other tabs keep the layout's
                // default look until tab listeners restyle them.
                if (position == 0) {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(f.requireContext(),
                        R.color.black))
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
            tab.setCustomView(v)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: AdOpenStateEvent) {
    }
}
