/*
 * Shows widget categories as tabs over a pager and answers widget-save events with a popup.
 * loadData asks the lazily built WidgetActionHelper for the list, and the result comes back
 * through onWidgetListLoaded. That callback builds one WidgetCategoryFragment per category that
 * has content and gives them to the pager adapter. It then links tabs to pages with
 * TabLayoutMediator and opens the category marked checkStatus 1. The fields visible and
 * currentPosition are shared by onHiddenChanged and the page callback, so a page is refreshed only
 * while shown and only when the settled page changes.
 */
package com.telvalio.tcbz.nature

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lxj.xpopup.XPopup
import com.noober.background.drawable.DrawableCreator
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import kotlinx.android.synthetic.main.orange_fragment_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DensityUtil
import unnamed.SaveWidgetEvent
import unnamed.StringDecoder
import unnamed.WidgetActionHelper
import unnamed.WidgetDetailCallback

class OrangeWidgetFragment : BaseFragment(), WidgetDetailCallback {

    /**
     * Built on first use, which registers this fragment as the listener, so list results reach
     * onWidgetListLoaded.
     */
    private val presenter: WidgetActionHelper by lazy {
        WidgetActionHelper().apply {
            setWidgetDetailListener(this@OrangeWidgetFragment)
        }
    }
    private val adapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * Set only in onHiddenChanged and starts false, so paging refreshes nothing until the fragment
     * has been unhidden once.
     */
    private var visible = false
    /**
     * Index of the last settled page; -1 means none yet, so the first settled page always counts
     * as a change.
     */
    private var currentPosition = -1

    override fun getLayoutId(): Int = R.layout.orange_fragment_widget

    override fun initEvent() {
        super.initEvent()
        // Paired with the unregister in onDestroy; without it, SaveWidgetEvent posts never reach
        // onMessageEvent.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler builds and shows a popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SaveWidgetEvent) {
        showSaveSuccessDialog(event)
    }

    private fun showSaveSuccessDialog(event: SaveWidgetEvent) {
        // Once the guide has been shown, later saves show no popup.
        if (SaveWidgetSuccessAndGuideDialog.isGuideShown) {
            return
        }
        XPopup.Builder(requireContext())
            .asCustom(SaveWidgetSuccessAndGuideDialog(requireContext(), event))
            .show()
    }

    override fun onWidgetListLoaded(data: WidgetListDto) {
        val widgetToDisplay = mutableListOf<Fragment>()
        val widgetCategoryNames = mutableListOf<String>()

        // A category is skipped when widgetInfoList has no entry with the same categoryCode, so
        // fragments and tab names stay aligned by index. For example, categories A, B and C with
        // content only for A and C give two tabs, A and C.
        data.widgetCategoryList?.forEach { category ->
            val widgetCategoryContent = data.widgetInfoList?.firstOrNull {
                it.categoryCode == category.categoryCode
            } ?: return@forEach

            val widgetCategoryFragment = WidgetCategoryFragment().apply {
                setCategoryCode(category.categoryCode ?: "")
                setFromPage(category.categoryName ?: "")
                showWidgets(widgetCategoryContent.widgetList ?: arrayListOf())
            }
            widgetToDisplay.add(widgetCategoryFragment)

            widgetCategoryNames.add(category.categoryName ?: "")
        }

        // With nothing to show, the adapter and tabs are left untouched.
        if (widgetToDisplay.isNotEmpty() && widgetCategoryNames.isNotEmpty()) {
            adapter.setFragments(widgetToDisplay).notifyDataSetChanged()
            TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
                configureTab(widgetCategoryNames, tab, position)
            }.attach()

            // 默认选中 checkStatus 为 1 的分类
            val initialPosition = data.widgetCategoryList?.indexOfFirst { it.checkStatus == 1 } ?: -1
            // Posted so the jump runs after the adapter change is applied; storing it in
            // currentPosition keeps the page callback from counting this jump as a new page.
            vpCategory.post {
                vpCategory.setCurrentItem(initialPosition, false)
                currentPosition = initialPosition
            }
        }
    }

    fun onLoadFailed(code: Int) {}

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            visible = false
        } else {
            visible = true
            // Coming back into view refreshes the page on screen.
            refreshCurrentFragment()
        }
    }

    override fun refreshCurrentFragment() {
        try {
            // Returns when the pager view cannot be found, such as when no layout exists.
            vpCategory ?: return
            // Also covers the case before any data has loaded, when itemCount is 0 and currentItem
            // is 0.
            if (vpCategory.currentItem >= adapter.itemCount) {
                return
            }
            val fragment = adapter.createFragment(vpCategory.currentItem)
            val widgetCategoryFragment = fragment as? WidgetCategoryFragment ?: return
            widgetCategoryFragment.refreshData()

        } catch (e: Exception) {
            // Any exception from lookup or refresh is printed and swallowed, so a failed refresh
            // does not crash the host.
            e.printStackTrace()
        }
    }

    override fun loadData() {
        super.loadData()
        this.presenter.fetchWidgetListByCode()
    }

    override fun initViews() {
        super.initViews()

        vpCategory.adapter = adapter
        // Keeps two pages on each side of the current one attached.
        vpCategory.offscreenPageLimit = 2

        tvMyWidget.setOnClickListener {
            MyAppWidgetAct.start(requireContext())
        }

        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs without a custom view are skipped because updateTabStyle styles parts of
                // that view.
                if (tab?.customView == null) {
                    return
                }
                updateTabStyle(tab, true)

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.customView == null) {
                    return
                }
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Acts only once scrolling settles, so a swipe across several pages refreshes just
                // the final one. currentPosition is updated even while hidden.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (vpCategory.currentItem != currentPosition) {
                        if (visible) {
                            refreshCurrentFragment()
                        }
                        currentPosition = vpCategory.currentItem
                    }
                }
            }
        })
    }

    private fun configureTab(widgetCategoryNames: MutableList<String>, tab: TabLayout.Tab, position: Int) {
        // Positions beyond the name list get no custom view.
        if (position < widgetCategoryNames.size) {
            val view = LayoutInflater.from(context).inflate(R.layout.orange_layout_tab_item_nature, null)
            view?.tag = position
            val title: TextView? = view?.findViewById(com.dalritro.pipi.wallpaper.R.id.tvTab)
            title?.text = widgetCategoryNames[position]
            tab.customView = view
            // Only position 0 starts styled as selected; after that, the tab listener restyles
            // tabs as the selection moves.
            updateTabStyle(tab, position == 0)
        }
    }

    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        val customView = tab.customView ?: return
        // 非选中背景：白色圆角
        val baseSelected = customView.findViewById<View>(R.id.view_selected)
        // Selected tabs get a decoded solid color and others white, both with 6dp corners.
        baseSelected.background = DrawableCreator.Builder()
            .setSolidColor(
                if (selected) Color.parseColor(
                    StringDecoder.decode(""),
                ) else Color.WHITE
            )
            .setCornersRadius(DensityUtil.dpToPx(6, baseSelected.context))
            .build()

        // 文案
        val baseTitle = customView.findViewById<TextView>(R.id.tvTab)
        // Text color is the reverse of the background: white when selected, the decoded color
        // otherwise. Selected text is also bold.
        baseTitle.setTextColor(if (!selected) Color.parseColor(StringDecoder.decode("")) else Color.WHITE)
        baseTitle.typeface =
            Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
