/*
 * Lists nine widget styles plus a tutorial entry. Tapping a style reports a click event and opens
 * WidgetDetailActivity with that style's number and a title picked for it, while the tutorial
 * entry opens WidgetCourseAct. Views are looked up through viewCache, which is tied to the
 * fragment's current view and emptied in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import unnamed.EventTracker
import unnamed.KeyedTextHelper

class WidgetFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_widget
    }

    // Cache for managing view references
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    
    override fun clearViewCache() {
        viewCache.clear()
    }
    
    /**
     * Looks up through the fragment's root view, which is null before onCreateView and after
     * onDestroyView. Such null results are not cached, and the callers' casts then throw.
     */
    fun findViewCached(viewId: Int): View? {
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(viewId)
            if (cachedView != null) {
                viewCache[viewId] = cachedView
            }
        }
        return cachedView
    }

    override fun bindListeners() {
        super.bindListeners()
        (findViewCached(R.id.ll1) as LinearLayout).setOnClickListener {
            openWidgetDetail(1)
        }
        (findViewCached(R.id.ll2) as LinearLayout).setOnClickListener {
            openWidgetDetail(2)
        }
        (findViewCached(R.id.ll3) as LinearLayout).setOnClickListener {
            openWidgetDetail(3)
        }
        (findViewCached(R.id.ll4) as LinearLayout).setOnClickListener {
            openWidgetDetail(4)
        }
        (findViewCached(R.id.ll5) as LinearLayout).setOnClickListener {
            openWidgetDetail(5)
        }
        (findViewCached(R.id.ll6) as LinearLayout).setOnClickListener {
            openWidgetDetail(6)
        }
        (findViewCached(R.id.ll7) as LinearLayout).setOnClickListener {
            openWidgetDetail(7)
        }
        (findViewCached(R.id.ll8) as LinearLayout).setOnClickListener {
            openWidgetDetail(8)
        }
        (findViewCached(R.id.ll9) as LinearLayout).setOnClickListener {
            openWidgetDetail(9)
        }
        // 小组件教程
        (findViewCached(R.id.llCourse) as LinearLayout).setOnClickListener {
            val intent = Intent(requireContext(), WidgetCourseAct::class.java)
            startActivity(intent)
        }
    }

    /**
     * Types 1 and 2 share one title and types 3 and 4 share another; any number outside 1 to 9
     * gets the else title.
     */
    private fun openWidgetDetail(type: Int) {
        val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
        intent.putExtra(KeyedTextHelper.resolveText(""), type)
        // 根据不同的类型设置不同的标题
        val title = when (type) {
            1, 2 -> KeyedTextHelper.resolveText("")
            3, 4 -> KeyedTextHelper.resolveText("")
            5 -> KeyedTextHelper.resolveText("")
            6 -> KeyedTextHelper.resolveText("")
            7 -> KeyedTextHelper.resolveText("")
            8 -> KeyedTextHelper.resolveText("")
            9 -> KeyedTextHelper.resolveText("")
            else -> KeyedTextHelper.resolveText("")
        }
        intent.putExtra(KeyedTextHelper.resolveText(""), title)
        // 上报事件，记录当前点击的小组件标题
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                title
            )
        )
        // The event is tracked before the activity starts, so the click is already recorded even
        // if the launch throws.
        startActivity(intent)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here drops views from the destroyed hierarchy, so a recreated view is looked up
        // fresh instead of reusing stale references.
        clearViewCache()
    }
}
