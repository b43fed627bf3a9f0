/*
 * Shows a horizontal strip of background choices for a widget editor and reports the user's pick.
 * After construction, a posted task inflates the layout, wires the click handler and fills the
 * adapter from the fixed choices list. A tap stores the tapped row as the adapter's
 * selectedPosition, rebinds every row so only the chosen row shows its check mark, logs an
 * analytics event and forwards the choice to the registered listener. The row of type 3 first asks
 * for storage permission and runs an image picker with cropping, and only a non-empty path leads
 * to selection. setSelectedColor and updateAspectRatio let the host restore a saved selection and
 * set the crop shape.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.WidgetUtils

/**
 * 背景颜色选择
 */
class BackgroundColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {


    /**
     * Built before init runs so the posted setup can attach it. It is the only holder of the
     * selection state.
     */
    private val colorAdapter = BackgroundColorAdapter()

    init {
        // Deferred with post so the setup runs after construction has finished, when choices
        // (declared below this block) has been initialised.
        post {
            setupRecyclerView()
            bindItemClick()
            refreshColorList()
        }
    }

    /**
     * The order of this list sets each row's adapter position, and setSelectedColor uses a saved
     * index directly as that position. Reordering entries would therefore restore the wrong row.
     */
    private val choices = ArrayList<BackgroundColorChoose>().apply {
        add(BackgroundColorChoose(0, -1))
        add(BackgroundColorChoose(1, 3))
        add(BackgroundColorChoose(2, 2))
        add(BackgroundColorChoose(3, 1).apply {
            resId = R.mipmap.bg_widget_backgroud_1
        })
        add(BackgroundColorChoose(4, 1).apply {
            resId = R.mipmap.bg_widget_backgroud_2
        })
        add(BackgroundColorChoose(5, 1).apply {
            resId = R.mipmap.bg_widget_backgroud_3
        })
        add(BackgroundColorChoose(6, 1).apply {
            resId = R.mipmap.bg_widget_backgroud_4
        })
        add(BackgroundColorChoose(7, 1).apply {
            resId = R.mipmap.bg_widget_backgroud_5
        })
        add(BackgroundColorChoose(8, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(9, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(10, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(11, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(12, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(13, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(14, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(15, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(16, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(17, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(18, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(19, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(20, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(21, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(22, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })
        add(BackgroundColorChoose(23, 0).apply {
            color = KeyedTextHelper.resolveText("")
        })

    }
    /**
     * Fixed height for the inflated content, taken from a dimension resource.
     */
    fun getLayoutHeight() =
        context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    /**
     * Width-to-height ratio handed to the cropper. It starts at 1:1 and only affects crops started
     * after it changes.
     */
    var aspectRatio: Size = Size(1, 1)


    private fun getMyLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, getLayoutHeight()
        )
    }

    /**
     * Requests read/write permission through the current top activity. On denial it shows a short
     * toast, and callback is never called. On grant it opens the picker with cropping at
     * aspectRatio. Only the first returned path is passed on, and an empty result list is dropped
     * silently.
     */
    private fun pickBackgroundImage(callback: (String) -> Unit) {
        // 申请相册权限
        PermissionHelper.requestRwPermission(
            ActivityUtils.getTopActivity(),
            object : PermissionHelper.PermissionCallback {
                override fun onDenied() {
                    ToastUtils.showShort(
                        KeyedTextHelper.resolveText(
                            ""
                        )
                    )
                }

                override fun onGranted() {
                    WidgetUtils.pickImageWithCrop(
                        context,
                        1,
                        aspectRatio.width.toFloat(),
                        aspectRatio.height.toFloat(),
                        object : WidgetUtils.PathsCallback {
                            override fun onPathsSelected(list: List<String>) {
                                if (list.isNotEmpty()) {
                                    callback.invoke(list[0])
                                }
                            }
                        })
                }

            })
    }

    /**
     * Inflated with a null root, so layout parameters are supplied in addView. Calling this a
     * second time would add a second copy of the content.
     */
    private fun setupRecyclerView() {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_background_color, null)
        addView(contentView, getMyLayoutParams())

        // Looked up on this view after addView, so the RecyclerView must exist in the inflated
        // layout.
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
            adapter = colorAdapter
        }
    }

    private fun bindItemClick() {
        // Rows of type 3 wait for the picker, and every other type is selected at once. Both paths
        // end with the same four steps.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            val data = colorAdapter.data[position]
            if (data.itemType == 3) {
                pickBackgroundImage { photoPath ->
                    if (!TextUtils.isEmpty(photoPath)) {
                        Tag.infoTag(
                            KeyedTextHelper.resolveText(
                                ""
                            ) + photoPath
                        )
                        // The path is written onto the choice object itself, so it stays on that
                        // entry after later taps or a later refreshColorList.
                        data.filePath = photoPath
                        colorAdapter.selectedPosition = position
                        // A full rebind is needed because both the old and the new row must update
                        // their check marks.
                        colorAdapter.notifyDataSetChanged()
                        reportColorChoice(data)
                        listener?.onColorChoose(data)
                    }
                }
            } else {
                colorAdapter.selectedPosition = position
                colorAdapter.notifyDataSetChanged()
                reportColorChoice(data)
                listener?.onColorChoose(data)
            }
        }
    }

    /**
     * colorType has three cases: type 2, type 3, and a shared case for every other type. Page name
     * and page id fall back to an empty string when no holder is current or its activity reference
     * has been cleared.
     */
    private fun reportColorChoice(data: BackgroundColorChoose) {
        EventTracker.track(
            KeyedTextHelper.resolveText(
                ""
            ),
            EventTracker.copy(
                category = KeyedTextHelper.resolveText(
                    ""
                ),
                action = KeyedTextHelper.resolveText(""),
                label = KeyedTextHelper.resolveText(""),
                from = KeyedTextHelper.resolveText(""),
                colorType = when (data.itemType) {
                    2 -> KeyedTextHelper.resolveText(
                        ""
                    )
                    3 -> KeyedTextHelper.resolveText(
                        ""
                    )
                    else -> KeyedTextHelper.resolveText(
                        ""
                    )
                },
                sourcePageName = WidgetDetailAct.currentHolder?.weakAct
                    ?.get()?.resolveTitle() ?: "",
                pageId = WidgetDetailAct.currentHolder?.currentWidgetCode ?: ""
            )
        )
    }

    /**
     * Only one listener is kept, and each call to setListeners replaces it. Until one is set,
     * choices are still tracked but not forwarded.
     */
    private var listener: OnColorChooseListener? = null

    fun setListeners(listener: OnColorChooseListener) {
        this.listener = listener
    }


    /**
     * A null size is ignored, so the previous ratio stays in effect.
     */
    fun updateAspectRatio(
        size: Size?
    ) {
        if (size == null) return
        aspectRatio = size
    }

    /**
     * Resets the adapter contents to the fixed list. Any paths stored on the choice objects are
     * kept.
     */
    fun refreshColorList() {
        colorAdapter.setList(choices)
    }


    /**
     * Any negative saved index clears the check mark by setting -1, which no row position matches.
     * A non-negative index is used as the adapter position as it is.
     */
    fun setSelectedColor(data: EditConfig.BackgroundColor) {
        val backgroundColor = data.backgroundColor
        val index = backgroundColor.index
        if (index >= 0) {
            colorAdapter.selectedPosition = index
            colorAdapter.notifyDataSetChanged()
        } else {
            colorAdapter.selectedPosition = -1
            colorAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Binds each row by its item type. Only types 0 and 1 draw a check mark, shown when the row's
     * layoutPosition equals selectedPosition.
     */
    inner class BackgroundColorAdapter :
        BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>(
            null
        ) {
        override fun convert(holder: BaseViewHolder, data: BackgroundColorChoose) {
            // Type -1 rows keep their layout as inflated and have nothing bound.
            when (data.itemType) {
                -1 -> {
                    // 禁用
                }
                0 -> {
                    // Fills the swatch with a colour parsed from the choice's color string.
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                        .setBackgroundColor(Color.parseColor(data.color))
                    //这里看图片是否被选择来控制 勾的显示与隐藏
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility =
                            View.VISIBLE
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility =
                            View.GONE
                    }
                }
                1 -> {
                    holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                        .setBackgroundResource(data.resId)
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility =
                            View.VISIBLE
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility =
                            View.GONE
                    }
                }

                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.tvColor).text = KeyedTextHelper.resolveText(
                        ""
                    )
                }
                // The preview image is always hidden here, so a picked photo is not previewed in
                // this row. Only a label and a bordered background are set.
                3 -> {
                    holder.itemView.findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tvColor).text = KeyedTextHelper.resolveText(
                        ""
                    )
                    holder.itemView.findViewById<TextView>(R.id.tvColor).background =
                        ContextCompat.getDrawable(context, R.drawable.bg_white_s1_black_c204)
                }
            }
        }

        /**
         * Starts at a value no row position can equal, so no row is marked before a tap or a
         * restored selection.
         */
        var selectedPosition: Int = -1000


        /**
         * Registers one layout per item type. A choice whose type is not listed here has no
         * layout.
         */
        init {
            addItemType(-1, R.layout.item_widget_config_for_backgroud_color_list_disable)
            addItemType(0, R.layout.item_widget_config_for_backgroud_color_list_type0)
            addItemType(1, R.layout.item_widget_config_for_backgroud_color_list_type1)
            addItemType(2, R.layout.item_widget_config_for_backgroud_color_list_type2)
            addItemType(3, R.layout.item_widget_config_for_backgroud_color_list_type3)

        }

    }

    /**
     * Receives each confirmed choice. For type 3 the choice's filePath has already been set before
     * this is called.
     */
    interface OnColorChooseListener {
        fun onColorChoose(data: BackgroundColorChoose)
    }

}
