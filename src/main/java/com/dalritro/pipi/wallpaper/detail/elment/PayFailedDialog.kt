/*
 * A centered popup, shown when a payment fails, that records analytics events and reports the
 * user's choice through callBack. The init block settles eventName and activityType once. They are
 * then shared by the exposure event in reportExposure and by both click handlers that
 * bindClickListeners attaches. Each handler sends its tracking event first, then passes its code
 * to callBack, then dismisses the popup. Width is capped against the screen, and the content comes
 * from the layout that getImplLayoutId returns.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback3
import unnamed.EventTracker
import unnamed.KeyedTextHelper

/**
 * 支付失败弹窗
 */
class PayFailedDialog(
    context: Context,
    var callBack: Callback3<Int>,   //0取消支付  1继续支付
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {

    /**
     * Starts from a decoded default and is replaced in init only when eventHelper supplies a
     * non-empty name; a null eventHelper or an empty name keeps the default.
     */
    var eventName: String = KeyedTextHelper.decode("")
    var activityType: String = KeyedTextHelper.decode("")

    /**
     * Init runs after the property initializers above, so a non-empty value from eventHelper
     * overrides the defaults.
     */
    init {
        if ((eventHelper?.eventName ?: "").isNotEmpty()) eventName =
            eventHelper?.eventName ?: ""
        if ((eventHelper?.activityType ?: "").isNotEmpty()) activityType =
            eventHelper?.activityType ?: ""
    }

    override fun getMaxWidth(): Int {
        // Screen width minus 64dp in total. For example, a 1080px screen at density 3 (64dp =
        // 192px) gives a maximum of 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // This click event carries the goods name, execId and payType. payType falls back to 1
        // when eventHelper or its payMode is null.
        rootContentView.findViewById<TextView>(R.id.tvRetain).setOnClickListener {
            EventTracker.trackEvent(
                eventName,
                eventProperties = EventTracker.eventProperties(
                    page = activityType,
                    actionType = KeyedTextHelper.decode(""),
                    clickContent = KeyedTextHelper.decode(""),
                    content = KeyedTextHelper.decode(""),
                    goodsName = vipProductBean?.showGoodsName ?: "",
                    execId = eventHelper?.bean?.execId ?: "",
                    payType = eventHelper?.payMode?.code ?: 1,
                    originFromPage = eventHelper?.fromPage ?: "",
                )
            )
            // callBack is invoked before dismiss() is requested.
            callBack.call(1)
            dismiss()
        }
        // The close event omits goods name, execId and payType, unlike the tvRetain event.
        rootContentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.trackEvent(
                eventName,
                eventProperties = EventTracker.eventProperties(
                    page = activityType,
                    actionType = KeyedTextHelper.decode(""),
                    clickContent = KeyedTextHelper.decode(""),
                    content = KeyedTextHelper.decode(""),
                    originFromPage = eventHelper?.fromPage ?: "",
                )
            )
            callBack.call(0)
            dismiss()
        }
    }

    /**
     * super runs first. The event then carries the same product and payment fields as the tvRetain
     * click, without clickContent.
     */
    override fun reportExposure() {
        super.reportExposure()
        EventTracker.trackEvent(
            eventName,
            eventProperties = EventTracker.eventProperties(
                page = activityType,
                actionType = KeyedTextHelper.decode(""),
                content = KeyedTextHelper.decode(""),
                goodsName = vipProductBean?.showGoodsName ?: "",
                execId = eventHelper?.bean?.execId ?: "",
                payType = eventHelper?.payMode?.code ?: 1,
                originFromPage = eventHelper?.fromPage ?: "",
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_failed
    }
}
