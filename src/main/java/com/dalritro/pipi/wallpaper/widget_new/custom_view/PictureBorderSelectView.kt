/*
 * Lets the user choose a picture border from a horizontal list. The list is built from a default
 * entry followed by every PictureBorderEnum value. A click moves the adapter's highlight, writes
 * the chosen bean into the EditConfig.PictureBorder passed to setCurrentBorder, and then notifies
 * listener. setCurrentBorder does the reverse by selecting the row whose borderName matches.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.KeyedTextHelper

/**
 * 功能描述： 照片边框选择美化
 */
class PictureBorderSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    var listener: PictureBorderChangeListener? = null
    private val borderAdapter=PictureBorderAdapter()
    /**
     * Stays null until setCurrentBorder is called; clicks made before then still notify the
     * listener, but no border is updated.
     */
    private var currentBorder: EditConfig.PictureBorder?=null
    // 视图缓存Map，根据key（视图ID）存储已经findViewById过的视图
    private val viewCache = mutableMapOf<Int, View>()
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_picture_border, this, true)
        val layoutManager= LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findCachedViewById<RecyclerView>(R.id.recyclerView)!!.let { recyclerView->
            recyclerView.layoutManager=layoutManager
            recyclerView.adapter=borderAdapter
        }
        //获取所有的相框属性
        val list = PictureBorderEnum.values().map { pictureBorderEnum ->
            PictureBorderBean(
                borderName = pictureBorderEnum.borderName,
                recordName = pictureBorderEnum.recordName,
                resId = pictureBorderEnum.previewResId
            )
        }.toMutableList()
        // The default entry takes position 0, so enum entry k appears at position k + 1; with 5
        // enum values the list has 6 rows.
        list.add(0,PictureBorderBean.createDefault())
        borderAdapter.setList(list)
        //点击回调
        borderAdapter.setOnItemClickListener { adapter, view, position ->
            //记住当前选择的边框
            borderAdapter.setSelectedPosition(position)
            // This changes the shared PictureBorder object in place, and onBorderChanged fires
            // after that change.
            currentBorder?.borderBean=borderAdapter.data[position]
            listener?.onBorderChanged()
        }
    }
    interface PictureBorderChangeListener {
        fun onBorderChanged()
    }

    //设置当前的边框
    fun setCurrentBorder(border:EditConfig.PictureBorder){
        currentBorder=border
        //处理当前边框选中的具体位置
        borderAdapter.data.indexOfFirst { it.borderName==border.borderBean.borderName}.let { index ->
            if (index>=0){
                // If no row has the same borderName, the previous highlight stays.
                borderAdapter.setSelectedPosition(index)
            }
        }
    }


    //图片边框适配器
    inner class PictureBorderAdapter: BaseQuickAdapter<PictureBorderBean, BaseViewHolder>(R.layout.item_widget_config_for_picture_border) {
        //当前选中的位置
        private var selectedPosition=0
        /**
         * Runs on each bind; whether the selection markers show depends on selectedPosition and
         * the holder's current adapter position.
         */
        override fun convert(holder: BaseViewHolder, item: PictureBorderBean) {
            holder.getView<ImageView>(R.id.ivCover).setImageResource(item.resId)
            val viewSelected= holder.getView<View>(R.id.vSelected)
            val ivSelected= holder.getView<ImageView>(R.id.ivSelected)
            // A row whose borderName equals KeyedTextHelper's resolved text never shows the
            // selection markers, even when it is selected.
            if (item.borderName==KeyedTextHelper.resolveText("")){
                viewSelected.visibility=View.GONE
                ivSelected.visibility=View.GONE
            }else{
                // selectedPosition starts at 0, so the default row counts as selected until
                // another row is chosen.
                if (selectedPosition==holder.bindingAdapterPosition){
                    viewSelected.visibility=View.VISIBLE
                    ivSelected.visibility=View.VISIBLE
                }else{
                    viewSelected.visibility=View.GONE
                    ivSelected.visibility=View.GONE
                }
            }
        }

        /**
         * Refreshes only the old and the new rows; choosing the same row twice just rebinds that
         * one row.
         */
        fun setSelectedPosition(position: Int) {
            val oldPosition=selectedPosition
            this.selectedPosition=position
            //更新相应的item
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }
    }


    /**
     * 优化findViewById调用，使用缓存
     */
    private fun <T : View> findCachedViewById(id: Int): T? {
        // A missing id is not stored, because return null leaves the function before getOrPut can
        // insert anything.
        return viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T
    }

    /**
     * 清理视图缓存（用于复用时）
     */
    private fun clearViewCache() {
        viewCache.clear()
    }
}
