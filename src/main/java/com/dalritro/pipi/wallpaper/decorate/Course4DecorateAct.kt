/*
 * Shows a vertical list of five decoration permission guides and opens a video dialog for the one
 * that is tapped. loadData fills the adapter with DecorateItem entries, each pairing a label
 * resolved by KeyedTextHelper with a CourseType. The Adapter binds only the label into each row. A
 * row click looks up the item by its position and passes its type to a CourseVideoDialog shown
 * through XPopup. initView attaches this adapter to the RecyclerView, which the rows supplied by
 * loadData need in order to appear.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog

import com.lxj.xpopup.XPopup
import unnamed.KeyedTextHelper

class Course4DecorateAct : BaseActivity() {

    /**
     * Lazy, so initView, initListeners and loadData all work on the same adapter instance.
     */
    val adapter by lazy { Adapter() }
    override fun getLayoutId(): Int {
        return R.layout.activity_course_4_decorate
    }

    override fun initView() {
        super.initView()

        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        // Any exception from the position lookup or from building the dialog is caught and
        // ignored, so the tap then does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            try {
                showCourseVideo(adapter.data[position])
            } catch (e: Exception) {

            }
        }
    }

    private fun showCourseVideo(item: DecorateItem) {
        XPopup.Builder(this)
            .asCustom(CourseVideoDialog(this, item.type))
            .show()
    }

    override fun loadData() {
        super.loadData()

        // setList replaces the whole data set; the order added here (OPPO, VIVO, HW, HONOR, XM) is
        // the row order and the index the click listener reads back.
        adapter.setList(arrayListOf<DecorateItem>().apply {
            add(
                DecorateItem(
                    KeyedTextHelper.resolveText(""),
                    CourseType.PERMISSION_FOR_DECORATE_OPPO
                )
            )
            add(
                DecorateItem(
                    KeyedTextHelper.resolveText(""),
                    CourseType.PERMISSION_FOR_DECORATE_VIVO
                )
            )
            add(
                DecorateItem(
                    KeyedTextHelper.resolveText(""),
                    CourseType.PERMISSION_FOR_DECORATE_HW
                )
            )
            add(
                DecorateItem(
                    KeyedTextHelper.resolveText(""),
                    CourseType.PERMISSION_FOR_DECORATE_HONOR
                )
            )
            add(
                DecorateItem(
                    KeyedTextHelper.resolveText(""),
                    CourseType.PERMISSION_FOR_DECORATE_XM
                )
            )
        })
    }

    class Adapter :
        BaseQuickAdapter<DecorateItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list) {
        override fun convert(holder: BaseViewHolder, item: DecorateItem) {
            // Only info is displayed; type stays in the item until a click reads it.
            holder.itemView.findViewById<TextView>(R.id.tvInfo).text = item.info
        }
    }

    /**
     * Holds one row: the displayed text and the CourseType the video dialog is opened with.
     */
    data class DecorateItem(
        var info: String,
        var type: CourseType
    )

}
