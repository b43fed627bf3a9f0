/*
 * Shows a tab strip bound to a ViewPager2 whose pages are built from a category list requested
 * through HomePresenter. initData registers with EventBus and creates the presenter and an adapter
 * that shares the fragments list. initViews wires the pager and builds a TabLayoutMediator but
 * does not attach it. onCategoriesLoaded replaces the categories and fragments, attaches the
 * mediator so the tabs are rebuilt from the new list, then jumps to the category flagged
 * defaultShow. A selection listener swaps tab colours, and tapping the no-network layout requests
 * the categories again.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdOpenStateEvent
import unnamed.CategoryGridView

class MagicFragment : BaseFragment(), CategoryGridView {

    lateinit var mediator: TabLayoutMediator
    /**
     * Holds the same fragments list instance that onCategoriesLoaded refills and hands back to it.
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    /**
     * Set on every tab selection from the selected tab's index.
     */
    var tabPosition: Int = 0
    lateinit var presenter: HomePresenter
    /**
     * A copy of the last loaded list, read by index in styleTab, so it must be filled before the
     * mediator is attached.
     */
    private val categories = ArrayList<CategoryBean>()
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun getLayoutId(): Int  = R.layout.layout_fragment_magic

    /**
     * This pairs with the register call in initData, so the subscription lasts for the whole
     * fragment, not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        adapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    override fun loadData() {
        super.loadData()
        // The result comes back through onCategoriesLoaded or handleError; the no-network tap
        // calls this again.
        presenter.requestCategories(3)
    }

    override fun initViews() {
        super.initViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        //设置预加载
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2

        // The mediator stays detached here; only onCategoriesLoaded attaches it, after categories
        // holds data for styleTab.
        mediator = TabLayoutMediator(
            requireView().findViewById(R.id.magicTbHome),
            requireView().findViewById(R.id.vpHome)
        ) { tab, position ->
            styleTab(tab, position)
        }
    }

    /**
     * 样式化Tab
     */
    private fun styleTab(tab: TabLayout.Tab, position: Int) {
        // The tab count follows the adapter, so a position outside categories leaves the tab with
        // its default view.
        if (position < categories.size) {
            context?.let {
                //判空处理
                val content = categories[position].name
                tab.customView = LayoutInflater.from(it).inflate(
                    R.layout.layout_new_homt_tab_item,
                    null
                )?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.text = content
                    tag = position
                    // Tab 0 gets the same selected background and white text that onTabSelected
                    // applies, because the pager first shows page 0.
                    if (position == 0) {
                        findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                }
            }
        }
    }

    override fun handleError(i: Int) {
        // Any error code shows the no-network layout; the code itself is ignored.
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.VISIBLE

    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        // With only one category, the tab strip is hidden and the pager shows that category alone.
        if (categories.size == 1) {
            requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).visibility = View.GONE
        }
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE
        //获取候选栏目位置。
        var tabs: Int = 0
        //找默认栏目位置。如果没有默认栏目位置就是0，如果在数组中，就等于数组下标
        for (i in 0 until categories.size) {
            // The first flagged category wins. For example, flags at indexes 2 and 4 give tabs =
            // 2; no flag leaves it at 0.
            if (categories[i].defaultShow) {
                tabs = i
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.setTabs(categories)
        // Detaching before the lists change stops tabs being built against a half-replaced list;
        // attach later rebuilds every tab through styleTab.
        mediator.detach()
        fragments.clear()
        categories.forEachIndexed { _, category ->
            fragments.add(MagicItemFragment(category))
        }
        adapter.setFragments(fragments)
            .notifyDataSetChanged()
        mediator.attach()
        // Posting lets the pager take in the adapter change before it moves to the default tab.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            scrollToPosition(tabs)
        }
    }
    /**
     * 滚动到对应Tab
     */
    private fun scrollToPosition(position: Int) {
        // false jumps straight to the page with no smooth scroll.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(position, false)
    }

    override fun bindListeners() {
        super.bindListeners()
        requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Tabs that styleTab did not give a custom view are left alone.
                if (null == tab.customView) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.let {
                    it.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.let {
                    it.setTextColor(
                        ContextCompat.getColor(
                            this@MagicFragment.requireContext(),
                            R.color.black
                        )
                    )
                }

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (null == tab.customView) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.let {
                    it.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.let {
                    it.setTextColor(
                        ContextCompat.getColor(
                            this@MagicFragment.requireContext(),
                            R.color.white
                        )
                    )
                }
                tabPosition = tab.position
            }

        })
        // A reload that succeeds hides this layout again in onCategoriesLoaded.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener(View.OnClickListener {
            loadData()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * EventBus delivers AdOpenStateEvent here on the main thread, but only while registration from
     * initData is in effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdOpenStateEvent) {
    }

}
