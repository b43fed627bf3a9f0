/*
 * Shows a five-page pager of widget lists under a tab strip whose tabs use a custom view holding a
 * label and an indicator image. initAdapter builds the pager adapter and the tab mediator,
 * bindAdapter puts the adapter on the pager, setupListeners wires the buttons and restyles tabs on
 * selection, and loadData fills the shared fragments list and attaches the mediator. loadData
 * reads the lateinit adapter and tabLayoutMediator, so initAdapter has to run before it.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.AdChannelHolder
import unnamed.AccessibilityHelper
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class MyAppWidgetAct : BaseActivity() {

    /**
     * tab标题
     */
    private var tabTitles = arrayOf(
        KeyedTextHelper.stringResolve(""),
        KeyedTextHelper.stringResolve(""),
        KeyedTextHelper.stringResolve(""),
        KeyedTextHelper.stringResolve(""),
        KeyedTextHelper.stringResolve(""),
    )

    /**
     * fragment集合
     */
    private val fragments = mutableListOf<Fragment>()
    private var selectedTab: Int = 0
    private lateinit var tabLayoutMediator: TabLayoutMediator
    private lateinit var adapter: ViewPagerFragmentAdapter
    override fun getLayoutId(): Int = R.layout.activity_my_app_widget_new

    override fun initAdapter() {
        // The mediator is only built here, not attached, so no tabs exist until loadData attaches
        // it after the pages are in place.
        adapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
        //初始化tabLayout和viewPager2关联
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.myWidgetTab),
            findViewById(R.id.myWidgetPager)
        ) { tab: TabLayout.Tab, position: Int ->
            setupTabView(tab, position)
        }
    }

    /**
     * The mediator calls this once per page when it attaches, and a position without a title keeps
     * the default tab view. Only position 0 gets the black label and the visible indicator,
     * because loadData lands the pager on page 0.
     */
    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        if (position < tabTitles.size) {
            // With a null parent, the root's XML layout params are dropped, and the tab supplies
            // its own once the view is set.
            val binding = LayoutInflater.from(this).inflate(R.layout.tab_item_common, null)
            if (binding != null) {
                binding.findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[position]
                binding.tag = position
                if (position == 0) {
                    binding.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(this, R.color.black))
                    binding.findViewById<android.widget.ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
            tab.setCustomView(binding)
        }
    }

    override fun bindAdapter() {
        val tvGuide: TextView
        tvGuide = findViewById<TextView>(R.id.tvGuide)
        // The guide entry is hidden only when the ad channel equals the resolved key and the user
        // is logged in; otherwise it keeps its layout visibility.
        if (KeyedTextHelper.stringResolve("") == AdChannelHolder.getChannel() && AppStateManager.isLoggedIn()) tvGuide.visibility = View.GONE
        findViewById<ViewPager2>(R.id.myWidgetPager).adapter = adapter
        // With the limit equal to the title count, all five pages stay created, so switching tabs
        // does not rebuild a page.
        findViewById<ViewPager2>(R.id.myWidgetPager).offscreenPageLimit = tabTitles.size
    }

    override fun setupListeners() {
        findViewById<ImageView>(R.id.close)?.setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener { onGuideClick(it) }
        findViewById<MinAbleTabLayout>(R.id.myWidgetTab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selection turns the label black and shows the indicator, and onTabUnselected
                // undoes both for the tab being left.
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(this@MyAppWidgetAct, R.color.black))
                    it.findViewById<android.widget.ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                selectedTab = tab.position
                EventTracker.track(
                    KeyedTextHelper.stringResolve(""),
                    EventTracker.createPayload(
                        KeyedTextHelper.stringResolve(""),
                        KeyedTextHelper.stringResolve(""),
                        KeyedTextHelper.stringResolve(""),
                        KeyedTextHelper.stringResolve(""),
                        order = tabTitles[tab.position]
                    )
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(KeyedTextHelper.stringResolve("")))
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not
                    // change size when it loses selection.
                    it.findViewById<android.widget.ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun loadData() {
        // Detaching before the list changes and attaching afterwards makes the mediator rebuild
        // every tab, calling setupTabView once for each page of the new count.
        tabLayoutMediator.detach()
        // Four list pages that differ only by pageSource come first, then one category page, in
        // the same order as tabTitles.
        fragments.add(MyWidgetFragment().apply {
            pageSource = KeyedTextHelper.stringResolve("")
        })
        fragments.add(MyWidgetFragment().apply {
            pageSource = KeyedTextHelper.stringResolve("")
        })
        fragments.add(MyWidgetFragment().apply {
            pageSource = KeyedTextHelper.stringResolve("")
        })
        fragments.add(MyWidgetFragment().apply {
            pageSource = KeyedTextHelper.stringResolve("")
        })
        fragments.add(WidgetCategoryFragment().apply {
            setCategoryCode(KeyedTextHelper.stringResolve(""))
            setSuperWidgetAlternate(true)
        })
        adapter.setFragments(fragments)
            .notifyItemRangeChanged(0, fragments.size)
        tabLayoutMediator.attach()
        // Posting waits until the pager has been laid out with its new pages, then jumps to page 0
        // without the scroll animation.
        findViewById<ViewGroup?>(R.id.myWidgetPager)?.post {
            findViewById<ViewPager2?>(R.id.myWidgetPager)?.setCurrentItem(0, false)
        }
    }

    companion object {
        fun start(context: Context) {
            // Starts the page with no extras, since nothing here reads intent data.
            context.startActivity(Intent(context, MyAppWidgetAct::class.java))
        }
    }

    private fun onCloseClick(view: View) {
        EventTracker.track(
            KeyedTextHelper.stringResolve(""),
            EventTracker.createPayload(
                KeyedTextHelper.stringResolve(""),
                KeyedTextHelper.stringResolve(""),
                KeyedTextHelper.stringResolve(""),
                KeyedTextHelper.stringResolve("")
            )
        )
        finish()
    }

    private fun onGuideClick(view: View) {
        EventTracker.track(
            KeyedTextHelper.stringResolve(""),
            EventTracker.createPayload(
                KeyedTextHelper.stringResolve(""),
                KeyedTextHelper.stringResolve(""),
                KeyedTextHelper.stringResolve(""),
                KeyedTextHelper.stringResolve("")
            )
        )
        // After tracking the guide click, control passes to AccessibilityHelper with this activity
        // as context, and the activity stays open.
        AccessibilityHelper.openPage(this)
    }

}
