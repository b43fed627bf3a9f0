/*
 * Shows a vertical list of photo groups; each row holds a horizontal strip whose first tile is an
 * "add" tile, followed by that group's photos. bindSelect stores the config and hands its groups
 * to the outer adapter, and each row builds its own inner adapter from its group's photos. Picking
 * or deleting photos updates the inner adapter, the row's count text and the stored group list
 * through appendPhotos or removePhoto, then calls selectedListener. Until bindSelect has run,
 * currentSelect is null, so picks and deletes change only what is on screen.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.WidgetUtils
import kotlin.math.max

/**
 * 照片选择区域：展示当前组件可选的照片分组及数量限制。
 */
class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Set by bindSelect; removePhoto and appendPhotos do nothing while this is null.
     */
    private var currentSelect: EditConfig.MultiPhotoSelect? = null
    var selectedListener: OnPhotoSelectedListener? = null
    /**
     * Filled by findViewCached; only lookups that found a view are stored, and clearViewCache
     * empties it.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private val adapter = MultiPhotoSelectAdapter()
    /**
     * Indexed by group position to pick the crop ratio for that group's picker; groups beyond its
     * size fall back to 1:1.
     */
    var aspectRatios: MutableList<Size> = ArrayList()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_mutli_photo_select, this)
        val rvMultiPhotos = findViewById<RecyclerView>(R.id.rvMultiPhotos)
        rvMultiPhotos.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvMultiPhotos.adapter = adapter
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun bindSelect(select: EditConfig.MultiPhotoSelect) {
        currentSelect = select
        // The group list is shared with currentSelect, so later edits to a group's photos through
        // appendPhotos and removePhoto change the config that was passed in.
        adapter.setNewData(select.photos)
    }

    fun replaceAspectRatios(ratios: List<Size>) {
        aspectRatios.clear()
        aspectRatios.addAll(ratios)
    }

    /**
     * A miss is not cached, so an id that is not in this layout is searched again on every call.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun removePhoto(groupPosition: Int, photo: MultiPhotoBean) {
        val select = currentSelect ?: return
        // The position comes from bindingAdapterPosition, which can be out of range, for example
        // -1 after the row is detached; such calls are ignored.
        if (groupPosition !in select.photos.indices) return
        // Removes by equality, so the first equal bean in the group is the one removed.
        select.photos[groupPosition].photos.remove(photo)
    }

    private fun appendPhotos(groupPosition: Int, photos: List<MultiPhotoBean>) {
        val select = currentSelect ?: return
        if (groupPosition !in select.photos.indices) return
        select.photos[groupPosition].photos.addAll(photos)
    }

    inner class MultiPhotoSelectAdapter :
        BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(
            R.layout.item_widget_detail_mutli_photo_select_list
        ) {

        /**
         * Holds one right-hand tip per group, resolved only when there are exactly 2 or 3 groups;
         * for any other count the list stays empty and convert shows no tip.
         */
        private val tipList = mutableListOf<String>()

        override fun setNewData(data: MutableList<MultiPhotoListBean>?) {
            tipList.clear()
            if (data?.size == 3) {
                tipList.add(KeyedTextHelper.resolveText(""))
                tipList.add(KeyedTextHelper.resolveText(""))
                tipList.add(KeyedTextHelper.resolveText(""))
            } else if (data?.size == 2) {
                tipList.add(KeyedTextHelper.resolveText(""))
                tipList.add(KeyedTextHelper.resolveText(""))
            }
            super.setNewData(data)
        }

        private fun updateCount(
            countView: TextView,
            data: MultiPhotoListBean,
            photoAdapter: PhotoSelectAdapter
        ) {
            // The inner adapter's data always starts with the add tile, so it is subtracted. With
            // the add tile plus 2 photos and maxNum 3, this shows "2/3". max keeps the count at 0
            // if the data is empty.
            val selectedCount = max(photoAdapter.data.size - 1, 0)
            countView.text = "$selectedCount/${data.maxNum}"
        }

        private fun launchPicker(
            countView: TextView,
            groupPosition: Int,
            data: MultiPhotoListBean,
            photoAdapter: PhotoSelectAdapter
        ) {
            // The same add-tile offset applies. With maxNum 3 and 1 photo, the size is 2 and 2
            // slots remain, which also limits how many images the picker may return.
            val remainingSlots = data.maxNum - (photoAdapter.data.size - 1)
            if (remainingSlots <= 0) return
            if (photoAdapter.data.size >= data.maxNum + 1) {
                return
            }
            // For example, with one ratio in aspectRatios and groupPosition 1, the else branch
            // gives a 1:1 crop.
            val (width, height) = if (aspectRatios.size > groupPosition) {
                val size = aspectRatios[groupPosition]
                size.width.toFloat() to size.height.toFloat()
            } else {
                1f to 1f
            }
            WidgetUtils.pickImageWithCrop(
                context,
                remainingSlots,
                width,
                height,
                object : WidgetUtils.PathsCallback {
                    override fun onPathsSelected(paths: List<String>) {
                        // Each returned path becomes a bean with default fields; it is added on
                        // screen first and then to the stored group so that both stay the same
                        // length.
                        val photos = paths.map { MultiPhotoBean(fileUrl = it) }
                        photoAdapter.addData(photos)
                        updateCount(countView, data, photoAdapter)
                        // 同步数据
                        appendPhotos(groupPosition, photos)
                        selectedListener?.onPhotoDeleted(groupPosition)
                    }

                })
        }

        override fun convert(holder: BaseViewHolder, item: MultiPhotoListBean) {
            val tvTitle = holder.getView<TextView>(com.telvalio.tcbz.R.id.tvTitle)
            val tvRightTitle = holder.getView<TextView>(R.id.tvRightTitle)
            // If the position is -1 or beyond the tips, no tip is shown.
            val tip = if (holder.bindingAdapterPosition < tipList.size) {
                tipList[holder.bindingAdapterPosition]
            } else {
                ""
            }
            tvTitle.text = KeyedTextHelper.resolveText("")
            tvRightTitle.text = tip
            val tvSub = holder.getView<TextView>(com.telvalio.tcbz.R.id.tvSubTitle)
            val rv = holder.getView<RecyclerView>(R.id.rvItemList)

            rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Each bind creates a fresh inner adapter, so no photo strip state is carried over
            // when a row is recycled.
            val selectAdapter = PhotoSelectAdapter()
            rv.adapter = selectAdapter
            selectAdapter.setOnItemClickListener { _, _, position ->
                val photo =
                    selectAdapter.getItem(position) as? MultiPhotoBean ?: return@setOnItemClickListener
                // Read at click time rather than captured at bind time, so the group index follows
                // any moves of the row.
                val holderPosition = holder.bindingAdapterPosition

                if (photo.itemType == 1) {
                    launchPicker(tvSub, holderPosition, item, selectAdapter)
                } else {
                    // position - 1 removes the add-tile offset, so photoPosition indexes the
                    // group's photo list.
                    selectedListener?.onPhotoClick(holderPosition, position - 1)
                }
            }
            selectAdapter.deleteListener = object :
                PhotoSelectAdapter.OnItemDeleteListener {
                override fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int) {
                    // The position comes from the delete button's holder and can be -1 or stale,
                    // so it is checked against the data before the item is removed.
                    if (position in 0 until adapter.data.size) {
                        val removed = adapter.getItem(position) as? MultiPhotoBean ?: return
                        adapter.remove(position)
                        updateCount(tvSub, item, selectAdapter)
                        val holderPosition = holder.bindingAdapterPosition
                        removePhoto(holderPosition, removed)
                        selectedListener?.onPhotoDeleted(holderPosition)
                    }
                }
            }


            // Builds the strip as the add tile followed by the group's photos; it is a new list,
            // so inner adapter edits do not touch item.photos directly.
            val selectData = mutableListOf<MultiPhotoBean>(MultiPhotoBean(itemType = 1))
            selectData.addAll(item.photos)
            selectAdapter.setNewData(selectData)
            updateCount(tvSub, item, selectAdapter)
        }
    }


    class PhotoSelectAdapter :
        BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>() {

        var deleteListener: OnItemDeleteListener? = null

        init {
            // The type values match the itemType on each bean: 0 is a picked photo and 1 is the
            // add tile placed at index 0.
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            // Only photo tiles are bound here; the add tile keeps its layout as is, and clicks on
            // it are handled by the row's item click listener.
            when (item.itemType) {
                0 -> {
                    Glide.with(context).load(item.fileUrl).into(holder.getView<ImageView>(R.id.ivPhoto))
                    holder.getView<ImageView>(R.id.ivDelete).setOnClickListener {
                        // The position is read when the delete button is clicked, so it reflects
                        // any removals since the tile was bound.
                        deleteListener?.onDelete(this, holder.bindingAdapterPosition)
                    }
                }
            }
        }

        interface OnItemDeleteListener {
            fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int)
        }
    }

    interface OnPhotoSelectedListener {
        fun onPhotoDeleted(groupPosition: Int)
        fun onPhotoClick(groupPosition: Int, photoPosition: Int)
    }
}
