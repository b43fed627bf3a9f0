/*
 * A plain Activity base that, in onCreate, adds itself to the shared list from
 * BaseActivity.getActivityList(), inflates the layout from getLayoutId() and then runs initViews,
 * initData, setupBackButton and afterInit in that order, while onDestroy removes it again. Every
 * onStart reapplies the status bar colour and light mode from the two overridable getters.
 * onResume and onPause keep a resumed flag that callers can also set, and views are looked up
 * through findCachedView, which keeps each found view in viewCache by id.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R

/**
 * 旧版Activity基类
 */
@Suppress("unused")
abstract class BaseOldActivity : Activity() {

    private var resumed: Boolean = false
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 获取布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化View
     */
    open fun initViews() {}

    /**
     * 初始化数据
     */
    open fun initData() {}

    /**
     * 初始化后的回调
     */
    open fun afterInit() {}

    /**
     * 是否跟踪Activity
     */
    fun shouldTrackActivity(): Boolean = true

    /**
     * 是否启用返回键
     */
    open fun isBackEnabled(): Boolean = true

    /**
     * 获取状态栏颜色
     */
    open fun getStatusBarColor(): Int = 0

    /**
     * 获取状态栏是否为亮色模式（默认true，即状态栏图标为深色）
     */
    open fun isStatusBarLightMode(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 跟踪Activity
        if (shouldTrackActivity()) {
            // shouldTrackActivity is not open and returns true, so every instance is added here.
            BaseActivity.getActivityList().add(this)
        }

        // 设置布局
        setContentView(getLayoutId())

        // 初始化
        initViews()
        initData()
        // setupBackButton must run after setContentView, because it looks up llBackTitle in the
        // inflated layout.
        setupBackButton()
        afterInit()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseActivity.getActivityList().remove(this)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        applyStatusBar()
    }

    /**
     * This runs on each onStart, so the colours come back after another screen has changed the
     * status bar.
     */
    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    /**
     * 设置返回按钮
     */
    open fun setupBackButton() {
        (findCachedView(R.id.llBackTitle) as LinearLayout?)?.setOnClickListener { finish() }
    }

    /**
     * 设置恢复状态
     */
    fun setActivityResumed(resumed: Boolean) {
        this.resumed = resumed
    }

    /**
     * 是否已恢复
     */
    fun isActivityResumed(): Boolean = resumed

    /**
     * 获取缓存的View
     */
    open fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // A missing id is not stored, so each later call for it repeats findViewById.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * 清除View缓存
     */
    open fun clearViewCache() {
        // Cached views are held until this is called; views taken out of the layout stay in the
        // map.
        viewCache.clear()
    }
}
