/*
 * Holds time-widget display data: background, week and date text, a nullable title, and
 * copywriting text and icon.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

/**
 * @Description:      时间挂件
 */
@Keep
class TimeWidgetsInfo {
    var bgUrl = ""//时间挂件
    var bgColor = ""//时间挂件背景色
    var week = ""
    var ymd = ""
    var title: String? = ""

    var copywritingContent = ""//文案内容
    var copywritingImage = ""//文案图标
}
