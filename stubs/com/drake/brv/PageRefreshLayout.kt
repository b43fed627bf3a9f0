// Stand-in for drake BRV (com.drake.brv, not served): a SmartRefreshLayout that pages its list: refresh loads
// page 1, load-more the next page, both through the onRefresh block, and addData puts the page into the
// list's BindingAdapter.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

open class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    /** the page being loaded, from 1 */
    var index = 1
    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null

    init {
        setOnRefreshListener {
            index = 1
            onRefresh?.invoke(this)
        }
        setOnLoadMoreListener {
            index++
            onRefresh?.invoke(this)
        }
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onRefresh = block
        return this
    }

    /** page 1 replaces the list, later pages add to it; hasMore says whether another page can follow */
    fun addData(
        data: List<Any?>?,
        adapter: BindingAdapter? = null,
        hasMore: BindingAdapter.(List<Any?>?) -> Boolean = { true }
    ) {
        val target = adapter ?: findList(this)?.adapter as? BindingAdapter
            ?: throw IllegalStateException("no BindingAdapter in the PageRefreshLayout")
        if (index == 1) target.models = data else target.addModels(data)
        finish(true, target.hasMore(data))
    }

    fun finish(success: Boolean = true, hasMore: Boolean = true) {
        if (isRefreshing) finishRefresh(success) else finishLoadMore(success)
        setNoMoreData(!hasMore)
    }

    private fun findList(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findList(view.getChildAt(i))?.let { return it }
        return null
    }
}
