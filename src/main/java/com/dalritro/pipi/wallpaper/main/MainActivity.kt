/*
 * Hosts the main tabbed screen: a ViewPager2 whose pages are the fragments of
 * MainTabManager.tabBeans(), linked to a TabLayout through TabLayoutMediator, with swiping turned
 * off so only tabs or events change pages. Each tab's custom view carries its TabItem as tag, and
 * the selection listener reads it to restyle tabs, tell fragments they are shown and drive the
 * theme hint and gift helpers. EventBus handlers, registered in initData and unregistered in
 * onDestroy, switch tabs, trigger popups or ads and show a desk banner by VIP state. Views come
 * from findCachedView, and the selected tab index and a ready flag live in the companion, shared
 * by all instances.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdChannelHolder
import unnamed.AdEvent
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.MainActivityEvent
import unnamed.MainContract
import unnamed.MainStickyEvent
import unnamed.MainTabManager
import unnamed.NewUserGiftHelper
import unnamed.ProductIdChecker
import unnamed.ReportUtils
import unnamed.TabItem
import unnamed.TabSwitchEvent
import unnamed.TargetHolder
import unnamed.ThemeHintHelper
import unnamed.UserInfoEvent
import unnamed.VipNavigator

class MainActivity : BaseActivity(), MainContract {

    /**
     * True between onStart and onStop, so it tells whether the activity is visible; setStarted can
     * also overwrite it from outside.
     */
    private var started = false
    private var adManager: MainActivityAdManage? = null

    /**
     * Holds the text of the selected tab's name view, written on each tab selection.
     */
    private var currentTabName:String? = null
    private var tabManager: TargetHolder? = null
    /**
     * Set once the user closes either desk banner, after which UserInfoEvent no longer shows one.
     */
    private var deskDismissed = false

    /**
     * 界面组件缓存
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Filled by collectFragments from tabBeanList in the same order, so a pager position matches
     * the tab position built from the same list.
     */
    val fragments = mutableListOf<Fragment>()
    private val mainPopHelper by lazy { MainPopHelper(this) }

    /**
     * Built on first use; its order fixes both tab positions and pager pages, and currentTabIndex
     * indexes into it.
     */
    private val tabBeanList by lazy { MainTabManager.tabBeans() }

    /**
     * 返回键对话框
     */
    override fun onBackPressed() {
        // super is not called, so back never finishes the activity directly; leaving goes through
        // ExitDialog.
        XPopup.Builder(this).asCustom(ExitDialog(this)).show()
    }

    /**
     * 生命周期
     * @param savedInstanceState 保存状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Logs before super.onCreate, so the entry shows up before any setup the base class runs.
        Tag.logWithTag(KeyedTextHelper.resolveText(""))
        super.onCreate(savedInstanceState)
    }

    /**
     * 生命周期
     */
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 事件总线
     * @param d 事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(d: MainStickyEvent) {
        // The sticky event is logged, then removed at once so it is not delivered again to a later
        // registration.
        Tag.logWithTag(KeyedTextHelper.resolveText("") + d)
        EventBus.getDefault().removeStickyEvent(d)
        // The popup opens only when the action matches the resolved text and the type is 0 or 1;
        // any other type is ignored.
        if (KeyedTextHelper.resolveText("") == d.action() && (0 == d.type() || 1 == d.type())) {
            Tag.logWithTag(KeyedTextHelper.resolveText("") + d.type())
            mainPopHelper.enablePopupAndShow()
        }
    }

    /**
     * 生命周期
     */
    override fun onStart() {
        super.onStart()
        started = true
        // Re-sends the visible signal to the current tab's fragment each time the activity comes
        // back to the foreground.
        notifyCurrentFragmentShown()
        trackPayState()
        // If the selected tab holds a WidgetFragment, it is told it is no longer hidden, the same
        // call the tab listener makes on selection, because returning to the app selects no tab.
        if ((findCachedView(R.id.tabLayout) as TabLayout)
                .getTabAt((findCachedView(R.id.tabLayout) as TabLayout).selectedTabPosition)?.customView?.tag is TabItem) {
            if (((findCachedView(R.id.tabLayout) as TabLayout)
                    .getTabAt((findCachedView(R.id.tabLayout) as TabLayout).selectedTabPosition)
                    ?.customView?.tag as TabItem).fragment is WidgetFragment) {
                (((findCachedView(R.id.tabLayout) as TabLayout)
                    .getTabAt((findCachedView(R.id.tabLayout) as TabLayout).selectedTabPosition)?.customView?.tag as TabItem)
                    .fragment as WidgetFragment).onHiddenChanged(false)
            }
        }
    }

    /**
     * 生命周期
     */
    override fun onStop() {
        super.onStop()
        // Cleared here so isStarted reports false while the activity is in the background.
        started = false
    }

    /**
     * 窗口获得焦点
     * @param hasFocus 是否获得焦点
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // Only gaining focus is forwarded; losing focus does nothing.
            AdChannelHolder.onWindowFocus(this)
        }
    }

    /**
     * 初始化布局
     */
    override fun initViews() {
        (findCachedView(R.id.rlFeedback) as RelativeLayout).visibility = if (AppStateManager.isLoggedIn()) View.VISIBLE else View.GONE

        (findCachedView(R.id.viewPager) as ViewPager2).adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        (findCachedView(R.id.viewPager)as ViewPager2).isUserInputEnabled = false
        (findCachedView(R.id.viewPager)as ViewPager2).offscreenPageLimit = 10
        (findCachedView(R.id.tabLayout)as TabLayout).setBackgroundColor(
            if (AppStateManager.isLoggedIn())
                ColorUtils.getColor(R.color.nature_main_tab_layout_background)
            else Color.WHITE)
        // The config lambda runs once per position and inflates the logged-in or default tab
        // layout, setting unselected icon and title; position 0 gets the selected colour at setup,
        // since no selection event has restyled it yet.
        val mediator = TabLayoutMediator(findCachedView(R.id.tabLayout)as TabLayout, findCachedView(R.id.viewPager)as ViewPager2) { tab, position ->
            val tabItem = tabBeanList[position]
            val tabCustomView = LayoutInflater.from(this@MainActivity).inflate(if (AppStateManager.isLoggedIn()) R.layout.nature_main_tab_item else R.layout.main_tab_item, null)
            val imageView = tabCustomView.findViewById<ImageView>(R.id.main_iv_item_icon)
            val textView = tabCustomView.findViewById<TextView>(com.telvalio.tcbz.R.id.main_tv_item_name)
            imageView.setImageResource(tabItem.unselectedIcon)
            textView.text = tabItem.title
            // The TabItem tag is what onTabSelected, onTabUnselected and onStart read back, so
            // every tab view must carry it.
            tabCustomView.tag = tabItem
            tab.customView = tabCustomView

            if (position == 0) {
                val color = if (AppStateManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_selected)
                            else{
                                // Bold or normal type is set only in the not-logged-in branch, so
                                // the logged-in layout keeps its own style at setup.
                                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                Color.parseColor(KeyedTextHelper.resolveText(""))
                            }
                textView.setTextColor(color)
            } else {
                val color = if (AppStateManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect)
                else{
                    textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    Color.parseColor(KeyedTextHelper.resolveText(""))
                }
                textView.setTextColor(color)
            }
        }

        (findCachedView(R.id.tabLayout)as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Returns early for tabs that have no custom view yet, since every step below
                // reads views and the tag from it.
                tab.customView?:return
                (findCachedView(R.id.viewPager)as ViewPager2).setCurrentItem(tab.position, false)
                // Stores the position in the companion, where onStart later finds the current
                // fragment through notifyCurrentFragmentShown.
                setCurrentTabIndex(tab.position)
                val tabItem = tab.customView?.tag as TabItem
                tabItem.fragment?.apply {
                    (this as? BaseFragment)?.onSelected()
                    // A BaseFragment first gets onSelected and then dispatchVisible; other
                    // fragment types get neither.
                    notifyFragmentShown(this)
                }
                setCurrentTabName(tab.customView?.findViewById<TextView>(com.telvalio.tcbz.R.id.main_tv_item_name)?.text.toString())
                tab.customView?.findViewById<ImageView?>(R.id.main_iv_item_icon)?.setImageResource(tabItem.selectedIcon)

                val color = if (AppStateManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_selected)
                            else Color.parseColor(KeyedTextHelper.resolveText(""))
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(color)
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                // Opening the theme tab hides its hint and records it as shown; a WidgetFragment
                // is told it is visible, matching the hidden call in onTabUnselected.
                if (tabItem.fragment is ThemeFragment) {
                    (findCachedView(R.id.themeHint) as ImageView).visibility = View.GONE
                    ThemeHintHelper.markShown()
                } else if(tabItem.fragment is WidgetFragment){
                    (tabItem.fragment as WidgetFragment).onHiddenChanged(false)
                }

                // The gift is dismissed on either mine-type tab and its animation is played on
                // every other tab.
                if((tabItem.fragment is MineFragment) || (tabItem.fragment is NatureMineFragment)) NewUserGiftHelper.dismissGift()
                else NewUserGiftHelper.playGiftAnimation()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Reverses the selection styling: unselected icon, unselected colour and normal
                // type.
                val tabItem = tab.customView?.tag as TabItem
                tab.customView?.findViewById<ImageView?>(R.id.main_iv_item_icon)?.setImageResource(tabItem.unselectedIcon)
                val color = if (AppStateManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect)
                            else Color.parseColor(KeyedTextHelper.resolveText(""))
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(color)
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                // A WidgetFragment leaving the screen is told it is hidden, so
                // onHiddenChanged(false) and (true) alternate with tab changes.
                if(tabItem.fragment is WidgetFragment){
                    (tabItem.fragment as WidgetFragment).onHiddenChanged(true)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Attaching creates the tabs and runs the config lambda for each one, so the listener
        // above is in place before the first tab is built.
        mediator.attach()

        (findCachedView(R.id.tabLayout)as TabLayout).getTabAt(0)?.select()
        (findCachedView(R.id.viewPager)as ViewPager2).post {
            // Posted to the pager so it runs after the current layout pass: a pending popup is
            // shown first, then the tab chosen by MainTabManager is selected, replacing the
            // default selection of tab 0.
            mainPopHelper.showPendingPopup()
            selectCurrentTab()
        }

        // The gift view is bound only when no upgrade prompt is needed, and the layout must
        // contain free_and_promotional or the non-null assertion throws.
        if(!AppStateManager.needsUpgradePrompt()) NewUserGiftHelper.bindGiftView(findCachedView(R.id.free_and_promotional)!!)

        setupNatureRingtone()
    }

    /**
     * 初始化点击事件
     */
    override fun initListeners() {
        super.initListeners()
        (findCachedView(R.id.imgDesk4NoVip) as ImageView).setOnClickListener {
            // The non-VIP banner opens the VIP page, while the VIP banner opens DeskAct.
            VipNavigator.openVipPage(this, EventHelper())
        }
        (findCachedView(R.id.imgDesk4Vip) as ImageView).setOnClickListener {
            DeskAct.start(this)
        }
        (findCachedView(R.id.imgDeskClose) as ImageView).setOnClickListener {
            // Each close button sets deskDismissed before hiding its banner, so a later
            // UserInfoEvent returns early instead of showing it again.
            deskDismissed = true
            (findCachedView(R.id.clDesk) as ConstraintLayout).visibility = View.GONE
        }
        (findCachedView(R.id.imgDeskVipClose) as ImageView).setOnClickListener {
            deskDismissed = true
            (findCachedView(R.id.clDeskVip) as ConstraintLayout).visibility = View.GONE
        }

        (findCachedView(R.id.rlFeedback) as RelativeLayout).setOnClickListener { ReportUtils.reportAppInfo(this) }
    }

    /**
     * 初始化本页数据
     */
    override fun initData() {
        // Sets the companion flag read by isReady and the other companion ready checks.
        tabsReady = true
        adManager = MainActivityAdManage(this)
        tabManager = TargetHolder()
        tabManager?.setTarget(this)
        // Fills fragments, which the ViewPager2 adapter receives in initViews.
        collectFragments()
        // Registering here means sticky MainStickyEvent items already posted are delivered right
        // away.
        EventBus.getDefault().register(this)
    }

    /**
     * 切换tab
     * @param ma 切换tab事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ma: TabSwitchEvent) {
        try {
            // Moving the pager also moves the tab through the mediator, so the tab listener runs;
            // any exception is swallowed and the activity stack is still cleared below.
            val index = ma.position()
            (findCachedView(R.id.viewPager)as ViewPager2).setCurrentItem(index, false)
        }catch(_:Exception){
        }
        // Finishes the activities above this one while keeping this one, bringing the main screen
        // back to the top.
        ActivityUtils.finishToActivity(this,false)
    }

    /**
     * @param q 广告事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(q: AdEvent) {
        // Ad events are handed to MainPopHelper.onPageSelected unchanged.
        mainPopHelper.onPageSelected(q)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(r: MainActivityEvent) {
        // MainActivityEvent carries nothing used here; it only asks MainPopHelper to try an insert
        // ad.
        mainPopHelper.tryShowInsertAd()
    }
    /**
     * 广告客户vip用户展示
     * @param p 用户信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(p: UserInfoEvent) {
        // No banner is shown once the user closed one or while logged in.
        if (deskDismissed || AppStateManager.isLoggedIn()) {
            return
        }
        val bean: InnerAdConfigBean? = AdManager.adConfig
        // Requires the ad config's customerSwitch to be 1; with vip 0 the clDesk banner shows and
        // clDeskVip hides, and any other vip value gives the reverse, while null info changes
        // nothing.
        if (bean != null && bean.customerSwitch == 1) {
            val info: DevicesUserInfo? = p.info()
            info?.let {
                if (0 == it.vip) {
                    (findCachedView(R.id.clDesk) as ConstraintLayout).visibility = View.VISIBLE
                    (findCachedView(R.id.clDeskVip) as ConstraintLayout).visibility = View.GONE
                } else {
                    (findCachedView(R.id.clDesk) as ConstraintLayout).visibility = View.GONE
                    (findCachedView(R.id.clDeskVip) as ConstraintLayout).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun clearViewCache() {
        // Emptying the cache makes the next findCachedView calls look each view up again with
        // findViewById.
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // Only found views are cached, so a missing id is looked up again on every call rather
        // than kept as null.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onTabChanged(index: Int) {
    }

    /**
     * 设置tab选中
     */
    private fun selectCurrentTab() {
        // MainTabManager picks the index from tabBeanList; getTabAt returns null for an index out
        // of range, and then nothing is selected.
        val tab = MainTabManager.currentIndex(tabBeanList)
        Tag.logWithTag(KeyedTextHelper.resolveText("") + tab)
        (findCachedView(R.id.tabLayout) as TabLayout).getTabAt(tab)?.select()
    }

    /**
     * 通知当前界面可见
     */
    private fun notifyCurrentFragmentShown() {
        try {
            // currentTabIndex is shared across instances, so an index outside tabBeanList throws
            // here; the exception is only printed.
            tabBeanList[currentTabIndex].fragment?.apply {
                notifyFragmentShown(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 切换到首页tab
     */
    fun scheduleSelectMainTab() {
        (findCachedView(R.id.tabLayout) as TabLayout).post {
            // Posting to the tab layout delays the switch until queued work on it has run.
            selectMainFragmentTab(this@MainActivity)
        }
    }

    /**
     * 满足条件时展示视频铃声入口
     */
    private fun setupNatureRingtone() {
        // The entry is offered only when the product id equals one of two resolved texts, and then
        // only if natureEnable is non-zero.
        if (ProductIdChecker.getId() != KeyedTextHelper.resolveText("")
            && ProductIdChecker.getId() != KeyedTextHelper.resolveText("")) {
            return
        }
        val enabled = AppStateManager.videoRingtoneConfig.natureEnable != 0
        if (!enabled) return

        val ringtoneView = findCachedView(R.id.iv_btn_nature_video_ringtone) as ImageView
        ringtoneView.visibility = View.VISIBLE
        ringtoneView.setOnClickListener { view ->
            WebViewActivity.start(view.context)
        }
    }

    fun isDeskDismissed(): Boolean = deskDismissed

    fun setDeskDismissed(dismissed: Boolean) {
        deskDismissed = dismissed
    }

    fun isStarted(): Boolean = started

    fun setStarted(started: Boolean) {
        this.started = started
    }

    private fun notifyFragmentShown(fragment: Fragment) {
        // Only BaseFragment instances receive dispatchVisible; other fragments are skipped.
        if (fragment is BaseFragment) {
            fragment.dispatchVisible()
        }
    }

    private fun collectFragments() {
        for (tabItem in tabBeanList) {
            // Tabs without a fragment add nothing, so the fragment list can be shorter than
            // tabBeanList.
            tabItem.fragment?.let { fragments.add(it) }
        }
    }

    private fun trackPayState() {
        val installed = PayManager.isAliPayInstalled()
        // The last field is one of two resolved texts chosen by whether PayManager reports its
        // payment app as installed; the event is reported on every onStart.
        val event = EventTracker.buildEvent(
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText(""),
            if (installed) KeyedTextHelper.resolveText("") else KeyedTextHelper.resolveText("")
        )
        EventTracker.report(KeyedTextHelper.resolveText(""), event)
    }

    private fun setCurrentTabName(name:String){
        this.currentTabName = name
    }

    companion object {
        /**
         * Static, so the value survives across activity instances and is read by onStart of a new
         * one.
         */
        private var currentTabIndex = 0
        private var tabsReady: Boolean = false

        fun getCurrentTabIndex(): Int = currentTabIndex

        fun setCurrentTabIndex(index: Int) {
            currentTabIndex = index
        }

        fun setTabsReady(ready: Boolean) {
            tabsReady = ready
        }

        fun isTabsReady(): Boolean = tabsReady

        /** Callers reach this companion also as MainActivity.accessor, and ask whether the main screen is up. */
        val accessor get() = this
        /**
         * This property and the three functions below all return tabsReady, which initData sets to
         * true and only setTabsReady changes otherwise.
         */
        val isReady: Boolean get() = tabsReady
        fun isStarted(): Boolean = tabsReady
        fun isAccessorActive(): Boolean = tabsReady
        fun isReadyForDetail(): Boolean = tabsReady

        private fun selectMainFragmentTab(activity: MainActivity) {
            val tabBeans = activity.tabBeanList
            // indexOfFirst returns -1 when no tab holds a MainFragment, and the method then does
            // nothing.
            val index = tabBeans.indexOfFirst { it.fragment is MainFragment }
            if (index < 0) return
            val tabLayout = activity.findCachedView(R.id.tabLayout) as TabLayout
            tabLayout.getTabAt(index)?.select()
            // After selecting the home tab, its MainFragment is asked to scroll to its own home
            // tab.
            val fragment = activity.tabBeanList[index].fragment
            (fragment as? MainFragment)?.scrollToHomeTab()
        }
    }
}
