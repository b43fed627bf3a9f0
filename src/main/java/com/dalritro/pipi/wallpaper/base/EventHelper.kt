/*
 * Holds the context of one reported event (source page, function and pay scenes, payment channel,
 * target object and an optional payload) as mutable fields, and implements Serializable so the
 * whole object can be written with Java serialization.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import unnamed.EventPayload
import java.io.Serializable

class EventHelper: Serializable {

    var fromPageTag : PageTag? = null
    var beanType : String? = ""
    var functionScene : FunctionScene? = null
    var payScene : PayScene = PayScene.PAY_VIEW
    var eventName : String = ""
    var fromPage : String? = ""
    /**
     * -1 marks that no action has been set.
     */
    var actionType : Int = -1 //操作动作
    var activityType : String="" //活动类型
    var objectId : String = ""  //对象ID
    var payMode: PayType? = null // 支付渠道
    var bean: EventPayload? = null
    var isDetain4DetailVip : Boolean = true

}
