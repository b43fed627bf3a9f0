/*
 * Holds the fields of a JPush custom message payload: message id, background image or color, copy
 * id, image URL list and a numeric target page; NotificationCustomBean extends it.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.KeyedTextHelper

/**
 * @Description: 极光自定义消息实体
 */
@Keep
open class JpushCustomBean: Serializable {
    //自定义消息ID
    var messageId = ""
    //整体背景图片
    var backgroundImage = ""
    //整体背景颜色
    var backgroundColor = ""
    //文案id
    var copywritingId = ""
    //文案图片列表
    var imageArrList = arrayListOf<String>()
    //目标页面
    var targetPage = 0

    override fun toString(): String {
        // Each field value follows a label resolved through KeyedTextHelper.resolveText, and the
        // list prints in ArrayList's bracketed form.
        return "${KeyedTextHelper.resolveText("")}$messageId${KeyedTextHelper.resolveText("")}$backgroundImage${KeyedTextHelper.resolveText("")}$backgroundColor${KeyedTextHelper.resolveText("")}$copywritingId${KeyedTextHelper.resolveText("")}$imageArrList${KeyedTextHelper.resolveText("")}$targetPage)"
    }
}
