/*
 * Shows one theme's contents on three swipeable pages (wallpapers, icons and widgets) under a
 * TabLayout whose tabs use a custom view and swap text colour and underline visibility as the
 * selection changes. The theme is read from the launching intent and supplies both the count-based
 * tab titles and each page fragment's theme. The mediator is created in setupViews but only
 * attached in loadFragments, so the titles must already be built, and setupViews must already have
 * run, by the time loadFragments runs.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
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
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WallpaperRefreshEvent

class ThemeSetAct : BaseActivity() {

    /**
     * Stays null until loadThemeFromIntent succeeds or setThemeBean is called.
     */
    private var themeBean: ThemeBean? = null

    private var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Fallback titles, used as they are when reading the intent fails.
     */
    private var tabTitles: MutableList<String> = mutableListOf(
        KeyedTextHelper.getString(""),
        KeyedTextHelper.getString(""),
        KeyedTextHelper.getString("")
    )
    /**
     * Assigned in setupViews; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    val pagerAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_theme_set

    override fun setupViews() {
        super.setupViews()
        findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle
            ?: KeyedTextHelper.getString("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = pagerAdapter
        // With exactly three pages, a limit of 3 keeps every fragment alive while switching tabs.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3
        tabLayoutMediator =
            TabLayoutMediator(findViewById<TabLayout>(R.id.tbThemeSet), findViewById(R.id.vpThemeSet)) { tab, position ->
                if (position < tabTitles.size) {
                    val tabView = LayoutInflater.from(this)
                        .inflate(R.layout.tab_theme_set, null)
                    tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                    tabView.tag = position
                    tab.customView = tabView
                    // The first tab is styled as selected here, matching the page the pager opens
                    // on.
                    if (position == 0) {
                        tabView.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(Color.parseColor(KeyedTextHelper.getString("")))
                        tabView.findViewById<View>(R.id.vLine)?.visibility =
                            View.VISIBLE
                    }
                }
            }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have no text or line to restyle.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(KeyedTextHelper.getString("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility =
                    View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(
                        KeyedTextHelper.getString("")
                    )
                )
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility =
                    View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun loadFragments() {
        super.loadFragments()
        // Each fragment is handed the theme held at this moment; a later setThemeBean call does
        // not reach fragments that already exist.
        fragments.add(ThemeSetImgWallpaperItemFragment().also { it.themeBean = getThemeBean() })
        fragments.add(ThemeSetIconItemFragment().also { it.themeBean = getThemeBean() })
        fragments.add(ThemeSetWidgetItemFragment().also { it.themeBean = getThemeBean() })
        pagerAdapter.setFragments(fragments)
        pagerAdapter.notifyDataSetChanged()
        // Attaching makes the mediator create one tab per adapter item and run the configuration
        // lambda from setupViews for each position.
        tabLayoutMediator.attach()
    }

    override fun loadThemeFromIntent() {
        super.loadThemeFromIntent()
        try {
            // A missing or wrong-typed extra throws before clear() runs, so the fallback titles
            // are kept and themeBean stays unchanged.
            themeBean = intent.getSerializableExtra(ThemeDetailAct.themeBeanKey) as ThemeBean
            tabTitles.clear()
            tabTitles.add(
                "${themeBean?.wps?.size ?: KeyedTextHelper.getString("")}${KeyedTextHelper.getString("")}"
            )
            tabTitles.add(
                "${themeBean?.apps?.size ?: KeyedTextHelper.getString("")}${KeyedTextHelper.getString("")}"
            )
            tabTitles.add(
                "${themeBean?.widgets?.size ?: KeyedTextHelper.getString("")}${KeyedTextHelper.getString("")}"
            )
        } catch (exception: Exception) {
        }
    }

    override fun isImmersive(): Boolean = false

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            KeyedTextHelper.getString(""),
            EventTracker.buildParams(
                KeyedTextHelper.getString(""),
                KeyedTextHelper.getString(""),
                action = KeyedTextHelper.getString("")
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 posts a refresh, and resultCode and data are ignored, so a
        // cancelled result posts one as well.
        if (requestCode == 100) {
            EventBus.getDefault().post(WallpaperRefreshEvent())
        }
    }

    fun getThemeBean(): ThemeBean? = themeBean

    /**
     * Changes only what getThemeBean returns later; the title, tab titles and existing fragments
     * are not rebuilt.
     */
    fun setThemeBean(bean: ThemeBean?) {
        themeBean = bean
    }

}
