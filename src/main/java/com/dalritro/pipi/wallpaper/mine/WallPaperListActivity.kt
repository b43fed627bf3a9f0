/*
 * Shows a screen with a title and two tabbed pages of wallpaper lists, both built from the keyword
 * read from the launching intent and differing only by category id 0 and 1. initFragments creates
 * the pages and the pager adapter, and initData then wires the adapter to the pager and the tab
 * strip, so initFragments must run first. configureTabView gives each tab its starting look, and
 * the tab listener in setListeners restyles tabs as the selection changes.
 */
package com.dalritro.pipi.wallpaper.mine

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*

import unnamed.KeyedTextHelper.resolveText

class WallPaperListActivity : BaseActivity() {
    /**
     * List order sets tab order: index 0 and 1 pair with the entries of tabTitles.
     */
    private val fragments = mutableListOf<Fragment>()
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Indexed by tab position in configureTabView, so it needs at least as many entries as
     * fragments.
     */
    private val tabTitles = arrayOf(resolveText(""),
        resolveText(""))
    var keyword: String = ""

    override fun getLayoutId() = R.layout.activity_wall_paper_list_mine

    override fun initFragments() {
        super.initFragments()
        // A missing extra yields null, which becomes an empty keyword for both pages and the
        // title.
        keyword = intent.getStringExtra(resolveText("")) ?: ""
        fragments.add(WallpaperList4MineFragment().withKeyword(keyword).withCategoryId(0))
        fragments.add(WallpaperList4MineFragment().withKeyword(keyword).withCategoryId(1))

        // viewPagerAdapter is lateinit, so reading it in initData before this line throws
        // UninitializedPropertyAccessException.
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initData() {
        super.initData()

        tvTitle.text = resolveTitle(keyword)

        vpMine.adapter = viewPagerAdapter
        // With only two pages, a limit of 2 keeps both pages alive, so switching tabs does not
        // rebuild either list.
        vpMine.offscreenPageLimit = 2
        // The mediator calls configureTabView once for each adapter position to build that tab's
        // custom view.
        tabLayoutMediator = TabLayoutMediator(
            tbMine,
            vpMine
        ) { tab, position ->
            configureTabView(tab, position)
        }
        // attach throws IllegalStateException if the pager has no adapter, so the adapter is set
        // above first.
        tabLayoutMediator.attach()
    }

    override fun setListeners() {
        super.setListeners()
        imgBack.setOnClickListener(this::onBackClicked)
        // Only tabs with a custom view are restyled; tabs without one are returned from early.
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.run {
                    // Unselecting hides the indicator view and resets the label to normal weight,
                    // undoing onTabSelected.
                    findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val color = Color.parseColor(resolveText("DgYBBHIEcAIF"))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(
                        Typeface.NORMAL)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }

                tab.customView?.run {
                    // Selecting shows the indicator and bolds the label, matching the starting
                    // look that configureTabView gives position 0.
                    findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val color = Color.parseColor(resolveText("Dnd0BHIEcAIF"))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(
                        Typeface.BOLD)
                }
            }
        })
    }

    /**
     * The unused view parameter lets this method serve as the click listener reference.
     */
    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    // Maps the list type passed in the intent to the page title.
    private fun resolveTitle(keyword: String): String {
        return if (keyword == resolveText("")) {
            resolveText("")
        }else if (keyword == resolveText("")) {
            resolveText("")
        }else if (keyword == resolveText("")) {
            resolveText("")
        }else if (keyword == resolveText("")) {
            resolveText("")
        }else if (keyword == resolveText("")) {
            resolveText("")
        } else {
            resolveText("")
        }
    }

    /**
     * Inflating with a null parent drops the root's layout params, and the tab hosts the view
     * itself.
     */
    @SuppressLint("InflateParams")
    private fun configureTabView(
        view: TabLayout.Tab,
        postion: Int
    ) {
        val inflate = LayoutInflater.from(this@WallPaperListActivity)
            .inflate(R.layout.layout_mine_tab_item, null)
        inflate.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[postion]
        inflate.tag = postion
        // Only position 0 starts in the selected style because the pager opens on the first page,
        // and the listener fires only on later selection changes.
        if (postion == 0) {
            inflate.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            val color = Color.parseColor(resolveText(""))
            inflate.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
            inflate.findViewById<TextView>(R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(
                Typeface.BOLD)
        } else {
            val color = Color.parseColor(resolveText(""))
            inflate.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
        }
        view.customView = inflate
    }
}
