/*
 * A RelativeLayout that, one frame after construction, inflates a list layout into itself and
 * fills a vertical RecyclerView with six fixed IssuesEnum entries. Tapping a row passes that entry
 * to the listener's onSelect, and tapping close calls onClose. Both handlers read the listener
 * only when tapped, so setListener can run any time before a tap; until it does, taps do nothing.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_text_lock_secret_protection_issues_pop_list.view.*

class IssuesPopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    interface IssuesPopListener {
        fun onClose()
        fun onSelect(s: IssuesEnum)
    }

    private var adapter = IssuesSelectAdapter()

    private fun initRecyclerView() {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        popRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        popRecyclerView.adapter = adapter
    }

    init {
        // Deferred with post, so the setup runs after the constructor returns; popRecyclerView and
        // close exist only once it has run.
        post { initLayout() }
    }

    // Inflation must come first, because bindListeners and loadIssues reach the inflated views.
    private fun initLayout() {
        initRecyclerView()
        bindListeners()
        loadIssues()
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val s = baseAdapter.data[position] as IssuesEnum
            listener?.onSelect(s)
        }
        close.setOnClickListener { listener?.onClose() }
    }

    private fun loadIssues() {
        val list = arrayListOf<IssuesEnum>().apply {
            add(IssuesEnum.issues_1)
            add(IssuesEnum.issues_2)
            add(IssuesEnum.issues_3)
            add(IssuesEnum.issues_4)
            add(IssuesEnum.issues_5)
            add(IssuesEnum.issues_6)
        }
        adapter.setList(list)
    }

    private var listener: IssuesPopListener? = null

    fun setListener(l: IssuesPopListener) {
        listener = l
    }

    inner class IssuesSelectAdapter : BaseQuickAdapter<IssuesEnum, BaseViewHolder>(
        R.layout.item_text_lock_secret_protection_issues_pop_list) {

        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            holder.itemView.findViewById<TextView>(R.id.textDetail).text = item.key
        }

    }


}
