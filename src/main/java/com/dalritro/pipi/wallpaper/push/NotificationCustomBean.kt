/*
 * Adds the notification layout fields to the custom push payload and turns its numeric targetPage
 * into the PageTag that the click handler opens.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

@Keep
class NotificationCustomBean: JpushCustomBean() {
    //模板类型
    var layoutType = 0
    //消息内容
    var copywritingContent = ""
    //路由跳转页面
    var className = ""
    //跳转携带参数
    var extra = ""

    /**
     * Maps 1 to MAIN, 2 to DAY_RECOMMEND, 3 to TRANSPARENT and 4 to SUBJECT. Any other value,
     * including the default 0, falls back to MAIN, so a payload without targetPage opens the main
     * page.
     */
    fun getTargetPageTag(): PageTag {
        return when(this.targetPage){
            //首页
            1->{
                PageTag.MAIN
            }
            //每日推荐
            2->{
                PageTag.DAY_RECOMMEND
            }
            //透明
            3->{
                PageTag.TRANSPARENT
            }
            //专场
            4->{
                PageTag.SUBJECT
            }
            else -> {
                PageTag.MAIN
            }
        }
    }
}
