/*
 * Binds a desktop audio widget's view to a DesktopAudioConfig: the alpha and color of the ivBg
 * background, the avatar and prompt text, and the color of the layout's TextViews. Each method
 * looks up its own child views by id from the root view it is given. The methods share no state
 * and can be called alone or in any order. Alpha, color and background work goes to helper
 * objects, which receive the config value and a lambda.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telvalio.tcbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.ColorApplier
import unnamed.DesktopAudioWidgetManager
import unnamed.WidgetUtils

/**
 * 桌面语音组件视图逻辑处理类
 * 负责处理桌面语音组件视图绑定逻辑，包括背景、头像、提示文字、文字颜色等
 */
class DesktopAudioViewLogic {
    
    /**
     * 更新透明度
     */
    fun updateBackgroundAlpha(view: View, context: Context, config: DesktopAudioConfig) {
        view.findViewById<ImageView>(R.id.ivBg).apply {
            AlphaSetter.setAlpha(this, config.alpha)
        }
    }
    
    
    
    /**
     * 更新头像
     */
    fun updateAvatar(view: View, config: DesktopAudioConfig) {
        // flAvatar and tvComponentText use the wallpaper module's R while ivAvatar uses the
        // imported R, so the inflated layout must hold all three ids.
        val flAvatar: FrameLayout = view.findViewById(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)
        val tvComponentText: TextView = view.findViewById(com.dalritro.pipi.wallpaper.R.id.tvComponentText)
        
        // 根据头像类型设置头像显示
        flAvatar.visibility = View.VISIBLE
        // The item type picks the image source: 2 is a built-in avatar looked up by resName, 1
        // tries filePath, then resName, then clears the image, 0 loads filePath, and -1 hides the
        // frame. Any other value keeps the frame visible and leaves the image as it was.
        when (config.desktopAudio.avatar.itemType) {
            2 -> {
                // 系统内置头像
                val avatar = DesktopAudioWidgetManager.findDesktopAudioAvatar(config.desktopAudio.avatar.resName)
                // When no built-in avatar matches resName, the previous image stays on screen.
                avatar?.let { 
                    ivAvatar.setImageResource(it.resId)
                }
            }
            1 -> {
                // 用户自定义头像
                if (config.desktopAudio.avatar.filePath.isNotEmpty()) {
                    WidgetUtils.setImageFromPath(config.desktopAudio.avatar.filePath, ivAvatar)
                } else if (config.desktopAudio.avatar.resName.isNotEmpty()) {
                    val avatar = DesktopAudioWidgetManager.findDesktopAudioAvatar(config.desktopAudio.avatar.resName)
                    avatar?.let { 
                        ivAvatar.setImageResource(it.resId)
                    }
                } else {
                    // 如果没有有效的头像路径或资源名称，清空头像
                    ivAvatar.setImageDrawable(null)
                }
            }
            0 -> {
                // 图片类型头像
                WidgetUtils.setImageFromPath(config.desktopAudio.avatar.filePath, ivAvatar)
            }
            -1 -> {
                // 空头像
                flAvatar.visibility = View.GONE
            }
        }
        
        // 设置提示文字
        tvComponentText.text = config.desktopAudio.componentText
    }
    
    /**
     * 更新文字颜色
     */
    fun updateTextColor(view: View, context: Context, config: DesktopAudioConfig) {
        // 收集所有TextView
        val textViews = mutableListOf<TextView>()
        // collectTextViews fills the list passed to it, and each collected view then gets the
        // configured color.
        WidgetUtils.collectTextViews(view, textViews)
        
        // 更新所有文字颜色 - 使用ColorApplier统一处理
        textViews.forEach { textView ->
            ColorApplier.applyColor(textView, config.textColor) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }
    
    /**
     * 更新背景颜色
     */
    fun updateBackground(view: View, context: Context, config: DesktopAudioConfig, defaultConfig: DesktopAudioConfig) {
        view.findViewById<ImageView>(R.id.ivBg).apply {
            BackgroundColorApplier.applyBackgroundColor(context, this, config.backgroundColor) {
                // The default background comes from defaultConfig's resource, not from config.
                setImageResource(defaultConfig.backgroundColor.resId)
            }
        }
    }
}
