/*
 * Shows widget categories as swipeable pages under a matching tab strip, built once a helper
 * reports the widget list back through the detail callback. loadData starts the fetch, and
 * onWidgetListLoaded turns each category that has widget info into a page and a tab name, fills
 * the pager adapter, links tabs to pages and jumps to the first checked category. The fragment is
 * registered on EventBus from initEvent until onDestroy, and save-widget events in that span open
 * a success dialog. isVisibleToUser and currentPosition together decide when the page in view is
 * told to refresh.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog

import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccessibilityHelper
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.SaveWidgetEvent
import unnamed.WidgetActionHelper
import unnamed.WidgetDetailCallback

class WidgetFragment : BaseFragment(), WidgetDetailCallback {

    /**
     * Written only by onHiddenChanged, so it stays false until the fragment is shown through a
     * hide/show change; the page callback refreshes only while it is true.
     */
    private var isVisibleToUser: Boolean = false
    /**
     * Registering this fragment as the listener is what routes the fetched list back into
     * onWidgetListLoaded.
     */
    private val presenter by lazy { WidgetActionHelper().apply { this.setWidgetDetailListener(this@WidgetFragment) } }
    /**
     * Given to the pager in initViews while still empty; setFragments fills it after the list
     * loads.
     */
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * -1 means no settled page recorded yet, so the first idle state on any page counts as a
     * change.
     */
    private var currentPosition: Int = -1

    override fun getLayoutId() = R.layout.fragment_widget_list

    private fun showSaveSuccessDialog(event: SaveWidgetEvent) {
        // Returns before tracking, so once the guide has been shown, nothing is logged and no
        // dialog opens.
        if (SaveWidgetSuccessAndGuideDialog.isGuideShown) {
            return
        }
        EventTracker.trackEvent(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""),widgetId = event.widgetId(),widgetType = event.widgetType()))
        XPopup.Builder(requireContext()).asCustom(SaveWidgetSuccessAndGuideDialog(requireContext(), event)).show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initEvent; without it EventBus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Refreshes right away on becoming visible, since the scroll callback only refreshes
            // after a swipe settles.
            isVisibleToUser = true
            refreshCurrentCategory()
        } else {
            isVisibleToUser = false
        }
    }

    private fun refreshCurrentCategory() {
        try {
            // The view is null before creation or after destruction; the method then does nothing.
            if (view?.findViewById<ViewPager2>(R.id.vpCategory) == null) {
                return
            }

            // Skips an index the adapter doesn't cover, e.g. currentItem 0 while itemCount is
            // still 0 before the list loads.
            if (view?.findViewById<ViewPager2>(R.id.vpCategory)!!.currentItem >= pagerAdapter.itemCount) {
                return
            } else {
                val currentFragment = pagerAdapter.createFragment(view?.findViewById<ViewPager2>(R.id.vpCategory)!!.currentItem)
                // Only WidgetCategoryFragment pages are refreshed; any other page type is ignored.
                if (currentFragment is WidgetCategoryFragment) {
                    currentFragment.refreshData()
                }
            }
        } catch (e: Exception) {
            // Any exception, including a failed !! lookup, is printed and swallowed, so a failed
            // refresh never crashes the screen.
            e.printStackTrace()
        }
    }

    /**
     * MAIN thread mode lets the handler build the dialog even when the event is posted from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SaveWidgetEvent) {
        showSaveSuccessDialog(event)
    }

    override fun initEvent() {
        super.initEvent()
        EventBus.getDefault().register(this)
    }

    override fun onWidgetListLoaded(widgetList: WidgetListDto) {

        // categoryFragments and tabNames grow in step, so index i in both refers to the same
        // category.
        val categoryFragments = mutableListOf<Fragment>()

        val tabNames = mutableListOf<String>()

        // Stays -1 when no included category has checkStatus 1.
        var currentPage = -1

        // Only categories that have matching widget info get a page
        widgetList.widgetCategoryList?.forEach { widgetCategoryDto ->
            val widgetInfoDto = widgetList.widgetInfoList?.find { it.categoryCode == widgetCategoryDto.categoryCode }

            if (widgetInfoDto == null) return@forEach
            // Example: categories A (no info), B (checkStatus 0), C (checkStatus 1) give pages B,
            // C and currentPage 1, because size is read before C is added; later checked
            // categories are ignored.
            if (currentPage == -1 && widgetCategoryDto.checkStatus == 1) currentPage = categoryFragments.size
            categoryFragments.add(WidgetCategoryFragment().apply {
                // Missing codes and names become empty strings instead of dropping the category.
                this.setCategoryCode(widgetCategoryDto.categoryCode ?: "")
                this.setFromPage(widgetCategoryDto.categoryName ?: "")
                this.showWidgets(widgetInfoDto.widgetList ?: arrayListOf())
            })
            tabNames.add(widgetCategoryDto.categoryName ?: "")
        }

        // Both lists are filled together, so with no pages the adapter and tabs are left as they
        // were.
        if (!(categoryFragments.isNullOrEmpty() || tabNames.isNullOrEmpty())){

            pagerAdapter.setFragments(categoryFragments).notifyDataSetChanged()
            // The mediator asks configureTab for each adapter position to build that tab's custom
            // view.
            TabLayoutMediator(view?.findViewById(R.id.tbCategory)!!, view?.findViewById(R.id.vpCategory)!!) { tab, position ->
                configureTab(tabNames,this,tab, position)
            }.attach()
            // Posted so the jump runs after the pager has taken in the new pages; when currentPage
            // is -1, ViewPager2 clamps it to page 0 while currentPosition records -1.
            view?.findViewById<ViewPager2>(R.id.vpCategory)!!.post { setCurrentPage(currentPage) }
        }

    }

    override fun onTabIndexChanged(index: Int) {
    }

    override fun loadData() {
        super.loadData()
        // The result arrives later through onWidgetListLoaded.
        presenter.fetchWidgetListByCode()
    }

    override fun initViews() {
        super.initViews()
        view?.findViewById<ViewPager2>(R.id.vpCategory)!!.adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one attached while swiping.
        view?.findViewById<ViewPager2>(R.id.vpCategory)!!.offscreenPageLimit = 2
        view?.findViewById<TextView>(R.id.tvMyWidget)!!.setOnClickListener {
            EventTracker.trackEvent(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")))
            MyAppWidgetAct.start(requireContext())
        }
        view?.findViewById<TextView>(R.id.tvGuide)!!.setOnClickListener {
            EventTracker.trackEvent(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")))
            AccessibilityHelper.openAccessibility(requireContext())
        }
        // Selecting a tab turns its label black and shows its image; unselecting reverses this,
        // matching how configureTab styles tab 0 at creation.
        view?.findViewById<MinAbleTabLayout>(R.id.tbCategory)!!.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                tab?.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                    requireContext(),
                                    R.color.black
                            )
                    )
                    it.findViewById<ImageView>(R.id.imgTabItem)
                            .setVisibility(View.VISIBLE)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                tab?.let {
                    // Tabs without a custom view, i.e. positions beyond tabNames, are left alone.
                    if (tab.customView == null) return
                    it.customView?.let {
                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                                Color.parseColor(KeyedTextHelper.resolveText(""))
                        )
                        it.findViewById<ImageView>(R.id.imgTabItem)
                                .setVisibility(View.INVISIBLE)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        view?.findViewById<ViewPager2>(R.id.vpCategory)!!.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {

            // Once scrolling settles on a different page, refresh it if the fragment is shown
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // 0 is SCROLL_STATE_IDLE, so this runs once the scroll has settled.
                if (state == 0) {
                    if (view?.findViewById<ViewPager2>(R.id.vpCategory)!!
                                    .currentItem != currentPosition) {
                        if (isVisibleToUser) {
                            refreshCurrentCategory()
                        }
                        // Updated even while hidden, so a later show relies on onHiddenChanged to
                        // refresh that page.
                        currentPosition = view?.findViewById<ViewPager2>(R.id.vpCategory)!!.currentItem
                    }
                }

            }
        })

    }

    companion object {
        private fun configureTab(tabNames: MutableList<String>, widgetFragment : WidgetFragment,tab: TabLayout.Tab, position: Int) {
            // Positions past tabNames keep the default tab with no custom view.
            if (position < tabNames.size) {
                val view =
                    LayoutInflater.from(widgetFragment.getContext()).inflate(R.layout.tab_item_common, null)
                view?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.text =
                        tabNames[position]
                    it.tag = position
                    // Tab 0 starts in the selected style; later selection changes are restyled by
                    // the listener in initViews.
                    if (position == 0) {
                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                widgetFragment.requireContext(),
                                R.color.black
                            )
                        )
                        it.findViewById<ImageView>(R.id.imgTabItem)
                            .setVisibility(View.VISIBLE)
                    }
                }
                tab.customView = view
            }
        }
    }

    private fun setCurrentPage(currentPage: Int) {
        // Jumps without animation; recording currentPosition here means the next idle check
        // compares against this page, so the jump alone does not refresh it.
        view?.findViewById<ViewPager2>(R.id.vpCategory)!!.setCurrentItem(currentPage, false)
        currentPosition = currentPage
    }

}
