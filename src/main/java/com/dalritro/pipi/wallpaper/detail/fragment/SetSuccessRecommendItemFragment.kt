/*
 * The host fills tab code, bean and click callback through the setters. initView then builds a
 * three-column grid whose first use creates the adapter for the current tabCode. loadData fetches
 * that tab's list from RecommendTabRepository and shows it only while the fragment is added.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import unnamed.RecommendClickCallback
import unnamed.RecommendTabRepository

/** One tab of the set-success recommend dialog (after [bean] was set): the works of its tab code; a tap hands the work on. */
class SetSuccessRecommendItemFragment : BaseFragment() {

    var setSuccessScene: SetSuccessScene? = null
    private var tabCode = ""
    private var bean: BaseBean? = null
    private var recommendClickCallback: RecommendClickCallback? = null
    /**
     * Lazy, so the adapter keeps whatever tabCode held when initView first touched it; setTabCode
     * must come before that.
     */
    private val adapter by lazy { SetSuccessRecommendListAdapter(tabCode) }

    fun setTabCode(code: String) { tabCode = code }
    fun setBean(bean: BaseBean) { this.bean = bean }
    fun setRecommendClickCallback(callback: RecommendClickCallback) { recommendClickCallback = callback }

    override fun getLayoutId(): Int = R.layout.fragment_set_success_recommend_item

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            adapter = this@SetSuccessRecommendItemFragment.adapter
        }
        // With no callback set, taps do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            recommendClickCallback?.onItemClick(adapter.data[position], tabCode)
        }
    }

    override fun loadData() {
        // A null list leaves the grid unchanged, and a result arriving after the fragment is
        // detached is dropped.
        RecommendTabRepository().fetchList(tabCode) { list ->
            if (list != null && isAdded) adapter.setList(list)
        }
    }
}
