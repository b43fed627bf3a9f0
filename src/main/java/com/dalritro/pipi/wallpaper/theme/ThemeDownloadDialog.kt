/*
 * Shows a bottom popup for one theme, with two pages in a ViewPager2 and a matching TabLayout. The
 * first page is an icon fragment and the second is a fragment covering widgets and wps. onCreate
 * fills the parallel title and fragment lists, then wires the pager and tabs, then adds listeners.
 * setupTabView builds each tab's custom view, and the selection listener later swaps its text
 * colour and underline. onShow logs a tracking event with the theme id and page tag.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import unnamed.DialogTask
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PageTagUtils

/**
 * selPos is the page shown first, and setupTabView uses it to style that tab as selected.
 */
class ThemeDownloadDialog(
    var context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), DialogTask {
    /**
     * fragments and tabTitles are filled together in prepareData, so index i of each describes the
     * same page.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()
    /**
     * Assigned in setupViewPager; reading it before onCreate throws.
     */
    lateinit var mediator: TabLayoutMediator
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(
            context
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }

    override fun onDismiss() {
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TabLayout>(R.id.tbThemeDownloadDialog).addOnTabSelectedListener(object :
            com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are ignored; only setupTabView assigns one.
                tab.customView ?: return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(
                        KeyedTextHelper.resolveText("")
                    )
                )
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(
                        KeyedTextHelper.resolveText("")
                    )
                )
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Order matters: prepareData must fill titles and fragments before setupViewPager attaches the
     * mediator, which reads tabTitles. Listeners are added last, so the first selection is styled
     * by setupTabView instead.
     */
    override fun onCreate() {
        super.onCreate()
        prepareData()
        setupViewPager()
        initListeners()
        onDismiss()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEventParams(
                actionName = KeyedTextHelper.resolveText(""),
                eventName = KeyedTextHelper.resolveText(""),
                actionType = KeyedTextHelper.resolveText(""),
                themeId = themeBean.id.toString(),
                pageTag = PageTagUtils.getPageTag(
                    context
                ).info
            )
        )
    }

    override fun prepareData() {
        // A null apps list puts the fallback resolved text in place of a count, so either way a
        // string is built; with 12 apps the title is "12" plus the suffix.
        tabTitles.add((themeBean.apps?.size ?: KeyedTextHelper.resolveText("")).toString() + KeyedTextHelper.resolveText(
            ""
        ))
        // The second tab counts widgets and wps together, and a null list counts as zero; for
        // example, 3 widgets and null wps gives 3.
        tabTitles.add(((themeBean.widgets?.size ?: 0) + (themeBean.wps?.size
            ?: 0)).toString() + KeyedTextHelper.resolveText(""))
        fragments.add(ThemeDownloadIconItemFragment().apply {
            theme = themeBean
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            setBean(themeBean)
        })
        adapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).adapter = adapter
        // A limit of 3 is above the two pages, so both fragments stay created while the user
        // swipes.
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).offscreenPageLimit = 3
        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeDownloadDialog),
            findViewById<ViewPager2>(R.id.vpThemeDownloadDialog)
        ) { tab, position -> setupTabView(tab, position) }
        // attach() makes one tab per adapter page and calls setupTabView for each, so the adapter
        // must already hold its fragments.
        mediator.attach()

        // Passing false jumps to selPos without the scroll animation.
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).setCurrentItem(selPos, false)

    }

    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        // 自定义Tab样式逻辑
        if (position < tabTitles.size) {
            // Inflated with no parent, so the tab's root layout params come from the TabLayout
            // rather than the XML root.
            val tabView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
            val tvTabItem = tabView.findViewById<TextView>(R.id.tvTabItem)
            tvTabItem.text = tabTitles[position]
            tabView.tag = position
            tab.customView = tabView
            // This is done by hand because the selection listener is attached only after the tabs
            // are built, so the starting tab never reaches it.
            if (position == selPos) {
                tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(
                        KeyedTextHelper.resolveText("")
                    )
                )
                tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }
}
