/*
 * Supplies the load-more footer for a list adapter: the root is inflated from a footer layout, and
 * each load state is a child view found by id in the holder. Only the end state reacts to taps,
 * opening SuggestAct through the context given to the constructor.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.home.act.SuggestAct

/**
 * Uses the view's stored context, so that context must be able to start an activity.
 */
private fun onFeedbackClick(pp: FeedbackLoadMoreView, it: View) {
    pp.context.startActivity(Intent(pp.context, SuggestAct::class.java))

    // 跳转到反馈页
}

class FeedbackLoadMoreView(var context: Context) : BaseLoadMoreView() {

    override fun getLoadingView(holder: BaseViewHolder): View {
        // 加载中视图
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getRootView(group: ViewGroup): View {
        // 获取底部视图
        return group.getItemView(R.layout.layout_home_tab_list_foot)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        // 加载完成视图
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        // 加载结束视图
        return holder.getView<LinearLayout>(R.id.load_more_load_end_view).apply {
            // The feedback row's id comes from a different R class than the layout ids, and each
            // call replaces the row's single click listener.
            findViewById<LinearLayout>(com.dalritro.pipi.wallpaper.R.id.rlListFootFeedback).setOnClickListener { onFeedbackClick(this@FeedbackLoadMoreView, it) }
        }
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        // 加载失败视图
        return holder.getView(R.id.load_more_load_fail_view)
    }
}
