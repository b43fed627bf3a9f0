/*
 * Provides the editor and preview for a shake-avatar widget. It loads its settings lazily from the
 * widget entity, with a code-based default when parsing yields null. The avatar picker list starts
 * with one custom entry, followed by one preset entry per ShakeAvatarEnum value. refreshAvatar
 * shows a local file if one is set, otherwise the matching preset by resource name, otherwise
 * nothing. Background and alpha changes call the base class first, then store the value in config
 * and apply it to the bg ImageView.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

class PictureShakeAvatarEditProvider(widgetConfig: unnamed.WidgetConfigEntity) : unnamed.BaseWidgetView(widgetConfig) {
    private val configLazy = lazy<ShakeAvatarConfig> {
        this.widgetConfig.parseConfig(ShakeAvatarConfig::class.java)
            ?: ShakeAvatarConfig.createDefault(this.widgetConfig.code)
    }

    private val config: ShakeAvatarConfig
        get() = configLazy.value

    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    override fun getAvatarList(): ArrayList<CustomAvatarBean> {
        // The first item has itemType 0 and no resource. Each enum value then adds an itemType 1
        // item in declaration order, so three presets give a four-item list.
        return arrayListOf(
            CustomAvatarBean(itemType = 0)
        ).apply {
            addAll(ShakeAvatarEnum.values().map {
                CustomAvatarBean(resName = it.resName, resId = it.previewResId, itemType = 1)
            })
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.avatar,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun getPreviewSizes(): List<Size> {
        // Only a 4x3 preview is offered, and getLayoutId ignores its size argument.
        return listOf(Size(4, 3))
    }

    override fun bindView(context: Context) {
        refreshAvatar()
        updateBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
    }


    override fun updateBackgroundColor(it: com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose) {
        super.updateBackgroundColor(it)
        config.backgroundColor = it
        val bgIv = view.findViewById<ImageView>(com.telvalio.tcbz.R.id.bg)
        // Once the color is applied, the callback replaces the bg image with the transparent color
        // resource.
        unnamed.BackgroundColorApplier.apply(view.context, bgIv, config.backgroundColor, onColorApplied =  {
            bgIv.setImageResource(R.color.transparent)
        })
    }

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        unnamed.AlphaSetter.setAlpha(view.findViewById<ImageView>(com.telvalio.tcbz.R.id.bg), config.alpha)
    }


    override fun refreshAvatar() {
        super.refreshAvatar()
        val avatarBean = config.avatar.customAvatarBean
        val avatarIv = view.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivAvatar)
        // A file path takes precedence over resName. A resName that matches no enum value leaves
        // the current image untouched, unlike the empty case, which clears it.
        if (avatarBean.filePath.isNotEmpty()) {
            com.bumptech.glide.Glide.with(view.context)
                .load(avatarBean.filePath).into(avatarIv)
        } else if (avatarBean.resName.isNotEmpty()) {
            ShakeAvatarEnum.findByResName(avatarBean.resName)?.let { shakeAvatar ->
                com.bumptech.glide.Glide.with(view.context)
                    .load(shakeAvatar.resId).into(avatarIv)
            }
        } else {
            avatarIv.setImageDrawable(null)
        }
    }

    override fun playLayoutAnimation() {
        super.playLayoutAnimation()
        // The safe call skips the animation if the layout lacks this container.
        view.findViewById<FrameLayout>(R.id.flAnimation)?.scheduleLayoutAnimation()
    }

    override fun getLayoutId(size: String): Int {
        return R.layout.layout_widget_creativity_shake_avatar_22_1_preview
    }
}
