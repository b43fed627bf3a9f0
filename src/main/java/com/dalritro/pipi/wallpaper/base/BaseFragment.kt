package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import unnamed.ViewCacheHolder

/**
 * Fragment基类: inflates getLayoutId(), then calls the hooks in order
 * (views, listeners, data) once the view is created.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun setupHeaders() {}
    open fun setupPager() {}
    open fun setupViewPager() {}
    open fun setupRecyclerView() {}
    open fun initRecyclerView() {}
    open fun initAdapter() {}
    open fun initAdapterAndData() {}
    open fun setupAds() {}
    open fun initListener() {}
    open fun initListeners() {}
    open fun bindListeners() {}
    open fun setListeners() {}
    open fun setupListeners() {}
    open fun setupClickListeners() {}

    // the adapter's click and load-more listeners, under the names the list screens use
    open fun bindAdapterListeners() {}
    open fun initAdapterListeners() {}
    open fun bindAdapterEvents() {}
    open fun bindRecyclerEvents() {}
    open fun initEvent() {}
    open fun initViewEvent() {}
    open fun initData() {}
    open fun loadData() {}
    /** the landing list's first page (the load hook under the name LandingItemFragment gives it) */
    open fun requestLandingList() {}
    open fun postData() {}
    /** fills the page's list from the bean it was given */
    open fun loadPreviews() {}
    open fun loadWallpapers() {}

    open fun initPresenter() {}
    open fun initPages() {}
    open fun initTabs() {}
    open fun setupTabs() {}
    open fun setupTabListener() {}
    open fun bindTabListeners() {}
    open fun setAdapterListeners() {}
    open fun initState() {}
    open fun loadCategories() {}
    open fun onRetry() {}

    /** on resume, and when the page is shown again in its pager */
    open fun refreshOnResume() {}
    /** the first time the page is resumed */
    open fun onResumeLoad() {}
    open fun onPageShown() {
        onPageShow()
        refreshOnResume()
    }
    open fun onPageShow() {}
    open fun onTabShown() = onPageShown()
    open fun dispatchVisible() = onPageShown()
    /** its tab in the main screen is selected */
    open fun onSelected() = dispatchVisible()
    open fun refreshCurrentFragment() {}
    open fun notifyAdapterChanged() {}
    open fun onPageTracked(type: Int) {}
    open fun trackSelectedCategory() {}
    open fun onPageChanged(position: Int) {}
    open fun onPageSelected(position: Int) {}
    open fun onTabChanged(position: Int) {}
    /** after the views are set up: the page fills them */
    open fun refreshViews() {}
    /** the first time the page is resumed (other name of onResumeLoad) */
    open fun lazyLoad() {}

    open fun refreshAdapter() {}
    /** on resume: the page shows or hides what depends on the ad config */
    open fun onAdStateChanged() {}

    private var resumedOnce = false

    open fun findCachedView(id: Int): View? = view?.findViewById(id)
    open fun getViewById(id: Int): View? = view?.findViewById(id)
    open fun clearViewCache() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId()
        return if (layoutId != 0) inflater.inflate(layoutId, container, false)
        else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        initAdapter()
        initAdapterAndData()
        initPages()
        // the page's data comes before its views, as in BaseActivity: the skins' pagers and the search list take the adapter initData makes
        initData()
        initView()
        initViews()
        refreshViews()
        setupViews()
        setupHeaders()
        initTabs()
        setupTabs()
        setupPager()
        setupViewPager()
        setupRecyclerView()
        initRecyclerView()
        setupAds()
        initListener()
        initListeners()
        bindListeners()
        setListeners()
        setupListeners()
        setupClickListeners()
        bindTabListeners()
        setupTabListener()
        bindAdapterListeners()
        setAdapterListeners()
        initAdapterListeners()
        bindAdapterEvents()
        bindRecyclerEvents()
        initEvent()
        initViewEvent()
        initState()
        loadCategories()
        loadData()
        requestLandingList()
        postData()
        loadPreviews()
        loadWallpapers()
    }

    override fun onResume() {
        super.onResume()
        if (!resumedOnce) {
            resumedOnce = true
            onResumeLoad()
            lazyLoad()
        }
        refreshOnResume()
        notifyAdapterChanged()
        refreshAdapter()
        (this as? ViewCacheHolder)?.refreshData()
        onAdStateChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
