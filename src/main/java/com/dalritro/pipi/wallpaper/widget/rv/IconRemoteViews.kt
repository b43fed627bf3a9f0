package com.dalritro.pipi.wallpaper.widget.rv

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.ContentRemoteViews

/** 图标款：封面图与小组件名称 */
class IconRemoteViews(context: Context, widgetBean: WidgetBean) :
    ContentRemoteViews(context, widgetBean, 2, 0, showTime = false, showDate = false, showName = true)
