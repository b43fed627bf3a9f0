/*
 * Builds the creative-fan widget in two stages: a normal view tree inflated off-screen for the
 * static background, and RemoteViews for the fan layers. The inflated tree gets a frame image
 * chosen by widget code, plus the configured background colour and alpha. It is then drawn to a
 * bitmap at the size that WidgetUtils.getWidgetSizeFor reports. That bitmap, the fan and fan-layer
 * images and a click intent go into a fan layout, which is nested in an animation-container
 * layout, and the container is what updateAppWidget receives. The variants Fan1 (also the
 * fallback), Fan2 and Fan3 differ only in their images and in Fan3 using its own fan layout.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.BaseWidgetProvider
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import unnamed.WidgetInfo

/**
 * 创意风扇
 */
class CreativityFanAdapter(
    widgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetProvider(
    widgetId, widgetConfig,
    isEventBusEnabled = false
) {

    override fun performUpdate(
        context: Context,
        manager: AppWidgetManager,
        state: WidgetInfo,
        widgetConfig: WidgetConfigEntity
    ) {
        // Inflated with a null parent, the tree is never shown directly and serves only as the
        // source that viewToBitmap renders.
        LayoutInflater.from(context).inflate(
            R.layout.view_widget_creativity_fan_22_1,
            null
        ).let { rootView ->
            //设置外框图片
            rootView.findViewById<ImageView>(R.id.ivFanBase)?.also { ivFanBase ->
                when (widgetConfig.code) {
                    // Fan3 and Fan2 get their own frame, and any other code falls back to the Fan1
                    // frame.
                    WidgetType.Creativity_Fan3_22.code -> R.mipmap.img_widget_creativity_fan3_22_4
                    WidgetType.Creativity_Fan2_22.code -> R.mipmap.img_widget_creativity_fan2_22_4
                    else -> R.mipmap.img_widget_creativity_fan1_22_4
                }.also { drawableRes ->
                    ivFanBase.setImageResource(drawableRes)
                }
            }
            // This is the stored config, or the per-code default when parseConfig yields null; cdc
            // below is a second default used only for the fallback background image.
            val config = widgetConfig.parseConfig(CreativityConfig::class.java)
                ?: CreativityConfig.createDefault(widgetConfig.code)
            val cdc = CreativityConfig.createDefault(widgetConfig.code)
            //层级2  设置背景色  设置背景透明度
            val bg = rootView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg).apply {
                // Colour and alpha must both be set before viewToBitmap runs, because the bitmap
                // is a snapshot and later changes to this view never reach the widget.
                BackgroundColorApplier.applyBackgroundColor(
                    context,
                    this,
                    config.backgroundColor
                ) {
                    // This is the callback handed to applyBackgroundColor, and it sets the default
                    // config's background image.
                    setImageResource(cdc.backgroundColor.resId)
                }
                AlphaSetter.applyAlpha(this, config.alpha)
            }
            // sizes is read as [width, height], and the off-screen tree is rendered at exactly
            // that size.
            WidgetUtils.getWidgetSizeFor(context, widgetConfig).also { sizes ->
                //设置背景图片
                WidgetUtils.viewToBitmap(
                    rootView,
                    width = sizes[0],
                    height = sizes[1]
                ).also { bit ->
                    //设置风扇图片
                    val fanres = when (widgetConfig.code) {
                        WidgetType.Creativity_Fan3_22.code -> {
                            // Only Fan3 uses the second fan layout; Fan2 shares the first layout
                            // with Fan1.
                            R.layout.layout_widget_creativity_fan_22_2
                        }
                        else -> {
                            R.layout.layout_widget_creativity_fan_22_1
                        }
                    }
                    // These fan-layout RemoteViews receive the background bitmap, the two fan
                    // images and the click intent, and are then nested into the animation
                    // container.
                    createRemoteViews(
                        context,
                        layoutId = fanres
                    ).also { remoteViews ->
                        // 设置 Bitmap 到 ImageView
                        remoteViews.setImageViewBitmap(com.telvalio.tcbz.R.id.bg, bit)
                        //设置风扇
                        when (widgetConfig.code) {
                            // Each branch sets ivFan from its variant's _3 image and ivFanLayer
                            // from its _2 image, and the else branch covers Fan1 and any unknown
                            // code.
                            WidgetType.Creativity_Fan3_22.code -> {
                                remoteViews.setImageViewResource(
                                    R.id.ivFan,
                                    R.mipmap.img_widget_creativity_fan3_22_3
                                )
                                remoteViews.setImageViewResource(
                                    R.id.ivFanLayer,
                                    R.mipmap.img_widget_creativity_fan3_22_2
                                )
                            }
                            WidgetType.Creativity_Fan2_22.code -> {
                                remoteViews.setImageViewResource(
                                    R.id.ivFan,
                                    R.mipmap.img_widget_creativity_fan2_22_3
                                )
                                remoteViews.setImageViewResource(
                                    R.id.ivFanLayer,
                                    R.mipmap.img_widget_creativity_fan2_22_2
                                )
                            }
                            else -> {
                                remoteViews.setImageViewResource(
                                    R.id.ivFan,
                                    R.mipmap.img_widget_creativity_fan1_22_3
                                )
                                remoteViews.setImageViewResource(
                                    R.id.ivFanLayer,
                                    R.mipmap.img_widget_creativity_fan1_22_2
                                )
                            }
                        }
                        //设置动效
                        val remoteViewsLay = createRemoteViews(
                            context,
                            layoutId = R.layout.layout_widget_anim_container_22
                        )
                        // removeAllViews drops any children the container layout defines, so the
                        // fan layout added next is the container's only child.
                        val rootlayoutId = R.id.flAnimationContainer
                        remoteViewsLay.removeAllViews(rootlayoutId)
                        // 将风扇布局添加到动画容器
                        remoteViewsLay.addView(rootlayoutId, remoteViews)
                        //点击事件
                        remoteViews.setOnClickPendingIntent(
                            com.telvalio.tcbz.R.id.rootView,
                            createPendingIntent(context, getWidgetId())
                        )
                        // 更新 Widget Views
                        manager.updateAppWidget(getWidgetId(), remoteViewsLay)
                    }

                }
            }

        }
    }

}
