/*
 * Binds each BaseBean of the recommendation list into one item view. convert first sizes the
 * preview from mode, then sets the play button from AppStateManager, the set-button label from
 * mode, loads the preview image by bean type and switches the overlays on or off. mode is the
 * adapter's only state and is read again on every bind.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.AppStateManager
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper

class SetSuccessRecommendListAdapter(mode: String) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_set_success_recommend_list) {

    /**
     * Changing mode affects only rows bound after the change.
     */
    var mode = mode

    /**
     * The height is fixed before the image is loaded, and every view is looked up by id again on
     * each bind.
     */
    public override fun convert(holder: BaseViewHolder, bean: BaseBean) {
        // getDimension gives pixels as a float that toInt truncates: 347dp at density 2.5 is
        // 867.5, which becomes 867 px.
        adjustPreviewHeight(holder, bean)
        bindItemViews(holder, bean)
    }

    /**
     * 动态调整壁纸预览图的高度
     *
     * 根据当前模式设置不同高度：
     * - 匹配指定模式时：较大高度(R.dimen.pipi_dp_347)
     * - 其他模式：较小高度(R.dimen.pipi_dp_287)
     *
     * @param holder 列表项ViewHolder，用于访问预览图View
     * @param imgBean 当前绑定的数据对象
     */
    private fun adjustPreviewHeight(holder: BaseViewHolder, imgBean: BaseBean) {
        // 获取预览图View的布局参数对象
        val layoutParams = holder.itemView.findViewById<ImageView>(R.id.imgPreView).layoutParams

        // 根据当前模式设置不同高度（单位：像素）
        layoutParams.height = when (mode) {
            // 指定模式：使用较大高度的预览图
            KeyedTextHelper.resolveText("") ->
                this.context.resources.getDimension(R.dimen.pipi_dp_347)

            // 其他模式：使用较小高度的预览图
            else -> this.context.resources.getDimension(R.dimen.pipi_dp_287)
        }.toInt()  // 将Float类型的维度值转换为Int
    }

    /**
     * 绑定基础项视图的UI元素和数据
     *
     * 根据不同的壁纸模式控制UI元素的显示/隐藏状态，并加载对应的预览图
     *
     * @param holder 列表项ViewHolder，用于访问列表项视图组件
     * @param bean   当前绑定的数据对象，包含壁纸信息
     */
    private fun bindItemViews(holder: BaseViewHolder, bean: BaseBean) {
        // ================= 播放按钮控制 =================
        // 根据全局状态决定播放按钮可见性
        holder.itemView.findViewById<ImageView>(R.id.imgPlay).visibility =
            if (AppStateManager.shouldShowPrompt()) View.GONE else View.VISIBLE

        // ================= 设置按钮文本设置 =================
        // 根据当前模式设置不同文案
        holder.itemView.findViewById<TextView>(R.id.tvSet).text = when (mode) {
            // Branches are tested from top to bottom against mode, and the first resolved text
            // that is equal wins. If none match, the else text is used.
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            KeyedTextHelper.resolveText("") -> KeyedTextHelper.resolveText("")
            else -> KeyedTextHelper.resolveText("")
        }

        // ================= 壁纸预览图加载 =================
        // 根据不同数据类型选择对应的图片加载逻辑
        when (bean) {
            // 处理普通壁纸类型 (WallPaperBean)
            is WallPaperBean -> {
                // Wallpapers load their resized image and themes load their cover image, both into
                // the same preview view.
                Glide.with(context).load(bean.reSizeImg)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
            }

            // 处理主题类型 (ThemeBean)
            is ThemeBean -> {
                Glide.with(context).load(bean.coverImg)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
            }
        }

        // ================= 特殊元素处理 =================
        // 重置特殊元素状态
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1.0f  // 恢复透明度
        // These are reset before the mode check because holders are recycled. Without the reset, a
        // row last bound in a mode that showed an icon or 0.6 alpha would keep it.
        holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE  // 隐藏微信图标
        holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE  // 隐藏锁屏文字

        // 根据不同模式启用特殊元素
        when (mode) {
            // 显示微信图标并调整预览图透明度
            KeyedTextHelper.resolveText("") -> {
                // The preview is dimmed to 60 percent opacity while this icon shows.
                holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE  // 显示微信图标
                holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f  // 设置60%透明度
            }

            // 显示锁屏文字标记
            KeyedTextHelper.resolveText("") -> {
                // Only the lock text is added here, so the preview keeps the full alpha set by the
                // reset.
                holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE  // 显示锁屏文字
            }

        }
    }

}
