/*
 * Renders the creativity record widget by inflating an offscreen layout, applying the stored
 * background colour and alpha, and drawing it into a bitmap sized for the widget. When the stored
 * settings cannot be parsed, defaults built from config.code are used instead. The bitmap and the
 * fixed record images go into a RemoteViews. That RemoteViews is then nested inside a cleared
 * animation container and sent to the AppWidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.BaseWidgetProvider
import unnamed.AlphaSetter
import unnamed.BackgroundColorApplier
import unnamed.WidgetConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class CreativityRecordAdapter(
    widgetId: Int,
    config: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, config, false) {

    override fun performUpdate(context: Context, manager: AppWidgetManager, widgetInfo: WidgetInfo, config: WidgetConfigEntity) {
        val inflater = LayoutInflater.from(context)
        // Inflated with a null parent, so this view is only drawn into a bitmap and is never
        // attached to the widget host.
        val viewView =inflater.inflate(R.layout.view_widget_creativity_record_22_1,null)

        val ivFanBase = viewView.findViewById<ImageView?>(R.id.ivFanBase)
        ivFanBase?.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // Parsed settings win; if parsing yields null, defaults derived from the widget code take
        // their place.
        var creativityConfig = config.parseConfig(CreativityConfig::class.java)
        if (creativityConfig == null) {
            creativityConfig = CreativityConfig.fromString(config.code)
        }
        // A separate default copy supplies the fallback drawable even when the parsed config is
        // used.
        val defaultConfig = CreativityConfig.fromString(config.code)

        val ivBg = viewView.findViewById<ImageView>(com.telvalio.tcbz.R.id.ivBg)
        // The trailing lambda sets the default background drawable; when it runs is decided inside
        // applyBackgroundColor.
        BackgroundColorApplier.applyBackgroundColor(context, ivBg, creativityConfig.backgroundColor){
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }

        AlphaSetter.applyAlpha(ivBg,creativityConfig.alpha)

        // Index 0 is used as the width and index 1 as the height of the bitmap.
        val sizeWithAnim = WidgetUtils.getWidgetSizeFor(context, config)
        val bitmap = WidgetUtils.createBitmapFromView(viewView, sizeWithAnim[0], sizeWithAnim[1])

        val layoutWidgetInfo = createRemoteViews(context,R.layout.layout_widget_creativity_record_22_1)
        layoutWidgetInfo.setImageViewBitmap(com.telvalio.tcbz.R.id.bg, bitmap)
        layoutWidgetInfo.setImageViewResource(R.id.ivRecordBase,R.mipmap.img_widget_creativity_record1_22_2)
        layoutWidgetInfo.setImageViewResource(R.id.ivRecord,R.mipmap.img_widget_creativity_record1_22_3)
        layoutWidgetInfo.setImageViewResource(R.id.ivRecordLayer,R.mipmap.img_widget_creativity_record1_22_4)
        layoutWidgetInfo.setOnClickPendingIntent(com.telvalio.tcbz.R.id.rootView, createPendingIntent(context, widgetId))

        val layoutWidgetAnimContainer = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Clearing before adding leaves exactly one record layout in the container per update
        // instead of stacking copies.
        layoutWidgetAnimContainer.removeAllViews(R.id.flAnimationContainer)
        layoutWidgetAnimContainer.addView(R.id.flAnimationContainer, layoutWidgetInfo)
        manager.updateAppWidget(widgetId, layoutWidgetAnimContainer)
    }
}
