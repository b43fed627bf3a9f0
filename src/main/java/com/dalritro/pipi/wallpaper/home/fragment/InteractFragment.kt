/*
 * Shows a tabbed pager of interactive wallpaper categories: loadCategories asks the HomePresenter
 * for them, and the presenter calls back onCategoriesLoaded, which keeps only categories of
 * wallpaper type 2, 3, 4, 6 or 10 and pairs each with a page fragment of the matching kind. The
 * categories and fragments lists stay parallel by index, so one tab position picks both its label
 * and its page. onCategoriesLoaded uses tabMediator, a lateinit set only in setupViewPager, and
 * the adapter made in initAdapter, so both must run before results arrive. Selecting a tab
 * restyles its custom view, records the index, tells the shown page it is visible and logs
 * analytics; other views open a make-wallpaper popup, open search, or retry the load.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.layout_fragment_interact.*
import unnamed.CategoryFragmentView
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class InteractFragment : BaseFragment(), CategoryFragmentView {

    /**
     * The presenter gets this fragment as its view and reports results through the
     * CategoryFragmentView callbacks below.
     */
    private val presenter = HomePresenter(this)
    /**
     * Holds only the kept categories; entry i labels tab i and matches fragments[i].
     */
    private val categories = mutableListOf<CategoryBean>()
    private val fragments = mutableListOf<Fragment>()
    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator

    /**
     * Updated on each tab selection that has a custom view.
     */
    var selectedTabIndex: Int = 0

    override fun getLayoutId(): Int = R.layout.layout_fragment_interact

    override fun initAdapter() {
        super.initAdapter()
        adapter = ViewPagerFragmentAdapter(this)
    }

    override fun onPageTracked(type: Int) {
        // Logs one analytics event through EventTracker; the type argument is not used in building
        // it.
        EventTracker.trackEvent(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            )
        )
    }

    override fun loadCategories() {
        // The argument 10 is passed as is; results come back through onCategoriesLoaded.
        presenter.requestCategories(10)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        vpHome.adapter = adapter
        // ViewPager2 keeps up to two pages on each side of the current one alive.
        vpHome.offscreenPageLimit = 2
        // The guard leaves a tab without a custom view when its position has no category or the
        // fragment has no context, and such tabs are skipped by the selection listener.
        tabMediator =
            TabLayoutMediator(tbHome, vpHome) { tab, position ->
                if (position < categories.size && context != null) {
                    val inflate: View =
                        LayoutInflater.from(this.context).inflate(R.layout.tab_item_common, null)
                    inflate.findViewById<TextView>(R.id.tvTabItem).text =
                        categories[position].name ?: ""
                    inflate.setTag(position)
                    tab.setCustomView(inflate)

                    // Gives tab 0 the same selected look (black text, indicator image shown) that
                    // onTabSelected applies.
                    if (position == 0) {
                        val textView: TextView? = inflate.findViewById(R.id.tvTabItem)
                        textView?.setTextColor(
                            ContextCompat.getColor(
                                this@InteractFragment.requireContext(),
                                R.color.black
                            )
                        )
                        inflate.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                }
            }
    }

    override fun bindListeners() {
        super.bindListeners()
        imgAdd.setOnClickListener { view ->
            EventTracker.trackEvent(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            )
            // Shows the make-wallpaper dialog as an XPopup bound to the host activity.
            XPopup.Builder(requireContext())
                .asCustom(MakeWallpaperDialog(requireActivity()))
                .show()
        }
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Returning here also skips the index update, page refresh and tracking below.
                if (tab.customView == null) {
                    return
                }
                val customView: View? = tab.customView
                if (customView != null) {
                    val textView: TextView? =
                        customView.findViewById<TextView>(R.id.tvTabItem)
                    if (textView != null) {
                        textView.setTextColor(
                            ContextCompat.getColor(
                                this@InteractFragment.requireContext(),
                                R.color.black
                            )
                        )
                    }
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.VISIBLE
                }
                // Stored before refreshCurrentFragment and trackSelectedCategory, which read the
                // tab layout's own selected position.
                selectedTabIndex = tab.position
                refreshCurrentFragment()
                trackSelectedCategory()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                val customView: View? = tab.customView
                if (customView != null) {
                    customView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                        Color.parseColor(KeyedTextHelper.resolveText(""))
                    )
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                        View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Retries the load; a successful result hides this view in onCategoriesLoaded.
        clNoNetRoot.setOnClickListener {
            loadCategories()
        }

        flSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                EventTracker.trackEvent(
                    KeyedTextHelper.resolveText(""),
                    EventTracker.buildEvent(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("")
                    )
                )
                startActivity(Intent(requireContext(), SearchActivity::class.java))
                // Replaces the default activity transition with the app's enter and exit
                // animations.
                requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        clNoNetRoot?.visibility = View.GONE
        // Clearing both lists makes a repeated load replace the pages rather than append to them.
        this.categories.clear()
        fragments.clear()
        // Detaching before the lists change lets attach rebuild every tab from the new adapter
        // contents.
        tabMediator.detach()
        // Each supported wallpaper type gets its own page; other types are skipped
        for (next in categories) {
            val wallpaperType = next.wallpaperType
            if (wallpaperType != 2) {
                if (wallpaperType != 3) {
                    if (wallpaperType != 4) {
                        if (wallpaperType != 6) {
                            // For input types [2, 5, 10] this yields two pages in input order, a
                            // gravity page then a selection page; type 5 is dropped.
                            if (wallpaperType == 10) {
                                this.categories.add(next)
                                fragments.add(InteractSelectionFragment())
                            }
                        } else {
                            this.categories.add(next)
                            fragments.add(TouchWallpaperListFragment())
                        }
                    } else {
                        this.categories.add(next)
                        fragments.add(LandingItemFragment())
                    }
                } else {
                    this.categories.add(next)
                    fragments.add(MagicItemFragment())
                }
            } else {
                this.categories.add(next)
                fragments.add(GravityWallpaperFragment())
            }
        }
        // setFragments returns the adapter, so the refresh is chained on it.
        adapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
    }

    override fun trackSelectedCategory() {
        // Logs only while MainActivity reports tab index 1 as current.
        if (MainActivity.getCurrentTabIndex() != 1) return

        val selectedTabPosition: Int = tbHome.getSelectedTabPosition()
        // Stops when the selected position has no matching category, such as a stale position
        // after a reload.
        if (selectedTabPosition >= categories.size) return
        if (categories.size == 0) return
        val categoryBean = categories[selectedTabPosition]
        EventTracker.trackEvent(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                category = KeyedTextHelper.resolveText(""),
                tag = categoryBean.name.toString()
            )
        )
    }

    override fun refreshCurrentFragment() {
        // Any exception while looking up or notifying the page is caught and dropped.
        try {
            val selectedTabPosition = tbHome.selectedTabPosition
            if (selectedTabPosition >= fragments.size) return
            val fragment = fragments[selectedTabPosition]
            // Only pages that extend BaseFragment receive onPageShown; other fragment types are
            // left alone.
            if (fragment is BaseFragment) {
                fragment.onPageShown()
            }
        } catch (e: Exception) {
        }
    }
}
