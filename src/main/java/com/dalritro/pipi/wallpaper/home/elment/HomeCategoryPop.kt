/*
 * Shows the same category list layout as an XPopup attach popup in a five-column grid. The grid is
 * built in onCreate, so tabs, position and the listener should be set before the popup is first
 * shown. Picking an item reports its position to onSelectListener and dismisses the popup, and the
 * close image only dismisses it.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

/**
 * 分类筛选弹窗
 */
class HomeCategoryPop(var mContext: Context) : AttachPopupView(mContext) {

    /**
     * This list is passed to Adapter in onCreate. setTabs changes its contents but does not notify
     * the adapter.
     */
    private val tabs = ArrayList<CategoryBean>()

    override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }

    private var adapter: Adapter? = null

    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    var position = 0
    var onSelectListener: CategorySelectListener? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.listHomeCategoryPop).layoutManager =
            GridLayoutManager(context, 5)
        adapter = Adapter(tabs)
        // Here position comes from any earlier setPositionAndNotify call, which could only store
        // it while adapter was still null.
        adapter?.selectedPosition = position
        findViewById<RecyclerView>(R.id.listHomeCategoryPop).adapter = adapter
        adapter?.addChildClickViewIds(com.telvalio.tcbz.R.id.tvHomeCategoryListItem)
        adapter?.setOnItemChildClickListener { _, _, position ->
            onSelectListener?.onSelect(position)
            dismiss()
        }
        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            dismiss()
        }
    }

    fun withOnSelectListener(onSelectListener: CategorySelectListener): HomeCategoryPop {
        this.onSelectListener = onSelectListener
        return this
    }

    /**
     * After onCreate, this also redraws every row so the new selection is shown. Returns this for
     * chaining.
     */
    fun setPositionAndNotify(position: Int): HomeCategoryPop {
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }
}
