/*
 * A load-more footer that keeps BRVAH's stock loading, complete and fail views and changes only
 * the text of its end view to the hint passed in.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The list footer of BRVAH whose "no more" view shows the given hint. */
class HintLoadMoreView(val context: Context, private val hint: String) : BaseLoadMoreView() {

    /**
     * Reuses BRVAH's own load-more layout, so every state view below is found by that layout's
     * ids.
     */
    override fun getRootView(parent: ViewGroup): View =
        parent.getItemView(R.layout.brvah_quick_view_load_more)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)

    /**
     * Writes the hint into each direct TextView child of the end view, and leaves deeper or
     * non-text children as they are. The text is set again on every call, so the hint stays in
     * place when the footer is bound again.
     */
    override fun getLoadEndView(holder: BaseViewHolder): View =
        holder.getView<ViewGroup>(R.id.load_more_load_end_view).also { end ->
            for (i in 0 until end.childCount) (end.getChildAt(i) as? TextView)?.text = hint
        }

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)
}
