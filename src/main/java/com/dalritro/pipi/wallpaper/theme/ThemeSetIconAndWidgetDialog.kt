/*
 * Shows a bottom popup with two swipeable tabs for a theme, one for its icons and one for its
 * widgets. loadData builds two parallel lists, where index 0 holds the icon title and fragment and
 * index 1 the widget title and fragment, and hands the fragments to the pager adapter. initViews
 * then links a TabLayout to the ViewPager2 with a mediator that inflates a custom view per tab,
 * and it jumps to selPos. initListeners restyles tabs as the selection changes and logs each
 * change. The order in init matters, because initViews reads the lists that loadData fills and
 * initListeners runs after the first selection.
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

/**
 * 设置图标和小组件对话框
 * 功能：自定义图标或小组件
 */
class ThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), DialogTask {
    /**
     * Assigned only in initViews; reading it before that throws because it is lateinit.
     */
    lateinit var mediator: TabLayoutMediator

    /**
     * Built on first use, which is the setFragments call in loadData.
     */
    val adapter by lazy {
        ViewPagerFragmentAdapter(context)
    }
    
    /**
     * Parallel to tabTitles: a tab's position indexes both lists, so entries must be added in the
     * same order.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()
    
    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set_icon_widget

    override fun loadData() {
        // A title is the list size, or a fallback text when the list is null, followed by a fixed
        // suffix; for example, 12 apps gives "12" plus the suffix.
        tabTitles.add("${themeBean.apps?.size ?: KeyedTextHelper.decode("")}${KeyedTextHelper.decode("")}")
        tabTitles.add("${themeBean.widgets?.size ?: KeyedTextHelper.decode("")}${KeyedTextHelper.decode("")}")
        fragments.add(ThemeSetIconItemFragment().apply {
            this.themeBean = this@ThemeSetIconAndWidgetDialog.themeBean
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            this.themeBean = this@ThemeSetIconAndWidgetDialog.themeBean
        })
        adapter.setFragments(fragments)
    }

    override fun initViews() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        // A limit of 2 keeps both pages alive, so neither fragment is recreated when switching
        // tabs.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 2
        // Called once per tab as the mediator attaches; the position check keeps tabs without a
        // title from indexing past tabTitles.
        mediator = TabLayoutMediator(
            findViewById(R.id.tbThemeSetIconAndWidgetDialog),
            findViewById<ViewPager2?>(R.id.vpThemeSetIconAndWidgetDialog)
        ) { tab, position ->
            if (position < tabTitles.size) {
                // 设置自定义布局
                val customView = LayoutInflater.from(context)
                    .inflate(R.layout.tab_theme_download, null)
                // 设置文本
                val title = tabTitles[position]
                customView.findViewById<TextView>(R.id.tvTabItem).text = title
                customView.tag = position
                
                // 设置自定义View
                tab.customView = customView
                
                // 如果是默认选中的Tab，应用选中样式
                if (position == selPos) {
                    // 更新文本颜色
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(KeyedTextHelper.decode(""))
                    )
                    
                    // 显示指示线
                    customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        // Jumps without animation to the requested tab; 0 shows icons and 1 shows widgets.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(selPos, false)
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // The tab change is logged before the null check, so it is recorded even when the
                // tab has no custom view.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val pos = tab.position
                    onTabChanged(pos)
                    // 获取自定义View
                    val customView = tab.customView ?: return
                    
                    // 更新文本颜色
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            KeyedTextHelper.decode("")
                        )
                    )
                    
                    // 显示指示线
                    customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                // Reverses the selected styling: the text color changes and the indicator line is
                // removed from layout.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // 获取自定义View
                    val customView = tab.customView ?: return
                    
                    // 更新文本颜色
                    customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            KeyedTextHelper.decode("")
                        )
                    )
                    
                    // 隐藏指示线
                    customView.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }

                // Tapping the current tab again does nothing and logs nothing.
                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            }
        )
    }

    /**
     * 根据tab进行上报
     */
    private fun onTabChanged(pos: Int) {
        // Position 0 and position 1 each map to their own label, and any other position sends an
        // empty string; the theme id goes with every report.
        EventTracker.track(
            KeyedTextHelper.decode(""),
            EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                when (pos) {
                    0 -> KeyedTextHelper.decode("")
                    1 -> KeyedTextHelper.decode("")
                    else -> ""
                },
                action = KeyedTextHelper.decode(""),
                id = themeBean.id.toString()
            )
        )
    }

    /**
     * Order is required: the lists must exist before initViews builds tabs, and the listener is
     * added after the initial jump to selPos.
     */
    override fun init() {
        super.init()
        // 执行初始化任务
        loadData()
        initViews()
        initListeners()
        initObservers()
    }

    /**
     * Logs the starting tab here because the selection listener did not see it.
     */
    override fun onShow() {
        super.onShow()
        // 根据tab情况进行上报
        onTabChanged(selPos)
    }

    override fun initObservers() {
        return
    }

}
