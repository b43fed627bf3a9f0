package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.KeyedTextHelper

/**
 * Activity基类: sets the layout of getLayoutId(), then calls the hooks in order
 * (intent, views, listeners, data), and keeps the stack of open activities.
 */
abstract class BaseActivity : AppCompatActivity() {

    open fun getLayoutId(): Int = layoutId()
    /** the layout, under the other name some pages give it */
    open fun layoutId(): Int = 0
    /** true: the content is laid out under the status and navigation bars */
    open fun isEdgeToEdge(): Boolean = false
    /** once the content has been laid out */
    open fun onLayoutReady() {}

    /** the page this activity was opened from, as put in its intent by PageTagUtils.putPageTag */
    private val referrerTag: PageTag by lazy {
        val id = intent?.getIntExtra(KeyedTextHelper.resolveText(""), -1) ?: -1
        PageTag.values().firstOrNull { it.id == id } ?: PageTag.UNKNOWN
    }

    open fun getPageTag(): PageTag = referrerTag

    open fun readIntent() {}
    open fun initIntent() {}
    open fun readIntentExtras() {}
    open fun initView() {}
    open fun initViews() {}
    open fun bindViews() {}
    open fun setupViews() {}
    open fun setupViewPager() {}
    /** makes the pages' fragments, before the pager and the data are set up */
    open fun initFragments() {}
    open fun initViewPager() {}
    open fun afterViews() {}
    open fun initRecyclerView() {}
    open fun initAdapter() {}
    open fun attachPresenter() {}
    open fun initListener() {}
    open fun initListeners() {}
    open fun bindListeners() {}
    open fun setListeners() {}
    open fun setupListeners() {}
    open fun bindClickListeners() {}
    open fun bindAdapterListeners() {}
    open fun initEvent() {}
    open fun initData() {}
    open fun loadData() {}
    open fun postData() {}
    open fun onPageResume() {}
    open fun initBackClick() {}
    open fun setupContent() {}
    open fun bindAdapter() {}
    open fun hideLoading() {}
    open fun onPageChanged(position: Int) {}
    open fun isSwipeBackEnabled(): Boolean = true
    open fun isAdEnabled(): Boolean = true
    open fun useToolbar(): Boolean = false
    open fun hasToolbar(): Boolean = false
    /** reads the theme the page was opened with, before the views are set up */
    open fun loadThemeFromIntent() {}
    /** fills the pager with its pages, once the pager and its tabs are set up */
    open fun loadFragments() {}
    open fun setupFragments() {}

    open fun findCachedView(id: Int): View? = findViewById(id)
    open fun clearViewCache() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activities.add(this)
        val layoutId = getLayoutId()
        if (isEdgeToEdge()) WindowCompat.setDecorFitsSystemWindows(window, false)
        if (layoutId != 0) setContentView(layoutId)
        readIntent()
        initIntent()
        readIntentExtras()
        loadThemeFromIntent()
        initFragments()
        // the page's data comes before its views: MainActivity's tabs and WallPaperListAct's list read it there
        initData()
        initView()
        initViews()
        bindViews()
        setupViews()
        afterViews()
        setupViewPager()
        initViewPager()
        loadFragments()
        setupFragments()
        initAdapter() // before initRecyclerView: TextLockMainActivity's list takes the adapter initAdapter makes
        initRecyclerView()
        attachPresenter()
        initListener()
        initListeners()
        bindListeners()
        setListeners()
        setupListeners()
        bindClickListeners()
        initBackClick()
        bindAdapterListeners()
        initEvent()
        setupContent()
        bindAdapter()
        loadData()
        hideLoading() // PopularRecommendActivity's first request stands under this name
        postData()
        window.decorView.post { onLayoutReady() }
    }

    override fun onResume() {
        super.onResume()
        onPageResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        activities.remove(this)
    }

    companion object {
        private val activities: MutableList<Activity> = ArrayList()

        /** the open activities, oldest first */
        @JvmStatic
        fun getActivityList(): MutableList<Activity> = activities

        @JvmStatic
        fun activityStack(): List<Activity> = ArrayList(activities)

        @JvmStatic
        fun topActivity(): Activity? = activities.lastOrNull()

        @JvmStatic
        fun currentActivity(): Activity? = activities.lastOrNull()
    }
}
