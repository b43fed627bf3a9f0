/*
 * Defines an in-layout category panel that inflates the shared category list layout into itself
 * and shows the tabs in a four-column grid. Setup is deferred with post, so setTabs,
 * setPositionAndNotify and withOnSelectListener can be chained right after construction and still
 * be in place when the adapter is built. Tapping an item passes its position to onSelectListener
 * and hides the panel. The close image or any tap on the panel itself only hides it.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

/**
 * 首页分类弹窗
 */
class CategoryPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * This list is handed to Adapter when the grid is set up. setTabs does not notify anything, so
     * new data shows only if it is set before setup or after a later refresh.
     */
    private val tabs = ArrayList<CategoryBean>()

    private var adapter: Adapter? = null

    init {
        post { initLayout() }
    }

    private fun initLayout() {
        // Inflation must come first so that the findViewById calls below find the list and the
        // close image.
        inflateLayout()
        setupRecyclerView()
        setupDismiss()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_home_category_pop_list, this)
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.listHomeCategoryPop).layoutManager =
            GridLayoutManager(context, 4)
        adapter = Adapter(tabs)
        // position defaults to 0, so the first item is highlighted unless a caller set another
        // value.
        adapter?.selectedPosition = position
        findViewById<RecyclerView>(R.id.listHomeCategoryPop).adapter = adapter
        adapter?.addChildClickViewIds(com.telvalio.tcbz.R.id.tvHomeCategoryListItem)
        // The lambda's position is the tapped item's position and shadows the field. The selection
        // is not stored here; the owner is expected to call setPositionAndNotify.
        adapter?.setOnItemChildClickListener { _, _, position ->
            onSelectListener?.onSelect(position)
            this.visibility = GONE
        }
        findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            this.visibility = GONE
        }
    }

    private fun setupDismiss() {
        // This handler fires only for taps the child views do not consume, such as the area around
        // the grid.
        this.setOnClickListener { this.visibility = GONE }
    }

    fun setTabs(data: ArrayList<CategoryBean>) {
        tabs.clear()
        tabs.addAll(data)
    }

    /**
     * Returns this so the call can be chained with setTabs and withOnSelectListener.
     */
    fun setPositionAndNotify(position: Int): CategoryPopLayout {
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }

    var position = 0

    var onSelectListener: CategorySelectListener? = null

    fun withOnSelectListener(onSelectListener: CategorySelectListener): CategoryPopLayout {
        this.onSelectListener = onSelectListener
        return this
    }
}
