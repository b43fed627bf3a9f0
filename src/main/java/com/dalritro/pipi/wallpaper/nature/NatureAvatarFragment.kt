/*
 * Shows a tabbed, swipeable set of avatar category pages: loading asks the presenter for
 * categories with the argument 7, and when they arrive a TabLayoutMediator links the tab strip to
 * the ViewPager2 while one AvatarListFragment per category is handed to the pager adapter. Every
 * list fragment shares one selection-state object, so the switch toggle pushes a 0 or 1 to all
 * pages through a single call. The current page is told it is showing when a tab is selected and
 * whenever the host activity resumes, through an observer added in initEvent and removed in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.nature_fragment_avatar_personalized.*
import unnamed.AvatarDownloadHelper
import unnamed.CategoryGridView
import unnamed.KeyedTextHelper

/**
 * 个性化 分类列表页面。
 */
class NatureAvatarFragment : BaseFragment(), CategoryGridView {

    /**
     * Built on first access, which is the call in loadData; it is given this fragment, which
     * implements CategoryGridView.
     */
    private val homePresenterLazy: Lazy<HomePresenter> = lazy {
        HomePresenter(this)
    }

    private val pagerAdapterLazy: Lazy<ViewPagerFragmentAdapter> = lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * One lazily built instance, so the object passed to addObserver in initEvent is the same one
     * passed to removeObserver in onDestroy.
     */
    private val activityObserverLazy: Lazy<LifecycleObserver> = lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                refreshCurrentFragment()
            }
        }
    }

    private val pagerAdapter: ViewPagerFragmentAdapter
        get() = pagerAdapterLazy.value

    private val activityObserver: LifecycleObserver
        get() = activityObserverLazy.value

    private val homePresenter: HomePresenter
        get() = homePresenterLazy.value

    /**
     * A single instance is handed to every AvatarListFragment as its callback, so one switch
     * toggle reaches all category pages.
     */
    private val selectionState = AvatarDownloadHelper()

    override fun getLayoutId(): Int = R.layout.nature_fragment_avatar_personalized

    override fun initListeners() {
        super.initListeners()
        llSwitch.setOnClickListener { onSwitchClick(it) }
        // Selecting a tab shows its indicator and notifies the newly current page; unselecting
        // only hides the old tab's indicator; reselecting does nothing.
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                updateTabSelection(tab, true)
                refreshCurrentFragment()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                updateTabSelection(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
    }

    override fun initViews() {
        super.initViews()
        vpCategory.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // categories does not recreate their fragments.
        vpCategory.offscreenPageLimit = 3
    }

    override fun loadData() {
        super.loadData()
        homePresenter.requestCategories(7)
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        // For each position the mediator inflates a custom tab view, writes the category name
        // (empty text when the name is null) and shows the indicator only at position 0, the
        // pager's starting page.
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            val category = categories[position]
            val tabView =
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_homt_tab_item_nature, null)
            tabView?.findViewById<TextView>(R.id.tvTab)?.let {
                it.text = category.name ?: ""
            }
            tab.customView = tabView
            updateTabSelection(tab, position == 0)
        }.attach()

        // One page per category in the same order, so tab i and page i both refer to
        // categories[i]; three categories give three tabs and three list fragments.
        val fragments = ArrayList<Fragment>()
        categories.forEach { category ->
            fragments.add(AvatarListFragment().apply {
                this.category = category
                callback = selectionState
            })
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
    }

    override fun onPageChanged(position: Int) = Unit

    override fun initEvent() {
        super.initEvent()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    /**
     * Flips the switch's selected state, updates its label, then sends 1 when selected or 0 when
     * not to the shared selection state.
     */
    private fun onSwitchClick(view: View) {
        tvSwitch.isSelected = !tvSwitch.isSelected
        tvSwitch.text = KeyedTextHelper.resolveText(if (tvSwitch.isSelected) "" else "")
        selectionState.notifyPositionChanged(if (tvSwitch.isSelected) 1 else 0)
    }

    private fun updateTabSelection(tab: TabLayout.Tab, isSelected: Boolean) {
        // Tabs with no custom view are skipped; otherwise the vSelected marker inside it is shown
        // or hidden.
        val customView = tab.customView ?: return
        customView.findViewById<BLView>(R.id.vSelected).isVisible = isSelected
    }

    /**
     * Runs on tab selection and on the activity's onResume; it returns early when the pager view
     * is gone or the current index is not below the adapter's item count, such as index 0 with a
     * count of 0, and an Exception is only printed, not thrown.
     */
    override fun refreshCurrentFragment() {
        try {
            if (vpCategory == null) return
            val index = vpCategory.currentItem
            if (index >= pagerAdapter.itemCount) {
                return
            }
            // Only a BaseFragment result gets onPageShow; anything else is ignored.
            pagerAdapter.createFragment(vpCategory.currentItem).let {
                (it as? BaseFragment)?.onPageShow()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
