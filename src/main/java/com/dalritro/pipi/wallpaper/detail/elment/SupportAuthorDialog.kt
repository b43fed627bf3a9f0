/*
 * A centered popup asks the user to support a wallpaper author, either by watching an ad or by
 * opening the VIP page. onCreate fills the texts and author photo from eventHelper, wires the
 * close, ad and VIP buttons, and starts an optional pulse and a red-packet request. Every shown or
 * clicked event is tracked with the same fields from getSceneByActionType, getObjectState and
 * getOrderId. The popup registers itself with WallPaperModuleHelper in onCreate and clears that in
 * onDestroy, and onDismiss stops the pulse animator.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.layout_support_author_dialog.view.*

import org.json.JSONObject

import unnamed.ApiCallbacks
import unnamed.ApiRequestSender
import unnamed.AppStateManager
import unnamed.AdCallback
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.PageTagUtils
import unnamed.VipNavigator

/**
 * eventHelper drives all variable content: actionType picks the labels, fromPage the picture
 * state, and bean the author photo and execution ID; callback is only invoked from the ad button.
 */
class SupportAuthorDialog(
    activity: Activity,
    var callback: AdCallback? = null,
    var eventHelper: EventHelper
) : BaseCenterPopupView(activity) {

    var mContext = activity
    /**
     * Non-null only after startPulseAnimation has run, which needs the channel check in onCreate
     * to pass.
     */
    var anim: ValueAnimator? = null

    /**
     * Maps actionType 0 to 15 to a tracking label; any other value, such as 16 or -1, gives an
     * empty string.
     */
    private fun getSceneByActionType(): String {
        return when (eventHelper.actionType) {
            0 -> KeyedTextHelper.resolveText("")
            1 -> KeyedTextHelper.resolveText("")
            2 -> KeyedTextHelper.resolveText("")
            3 -> KeyedTextHelper.resolveText("")
            4 -> KeyedTextHelper.resolveText("")
            5 -> KeyedTextHelper.resolveText("")
            6 -> KeyedTextHelper.resolveText("")
            7 -> KeyedTextHelper.resolveText("")
            8 -> KeyedTextHelper.resolveText("")
            9 -> KeyedTextHelper.resolveText("")
            10 -> KeyedTextHelper.resolveText("")
            11 -> KeyedTextHelper.resolveText("")
            12 -> KeyedTextHelper.resolveText("")
            13 -> KeyedTextHelper.resolveText("")
            14 -> KeyedTextHelper.resolveText("")
            15 -> KeyedTextHelper.resolveText("")
            else -> ""
        }
    }

    /**
     * Only the three detail or widget page tags get a label; any other fromPage gives an empty
     * string.
     */
    private fun getObjectState(): String {
        return when (eventHelper.fromPage) {
            PageTag.DYNAMIC_DETAIL.info -> KeyedTextHelper.resolveText("")
            PageTag.STATIC_DETAIL.info -> KeyedTextHelper.resolveText("")
            PageTag.SUPER_WIDGET.info -> KeyedTextHelper.resolveText("")
            else -> ""
        }
    }

    /**
     * Falls back to an empty string when bean or its execId is null, so tracking never gets null.
     */
    private fun getOrderId(): String {
        return eventHelper.bean?.execId ?: ""
    }

    override fun getImplLayoutId() = R.layout.layout_support_author_dialog
    override fun onCreate() {
        super.onCreate()
        // The VIP entry is hidden whenever an upgrade prompt is pending, and its click handler is
        // then unreachable.
        llVip.visibility = if (AppStateManager.needsUpgradePrompt()) View.GONE else View.VISIBLE
        // Held weakly, so the registry does not keep a dismissed popup alive; onDestroy sets it
        // back to null.
        WallPaperModuleHelper.setPopupRef(WeakReference(this))
        // Records that the popup was shown, before any button is wired.
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildEvent(
                pageName = KeyedTextHelper.resolveText(""),
                firstModuleName = KeyedTextHelper.resolveText(""),
                thirdModuleName = KeyedTextHelper.resolveText(""),
                button = getSceneByActionType(),
                pictureState = getObjectState(),
                categoryName = DetailPresenter.categoryBean?.name ?: "",
                pageTag = PageTagUtils.getPageTag(mContext as? Activity).info,
                executionID = getOrderId(),
            ))

        // The bundled author image is the placeholder while the author's head URL loads.
        Glide.with(context)
            .load(eventHelper.bean?.execAuthorPhoto?.headUrl)
            .placeholder(R.mipmap.img_dialog_author)
            .into(contentView.imgAuthor)
        // Alias for the popup, used by the click handlers to dismiss it.
        val dialog = this
        contentView.imgClose.setOnClickListener {
            EventTracker.track(KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    pageName = KeyedTextHelper.resolveText(""),
                    firstModuleName = KeyedTextHelper.resolveText(""),
                    secondModuleName = KeyedTextHelper.resolveText(""),
                    thirdModuleName = KeyedTextHelper.resolveText(""),
                    button = getSceneByActionType(),
                    pictureState = getObjectState(),
                    categoryName = DetailPresenter.categoryBean?.name ?: "",
                    pageTag = PageTagUtils.getPageTag(mContext as? Activity).info,
                    executionID = getOrderId(),
                ))
            // Closing only dismisses; callback is not called, so the caller's action does not run.
            dialog.dismiss()

        }

        // A non-empty source ID is shown only to users who are not logged in; otherwise the hint
        // depends on actionType, for example 7 falls to the else label.
        tvVipHint.text = if (!TextUtils.isEmpty(PayManager.getSourceId())
            && !AppStateManager.isLoggedIn()
        )
            PayManager.getSourceId()
        else when (eventHelper.actionType) {
            0, 1 -> KeyedTextHelper.resolveText("")
            2 -> KeyedTextHelper.resolveText("")
            3 -> KeyedTextHelper.resolveText("")
            4 -> KeyedTextHelper.resolveText("")
            5 -> KeyedTextHelper.resolveText("")
            9, 10, 11, 12 -> KeyedTextHelper.resolveText("")

            else -> KeyedTextHelper.resolveText("")
        }
        // Groups differ from the hint above: 0 shares a label with 2 to 5 here, while 1 has its
        // own.
        tvBtnStr.text = when (eventHelper.actionType) {
            0, 2, 3, 4, 5 -> KeyedTextHelper.resolveText("")

            1 -> KeyedTextHelper.resolveText("")

            9, 10, 11, 12 -> KeyedTextHelper.resolveText("")

            else -> KeyedTextHelper.resolveText("")
        }

        contentView.llPlayAd.setOnClickListener {
            EventTracker.track(KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    pageName = KeyedTextHelper.resolveText(""),
                    firstModuleName = KeyedTextHelper.resolveText(""),
                    secondModuleName = KeyedTextHelper.resolveText(""),
                    thirdModuleName = KeyedTextHelper.resolveText(""),
                    button = getSceneByActionType(),
                    pictureState = getObjectState(),
                    categoryName = DetailPresenter.categoryBean?.name ?: "",
                    pageTag = PageTagUtils.getPageTag(mContext as? Activity).info,
                    executionID = getOrderId(),
                ))
            // Dismissal comes before callback.onAction, so the action runs with the popup already
            // closing.
            dialog.dismiss()
            callback?.onAction()
        }

        contentView.llVip.setOnClickListener {
            EventTracker.track(
                KeyedTextHelper.resolveText(""),
                EventTracker.buildEvent(
                    pageName = KeyedTextHelper.resolveText(""),
                    firstModuleName = KeyedTextHelper.resolveText(""),
                    secondModuleName = KeyedTextHelper.resolveText(""),
                    thirdModuleName = KeyedTextHelper.resolveText(""),
                    button = getSceneByActionType(),
                    pictureState = getObjectState(),
                    categoryName = DetailPresenter.categoryBean?.name ?: "",
                    pageTag = PageTagUtils.getPageTag(mContext as? Activity).info,
                    executionID = getOrderId(),
                ))
            // The popup stays open while the VIP page opens.
            VipNavigator.openVipPage(mContext, eventHelper)
        }

        // The pulse runs only for this channel; otherwise anim stays null.
        if (AppStateManager.matchesChannelType(227))
            llPlayAd.startPulseAnimation()
        loadRedPacket()
    }

    private fun loadRedPacket() {
        // This local callback shadows the class property, so the AdCallback is not touched by the
        // request.
        val callback = object : ApiCallbacks.JsonCallback {
            override fun onSuccess(resultMap: JSONObject?) {
                // The bean is parsed from a JSON string nested under one key, not from the root
                // object; a null map yields no bean.
                val redPackageBean = if (resultMap == null) null else GsonUtils.fromJson<HomeRedPackageBean>(resultMap.optString(KeyedTextHelper.resolveText("")), HomeRedPackageBean::class.java)
                // The red-packet line appears only for an envelope not yet received; otherwise, or
                // on failure, tvRedInfo keeps its layout visibility.
                if (redPackageBean != null && redPackageBean.nonReceive) {
                    val redPackage = redPackageBean.redEnvelope
                    if (redPackage != null) {
                        findViewById<TextView>(R.id.tvRedInfo).visibility = View.VISIBLE
                        // Builds prefix text, then the amount plus suffix in a highlight color,
                        // then trailing text.
                        SpanUtils.with(findViewById<TextView>(R.id.tvRedInfo))
                            .append(KeyedTextHelper.resolveText(""))
                            .append(redPackage.amount + KeyedTextHelper.resolveText(""))
                            .setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                            .append(KeyedTextHelper.resolveText(""))
                            .create()
                    }
                }
            }

            // Failures are ignored and the popup shows no red-packet line.
            override fun onFailure(resultMap: JSONObject?) {}

        }
        ApiRequestSender().sendRequest(callback)
    }

    // Repeating scale pulse between 100% and 105%
    private fun View.startPulseAnimation() {
        // Cancelling first keeps a second call from leaving an older infinite animator running.
        anim?.cancel()
        anim = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener {
                // Values run 100, 105, 100 over 1500 ms; for example, 102.5 becomes a scale of
                // 1.025 on both axes.
                val scaleFactor = (it.animatedValue as Float) / 100
                scaleX = scaleFactor
                scaleY = scaleFactor
            }
            duration = 1500
            // The animator never ends by itself, so onDismiss must cancel it.
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the infinite pulse so it does not keep updating a hidden view.
        anim?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference set in onCreate.
        WallPaperModuleHelper.setPopupRef(null)
    }
}
