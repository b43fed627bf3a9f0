/*
 * Shows a horizontal list of avatar choices for one editable avatar setting and writes the user's
 * pick back into that setting. bind stores the EditConfig.CustomAvatar, fills AvatarAdapter with
 * the given beans and highlights the entry that matches the setting's current customAvatarBean. A
 * tap then disables the avatar, stores a cropped picture, or sets a preset resource on that bean.
 * It then moves the adapter's highlight and passes the same setting object to listener. The bean's
 * item type (-1, 0 or 1) picks both the tap branch and the row layout. A small id-keyed cache
 * serves view lookups for init and bind.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlin.jvm.JvmOverloads
import com.bumptech.glide.Glide
import unnamed.WidgetUtils

class CustomAvatarView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {

    // 回调监听，当头像配置改变时触发
    var listener: AvatarListener? = null
    
    // 当前选中的头像配置
    private var avatar: EditConfig.CustomAvatar? = null

    /**
     * Holds views found by findViewCached, keyed by id; entries are only dropped by
     * clearViewCache, so a view replaced in the hierarchy would still be returned from here.
     */
    private val viewCache = mutableMapOf<Int, View>()
    
    // 适配器，管理头像列表
    private val adapter = AvatarAdapter()
    
    // 预览尺寸，用于裁剪图片
    private var previewSize: Size = Size(1, 1)

    /**
     * Wiring happens once at construction; the click handler reads adapter.data at tap time, so it
     * works on whatever list the latest bind supplied.
     */
    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)

        // 初始化 RecyclerView
        findViewCached<RecyclerView>(R.id.rvAvatar)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The qualifier is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@CustomAvatarView.adapter
        }

        // 设置头像点击事件
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val bean = adapter.data[position]
            
            // Branches on the tapped bean's item type, the same keys registered as row layouts in
            // AvatarAdapter; a type outside -1, 0 and 1 does nothing.
            when (bean.itemType) {
                -1 -> {
                    // 选择"无头像"
                    avatar?.customAvatarBean?.disable()
                    // Here the highlight moves and the listener fires at once, unlike the picture
                    // branch, which waits for the picker callback.
                    adapter.setSelectedPosition(position)
                    notifyListener()
                }

                0 -> {
                    // 选择自定义图片
                    WidgetUtils.pickImageWithCrop(
                        context,
                        1,
                        previewSize.width.toFloat(),
                        previewSize.height.toFloat(),
                        object : WidgetUtils.PathsCallback {
                            override fun onPathsSelected(paths: List<String>) {
                                // An empty result leaves the setting, the highlight and the
                                // listener untouched.
                                if (paths.isNotEmpty()) {
                                    // Only the first returned path is stored.
                                    avatar?.customAvatarBean?.picture(paths[0])
                                    adapter.setSelectedPosition(position)
                                    notifyListener()
                                }
                            }
                        }
                    )
                }

                1 -> {
                    // 选择预设头像
                    avatar?.customAvatarBean?.otherResource(bean.resName)
                    adapter.setSelectedPosition(position)
                    notifyListener()
                }
            }
        }
    }

    /**
     * 设置预览尺寸
     * @param previewSize 预览尺寸
     */
    fun setPreviewSize(previewSize: Size) {
        // Only read when the picture entry is tapped, as the crop width and height; until this is
        // called the crop uses the 1 by 1 default.
        this.previewSize = previewSize
    }

    /**
     * 通知监听器头像配置已更新
     */
    private fun notifyListener() {
        // Sends the same setting object that the bean methods changed, so the receiver sees the
        // change in place; with no bound setting nothing is sent.
        avatar?.let { listener?.onAvatarSelected(it) }
    }

    /**
     * 绑定头像配置
     * @param avatar 头像配置
     * @param resources 头像资源列表
     */
    fun bind(avatar: EditConfig.CustomAvatar, resources: ArrayList<CustomAvatarBean>) {
        this.avatar = avatar

        // Replaces the whole list before selecting, so the index found below refers to the new
        // data.
        adapter.setList(resources)

        // 选中当前头像
        var selectPosition = 0
        // Example: if the setting holds a preset with resName "b" and the list is disable,
        // picture, preset "a", preset "b", the match is index 3; with no match indexOfFirst gives
        // -1, which the next check turns into 0.
        adapter.data.indexOfFirst {
            isSameAvatar(it, avatar.customAvatarBean)
        }.let {
            selectPosition = it
        }
        if (selectPosition < 0) selectPosition = 0
        // Runs on every bind, so the previously highlighted index is refreshed too, now against
        // the new list.
        adapter.setSelectedPosition(selectPosition)

        findViewCached<TextView>(R.id.tvTitle)?.text = avatar.title
    }

    /**
     * 判断两个头像是否相同
     * @param bean 第一个头像
     * @param other 第二个头像
     * @return 是否相同
     */
    private fun isSameAvatar(bean: CustomAvatarBean, other: CustomAvatarBean): Boolean {
        // Disable and picture entries match on type alone, so any picture path counts as the same
        // entry; presets must also agree on resName.
        return when {
            bean.itemType == -1 && other.itemType == -1 -> true
            bean.itemType == 0 && other.itemType == 0 -> true
            bean.itemType == 1 && other.itemType == 1 -> bean.resName == other.resName
            else -> false
        }
    }

    /**
     * 头像配置监听接口
     */
    interface AvatarListener {
        /**
         * 头像选择回调
         * @param avatar 更新后的头像配置
         */
        fun onAvatarSelected(avatar: EditConfig.CustomAvatar)
    }

    /**
     * 获取View
     * @param id View ID
     * @return View对象，不存在返回null
     */
    fun <T : View> findViewCached(@IdRes id: Int): T? {
        return viewCache.getOrPut(id) {
            // Because getOrPut is inline, this return leaves findViewCached itself with null, so a
            // missing id is never stored and is looked up again next time.
            findViewById<T>(id) ?: return null
        } as T
    }

    /**
     * 清除View缓存
     */
    fun clearViewCache() {
        // Needed after the hierarchy is re-inflated or changed, since cached entries otherwise
        // outlive their views.
        viewCache.clear()
    }

    /**
     * 头像适配器
     * 负责管理头像列表的显示和交互
     */
    class AvatarAdapter : BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>(null) {
        // 当前选中项的位置
        private var selectedPosition = -1

        /**
         * Keys must match the itemType values the beans carry; a bean with an unregistered type
         * has no layout here.
         */
        init {
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
        }

        /**
         * 设置选中位置
         * @param position 要选中的位置
         */
        fun setSelectedPosition(position: Int) {
            // Refreshes both the old and the new row so only one shows the marker; for example
            // moving from 2 to 5 rebinds rows 2 and 5, and the initial -1 is skipped.
            val oldPosition = selectedPosition
            selectedPosition = position

            // 刷新选中状态
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition)
            }
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }

        override fun convert(helper: BaseViewHolder, item: CustomAvatarBean) {
            when (item.itemType) {
                // Only preset rows are filled here; disable and picture rows keep their inflated
                // layout and draw no selection marker.
                1 -> {
                    // 头像显示逻辑
                    val imageView = helper.itemView.findViewById<ImageView>(R.id.ivAvatar)

                    // A non-empty filePath wins over resName; when resName is set the image is
                    // loaded from resId, not from the name, and clearing the drawable otherwise
                    // keeps a recycled row from showing an earlier image.
                    when {
                        // 优先使用自定义图片
                        item.filePath.isNotEmpty() -> {
                            Glide.with(context).load(item.filePath).into(imageView)
                        }
                        // 其次使用预设资源
                        item.resName.isNotEmpty() -> {
                            Glide.with(context).load(item.resId).into(imageView)
                        }
                        // 都不存在则不显示
                        else -> imageView.setImageDrawable(null)
                    }

                    // 选中状态显示
                    if (selectedPosition == helper.layoutPosition) {
                        // The marker follows positions, not beans: after the list changes, the
                        // same stored index highlights whatever bean now sits there.
                        helper.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                        helper.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                    } else {
                        helper.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                        helper.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                    }
                }
            }
        }
    }
}
