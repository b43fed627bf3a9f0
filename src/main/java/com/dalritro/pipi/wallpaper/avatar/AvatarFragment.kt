/*
 * Shows avatar categories as tabs over a ViewPager2. loadData asks HomePresenter for categories,
 * and onCategoriesLoaded links the tab layout to the pager and builds one AvatarListFragment per
 * category. Every page fragment shares switchState as its callback, and the switch button pushes
 * its on/off state there and logs an event. Selecting a tab restyles it and refreshes the visible
 * page, and so does each resume of the host activity. Views are looked up through an id cache that
 * is cleared when the view hierarchy is destroyed.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AvatarDownloadHelper
import unnamed.CategoryGridView
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class AvatarFragment : BaseFragment(), CategoryGridView {

    /**
     * The cache belongs to the current view hierarchy; onDestroyView clears it so views from a
     * destroyed hierarchy are not returned after recreation.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // view is null before onCreateView and after onDestroyView, and in that case this returns
        // null without caching anything.
        return viewCache[id] ?: view?.findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        // A tab whose custom view bindTab has not yet set is left unchanged.
        val customView = tab.customView ?: return
        val textView = customView.findViewById<TextView>(R.id.tvTabItem)

        // 更新文字颜色
        val textColor = if (selected) {
            Color.BLACK
        } else {
            // A selected tab is black, and an unselected tab takes a colour parsed from a decoded
            // key.
            Color.parseColor(KeyedTextHelper.decode(""))
        }

        textView.setTextColor(textColor)

        // 更新图标显示状态
        val lineView = customView.findViewById<ImageView>(R.id.imgTabItem)
        // INVISIBLE rather than GONE keeps the indicator's space, so the label does not shift when
        // selection changes.
        lineView.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    private val presenter by lazy { HomePresenter(this) }
    /**
     * Passed as callback to every AvatarListFragment; onSwitchClick sends it 1 for on and 0 for
     * off.
     */
    private val switchState = AvatarDownloadHelper()
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this@AvatarFragment) }
    /**
     * Watches the host activity's lifecycle rather than the fragment's own, so every activity
     * resume refreshes the current page. lazy makes initEvent and onDestroy add and remove the
     * same instance.
     */
    private val activityObserver by lazy {
        object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                refreshPage()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_avatar_personalized

    override fun initEvent() {
        super.initEvent()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun loadData() {
        super.loadData()
        // The category list comes back through the onCategoriesLoaded override.
        presenter.requestCategories(7)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        (findCachedView(R.id.vpCategory) as ViewPager2).apply {
            adapter = pagerAdapter
            // Keeps up to three pages on each side of the current one alive.
            offscreenPageLimit = 3
        }
    }

    override fun initListeners() {
        super.initListeners()
        // 关闭按钮
        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener {
            onCloseClick(it)
        }

        // 开关按钮
        (findCachedView(R.id.llSwitch) as LinearLayout).setOnClickListener {
            onSwitchClick(it)
        }

        // Tab选择
        (findCachedView(R.id.tbCategory) as MinAbleTabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, true)
                // Each newly selected tab also calls onPageShow on the page at the pager's current
                // item.
                refreshPage()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun onCloseClick(view: View) {
        activity?.finish()
    }

    private fun onSwitchClick(view: View) {
        // The new state is the inverse of the current selected flag. It then sets the label text,
        // the value sent to switchState and the last tracked parameter.
        val isSelected = (findCachedView(R.id.tvSwitch) as TextView).isSelected.not()
        val tvSwitch = findCachedView(R.id.tvSwitch) as TextView
        tvSwitch.isSelected = isSelected
        tvSwitch.text = if (isSelected) KeyedTextHelper.decode("") else KeyedTextHelper.decode("")
        switchState.notifyPositionChanged(if (isSelected) 1 else 0)

        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                if (isSelected) KeyedTextHelper.decode("") else KeyedTextHelper.decode("")
            ),
        )
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        // attach requires the ViewPager2 to already have an adapter, so setupViewPager must run
        // before this callback. The !! makes a missing tab layout or pager throw.
        TabLayoutMediator(
            findCachedView(R.id.tbCategory)?.let {
                it as MinAbleTabLayout
            }!!, findCachedView(R.id.vpCategory)?.let {
                it as ViewPager2
            }!!
        ) { tab, position -> bindTab(categories, tab, position) }.attach()
        // Page fragments follow the same order as categories, so tab position n matches page n.
        val fragments = arrayListOf<Fragment>()
        categories.forEach {
            fragments.add(AvatarListFragment().apply {
                category = it
                callback = switchState
            })
        }
        // setFragments returns the adapter, which lets notifyDataSetChanged be chained.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()

    }

    fun onItemSelected(position: Int) {

    }

    /**
     * Calls onPageShow on the current page. It returns early when the pager is missing or its
     * current item is not below the adapter count: before categories arrive, currentItem 0 >=
     * itemCount 0, so nothing runs.
     */
    private fun refreshPage() {
        try {
            val vpCategory = findCachedView(R.id.vpCategory)?.let {
                it as ViewPager2
            }
            if (vpCategory == null) return
            if (vpCategory.currentItem
                >= pagerAdapter.itemCount
            ) return
            val fragment =
                vpCategory.let {
                    pagerAdapter.createFragment(
                        it.currentItem
                    )
                }
            if (fragment is BaseFragment) {
                fragment.onPageShow()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun bindTab(
        categories: ArrayList<CategoryBean>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        val category = categories[position]
        // Inflating with a null parent means the root layout params from the XML are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
        val tvTabItem = view?.findViewById<TextView>(R.id.tvTabItem)
        // 设置文字
        tvTabItem?.text = category.name ?: ""

        // 设置初始状态
        tab.customView = view
        // Only position 0 starts styled as selected; after that, styling is driven by the
        // tab-selected listener.
        updateTabStyle(tab, position == 0)
    }

}
