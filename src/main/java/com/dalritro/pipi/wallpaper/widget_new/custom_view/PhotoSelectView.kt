/*
 * Shows a tappable photo slot: a tap opens WidgetUtils' crop picker, and the first chosen path is
 * passed to listener. The crop ratio comes from aspectRatio, which is read when the tap happens,
 * so updateAspectRatio calls made before a tap take effect.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.WidgetUtils

/**
 * 照片选择组件
 * 用于快速开始界面的照片选择
 *
 */
class PhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    // 回调接口，用于返回选中的照片路径
    var listener: PhotoSelectListener? = null
    // findCachedViewById 使用的视图缓存
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Width and height are passed as the crop proportions; the default gives a square crop.
     */
    var aspectRatio = Size(1, 1)

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_quick_start_photo_select, this, true)

        // 设置点击事件，跳转到照片选择界面
        setOnClickListener {
            // The whole view is the click target, not just a child of the inflated layout.
            openPhotoPicker(context,this,it)
        }
    }

    interface PhotoSelectListener {
        fun onPhotoSelected(path: String)
    }

    // 跳转到照片选择界面
    private fun openPhotoPicker(
        context: Context,
        view: PhotoSelectView,
        it: View
    ) {
        // Listener is read inside the callback, so a listener set after the tap but before the
        // result arrives still receives it.
        WidgetUtils.pickImageWithCrop(
            context,
            1,
            view.aspectRatio.width.toFloat(),
            view.aspectRatio.height.toFloat(),
            object : WidgetUtils.PathsCallback {
                override fun onPathsSelected(paths: List<String>) {
                    // An empty result is ignored, and only the first path is reported.
                    if (paths.isNotEmpty()) {
                        // 将选中的照片路径回调给监听者
                        view.listener?.onPhotoSelected(paths[0])
                    }
                }
            }
        )
    }

    /**
     * Passing null keeps the previous ratio.
     */
    fun updateAspectRatio(size: Size?){
        size?.let {
            aspectRatio = size
        }
    }

    /**
     * 优化findViewById调用，使用缓存
     */
    private fun <T : View> findCachedViewById(id: Int): T? {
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
