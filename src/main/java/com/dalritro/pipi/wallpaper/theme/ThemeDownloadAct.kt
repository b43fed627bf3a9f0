/*
 * Shows one theme's apps and widgets as two tabbed pages in a ViewPager2 with a close button.
 * loadThemeFromIntent reads the theme and turns its app and widget counts into the two tab titles.
 * initViews fills the header, binds the pager adapter and builds the tab mediator without
 * attaching it. bindListeners wires the close button and restyles tabs as the selection moves.
 * setupFragments adds the icon page and then the widget page and attaches the mediator, so it must
 * run after initViews or the lateinit mediator throws.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class ThemeDownloadAct : BaseActivity() {

    var theme: ThemeBean? = null
    lateinit var tabMediator: TabLayoutMediator
    /**
     * Page order is icon page first and widget page second, matching tabTitles by index.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Two initial titles that loadThemeFromIntent replaces once a theme is read.
     */
    private val tabTitles = mutableListOf(KeyedTextHelper.decode(""), KeyedTextHelper.decode(""))

    private val adapterLazy = lazy { ViewPagerFragmentAdapter(this) }

    /**
     * The adapter is created on first access and bound to this activity.
     */
    val pagerAdapter: ViewPagerFragmentAdapter
        get() = adapterLazy.value as ViewPagerFragmentAdapter

    private fun ThemeDownloadAct.finishOnClose(view: View) {
        finish()
    }

    /**
     * Gives each tab a custom view holding its title, tagged with its position.
     */
    private fun ThemeDownloadAct.configureTab(tab: TabLayout.Tab, position: Int) {
        // A position with no title keeps the default tab and no custom view, so the selection
        // listener skips it.
        if (position < tabTitles.size) {
            val tabView = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
            tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
            tabView.tag = position
            tab.customView = tabView

            // Tab 0 is the first tab shown, so it gets the same styling onTabSelected applies.
            if (position == 0) { // 设置默认选中项的样式
                tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
                tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.buildTrackParams(
                KeyedTextHelper.decode(""), KeyedTextHelper.decode(""), theme_name = KeyedTextHelper.decode("")
            )
        )
    }

    override fun loadThemeFromIntent() {
        super.loadThemeFromIntent()
        try {
            // A missing or wrong-typed extra makes the cast throw before the titles are cleared,
            // so the theme stays null and the initial titles remain.
            theme = intent.getSerializableExtra(ThemeDetailAct.themeKey) as ThemeBean
            tabTitles.clear()
            // For example, five apps give "5" followed by the suffix; a null list uses the
            // fallback text instead.
            tabTitles.add("${theme?.apps?.size ?: KeyedTextHelper.decode("")}${KeyedTextHelper.decode("")}")
            tabTitles.add("${theme?.widgets?.size ?: KeyedTextHelper.decode("")}${KeyedTextHelper.decode("")}")
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_theme_set

    override fun hasToolbar(): Boolean = false


    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = theme?.themeTitle ?: KeyedTextHelper.decode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = pagerAdapter
        // A limit of 3 exceeds the two pages, so both stay built while switching.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3

        tabMediator = com.google.android.material.tabs.TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSet), findViewById<ViewPager2>(R.id.vpThemeSet)
        ) { tab, position -> this@ThemeDownloadAct.configureTab(tab, position) }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { this@ThemeDownloadAct.finishOnClose(it) }
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have nothing to restyle.
                if (null == tab.customView) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (null == tab.customView) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

        })
    }

    override fun setupFragments() {
        super.setupFragments()
        // Both pages receive the same theme, which may be null if the intent was unreadable.
        fragments.add(ThemeDownloadIconItemFragment().apply { this.theme = this@ThemeDownloadAct.theme })
        fragments.add(ThemeDownloadWidgetItemFragment().apply { setBean(this@ThemeDownloadAct.theme) })
        pagerAdapter.setFragments(fragments)
        // Tells the pager the list changed so it creates pages for the new fragments.
        pagerAdapter.notifyDataSetChanged() // 通知ViewPager2数据已更新
        tabMediator.attach()
    }

}
