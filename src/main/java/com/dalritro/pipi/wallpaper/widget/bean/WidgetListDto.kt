/*
 * Holds the widget category list and the widget info list; both are nullable and default to empty
 * lists.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

@Keep
data class WidgetListDto(val widgetCategoryList: List<WidgetCategoryDto>? = emptyList(),
                         val widgetInfoList: List<WidgetInfoDto>? = emptyList(),
)
