/*
 * Shows a centred popup after a wallpaper, lock or charge setting has been applied, with content
 * chosen by the SetSuccessScene passed in. onCreate sends analytics for the scene, and for some
 * scenes it shows a voice on/off switch whose taps write to TextLockManager, ChargeManager or
 * WallPaperModuleHelper and post EventBus events. It also wires the confirm, close and multiclass
 * buttons, then loads a flow ad into the flAd container. closeState and onDismiss together decide
 * whether CloseCallback fires when the popup closes or later, through
 * MulticlassWallpaperAct.destroyCallback, after the multiclass screen it opens is destroyed.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import kotlinx.android.synthetic.main.layout_dialog_setting_callback.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.AppStateManager
import unnamed.EventPayload
import unnamed.EventReporter3
import unnamed.EventTracker
import unnamed.Flag
import unnamed.KeyedTextHelper
import unnamed.PageTagUtils
import unnamed.ReportActionType
import unnamed.ReportChannel
import unnamed.ReportEvent
import unnamed.WallpaperStateEvent

/**
 * activity is used for page tags, for showing the ad and for starting MulticlassWallpaperAct. bean
 * supplies execId to analytics, with "" when it is null, and only a WallPaperBean enables the
 * multiclass jump. callback is optional, and every call to it is null-safe.
 */
class SettingSuccessfulDialog(
        var activity: Activity,
        var sceneType: SetSuccessScene,
        var callback: CloseCallback? = null,
        var bean: EventPayload? = null
) : BaseCenterPopupView(activity) {

    /**
     * 0 means onDismiss should call callback.close() right away. The multiclass button sets it to
     * 1 and nothing resets it, so after that the close is left to
     * MulticlassWallpaperAct.destroyCallback.
     */
    var closeState = 0

    /**
     * Both the confirm and the close buttons call this override directly, so it runs the base
     * dismissal and also decides whether to notify the caller.
     */
    override fun onDismiss() {
        super.onDismiss()
        // With closeState at 1, the callback is skipped here so it fires only once, from the
        // multiclass screen's destroy hook.
        if (0 == closeState) {
            callback?.close()
        }
    }

    /**
     * The order of work here is analytics first, then a try block that sets up views, click
     * listeners and the ad. An exception at any step inside the try skips every later step,
     * including the listeners that come after it.
     */
    override fun onCreate() {
        super.onCreate()

        // TEXT_LOCK, CHARGE_ANIM and MULTICLASS_WALLPAPER only send a tracking event. Every other
        // scene also sends a ReportEvent through EventReporter3.
        when (sceneType) {
            SetSuccessScene.TEXT_LOCK -> {
                EventTracker.track(
                        KeyedTextHelper.resolveText(""),
                        EventTracker.buildEvent(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                ext2 = KeyedTextHelper.resolveText(""),
                                execId = bean?.execId ?: "",
                                pageTag = PageTagUtils.getPageTag(activity).info
                        )
                )
            }
            SetSuccessScene.CHARGE_ANIM -> {

                EventTracker.track(
                        KeyedTextHelper.resolveText(""),
                        EventTracker.buildEvent(
                                actionType = KeyedTextHelper.resolveText(""),
                                ext1 = KeyedTextHelper.resolveText(""),
                                ext2 = KeyedTextHelper.resolveText(""),
                                execId = bean?.execId ?: "",
                                ext4 = KeyedTextHelper.resolveText("")
                        )
                )
            }
            // Unlike the other branches, this event carries no execId or pageTag.
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                EventTracker.track(
                        KeyedTextHelper.resolveText(""),
                        EventTracker.buildEvent(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                ext2 = KeyedTextHelper.resolveText("")
                        )
                )
            }
            else -> {
                // The event records the current DetailPresenter category name, with "" when there
                // is none, plus the user sex, the page tag and sceneType.info in ext4.
                EventTracker.track(
                        KeyedTextHelper.resolveText(""),
                        EventTracker.buildEvent(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText(""),
                                ext2 = KeyedTextHelper.resolveText(""),
                                af = DetailPresenter.currentCategory()?.name ?: "",
                                execId = bean?.execId ?: "",
                                ext3 = AppStateManager.getUserSex(),
                                pageTag = PageTagUtils.getPageTag(activity).info,
                                ext4 = sceneType.info
                        )
                )

                // The ReportEvent is built from execId, an action chosen from sceneType.code and
                // the default channel. The apply block then fills in the scene code, the first-day
                // flag and the user sex.
                EventReporter3.report(
                        ReportEvent(
                                bean?.execId ?: "", when (sceneType.code) {
                                    0 -> ReportActionType.action0()
                                    1 -> ReportActionType.action1()
                                    3 -> ReportActionType.action3()
                                    7 -> ReportActionType.action7()
                                    8 -> ReportActionType.action8()
                                    else -> ReportActionType.actionOther()
                                },
                                ReportChannel.defaultChannel()).apply {
                            // The source of sceneCode depends on the scene. Static and dynamic
                            // wallpapers use the DetailPresenter category id turned into text, so
                            // id 12 becomes "12". Magic and gravity wallpapers use their own
                            // preview screen's category code. Each source gives "" when the
                            // category is null, and so do all other scenes.
                            this.sceneCode = when (sceneType) {
                                SetSuccessScene.STATIC_WALLPAPER,
                                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                                    "${DetailPresenter.currentCategory()?.id ?: ""}"
                                }
                                SetSuccessScene.MAGIC_WALLPAPER -> {
                                    MagicPreviewActicity.currentCategory()?.code ?: ""
                                }

                                SetSuccessScene.GRAVITY_WALLPAPER -> {
                                    LandingPreviewActivity.currentCategory()?.code ?: ""
                                }
                                else -> ""
                            }
                            // The flag and the sex are turned into strings through templates, so a
                            // null value becomes the text "null" rather than "".
                            this.firstDayFlag = "${AppStateManager.getFirstDayFlag()}"
                            this.userSex = "${AppStateManager.getUserSex()}"
                        }
                )
            }
        }
        try {
            //初始显示
            when (sceneType) {
                // TEXT_LOCK and STATIC_WALLPAPER share the switch, and both start from
                // TextLockManager's lock flag. Only TEXT_LOCK writes that flag back, when the open
                // side is tapped.
                SetSuccessScene.TEXT_LOCK,
                SetSuccessScene.STATIC_WALLPAPER -> {
                    llSetCallVoiceSwitch.visibility = View.VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text = KeyedTextHelper.resolveText("")
                    updateVoiceSwitch(TextLockManager.isLockFlagSet())
                }
                // The charge scene starts the switch from ChargeManager's voice setting and also
                // shows tvHint.
                SetSuccessScene.CHARGE_ANIM -> {
                    llSetCallVoiceSwitch.visibility = View.VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text = KeyedTextHelper.resolveText("")
                    updateVoiceSwitch(ChargeManager.isVoiceEnabled())

                    popupImplView.findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
                    // tvHint gets three segments, each with its own colour. If Color.parseColor
                    // rejects a colour string it throws, and the catch then skips every listener
                    // and the ad below.
                    SpanUtils.with(popupImplView.findViewById(R.id.tvHint))
                            .append(KeyedTextHelper.resolveText("")).setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                            .append(KeyedTextHelper.resolveText("")).setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                            .append(KeyedTextHelper.resolveText("")).setForegroundColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                            .create()
                }
                // This switch is inverted from the VIP-free setting. isVipFree() true shows the
                // switch as off, and false shows it as on.
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    llSetCallVoiceSwitch.visibility = View.VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text = KeyedTextHelper.resolveText("")
                    updateVoiceSwitch(!WallPaperModuleHelper.isVipFree())
                    // clMulti, which holds the multiclass entry, is made visible only for this
                    // scene.
                    clMulti.visibility =View.VISIBLE
                }
                else -> {
                    // Every other scene hides the switch. The flOpenVoice and flCloseVoice
                    // listeners below are still attached, but they sit inside this hidden row.
                    llSetCallVoiceSwitch.visibility = View.GONE
                }
            }

            //初始点击
            popupImplView.findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
                // The confirm tap sends a scene-specific event. Only the fallback branch adds
                // sceneType.info as ext4.
                when (sceneType) {
                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildEvent(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText("")
                                )
                        )
                    }
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildEvent(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText("")
                                )
                        )
                    }
                    SetSuccessScene.MULTICLASS_WALLPAPER->{
                        EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildEvent(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText("")
                                )
                        )
                    }
                    else -> {
                        EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildEvent(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        ext4 = sceneType.info
                                )
                        )
                    }
                }
                // Calling onDismiss here runs the callback logic above, so with closeState at 0
                // the caller's close() runs on confirm.
                onDismiss()
            }
            // A tap on the open side redraws the switch as on whatever the scene is. Only text
            // lock, charge and dynamic wallpaper also send an event and change a setting.
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
                updateVoiceSwitch(true)

                when (sceneType) {
                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildEvent(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText("")
                                )
                        )
                        // Only TEXT_LOCK writes the lock flag. Tapping open in STATIC_WALLPAPER
                        // changes the switch's look but not the stored flag.
                        TextLockManager.setLockFlag()
                    }
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildEvent(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText("")
                                )
                        )
                        ChargeManager.enableVoice()
                        // Flag(true) tells EventBus subscribers that charge voice was turned on.
                        // The close side posts Flag(false).
                        EventBus.getDefault().post(Flag(true))
                    }
                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildEvent(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText("")
                                )
                        )
                        WallPaperModuleHelper.setVipFree(false)
                        EventBus.getDefault().post(WallpaperStateEvent())
                    }
                    else -> {}
                }
            }
            // The close side sends no analytics. It changes settings only for charge and dynamic
            // wallpaper, the reverse of what the open side does. For text lock and static
            // wallpaper it only redraws the switch.
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
                updateVoiceSwitch(false)

                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        ChargeManager.mute()

                        EventBus.getDefault().post(Flag(false))
                    }
                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        // Turning the switch off sets VIP-free back to true and posts the same
                        // refresh event as the open side.
                        WallPaperModuleHelper.setVipFree(true)
                        EventBus.getDefault().post(WallpaperStateEvent())
                    }
                    else -> {}
                }


            }
            // The close icon mirrors the confirm button. It sends an event for the scene, with
            // sceneType.info only in the fallback, then runs onDismiss.
            popupImplView.findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {

                when (sceneType) {
                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildEvent(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText("")
                                )
                        )
                    }
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildEvent(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText("")
                                )
                        )
                    }
                    SetSuccessScene.MULTICLASS_WALLPAPER->{
                        EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildEvent(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText("")
                                )
                        )
                    }
                    else -> {
                        EventTracker.track(
                                KeyedTextHelper.resolveText(""),
                                EventTracker.buildEvent(
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        KeyedTextHelper.resolveText(""),
                                        ext4 = sceneType.info
                                )
                        )
                    }
                }

                onDismiss()
            }

            // The multiclass button does nothing unless the payload is a WallPaperBean and the
            // scene is DYNAMIC_WALLPAPER, so a tap in any other case is ignored.
            tvSetMulticlass.setOnClickListener {
                if(bean is WallPaperBean&&sceneType==SetSuccessScene.DYNAMIC_WALLPAPER){
                    EventTracker.track(
                            KeyedTextHelper.resolveText(""),
                            EventTracker.buildEvent(
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText("")
                                    ,KeyedTextHelper.resolveText(""))
                    )
                    // closeState must be set before onDismiss. If it were set after, onDismiss
                    // would still see 0 and call callback.close() at once, and then the destroy
                    // hook would call it a second time.
                    closeState = 1
                    onDismiss()
                    // The caller's close() is handed to the multiclass screen, so it runs when
                    // that screen is destroyed instead of when this popup closes.
                    MulticlassWallpaperAct.destroyCallback = {
                        callback?.close()
                    }
                    // The explicit cast is needed because bean is a mutable var property, so the
                    // is-check above does not smart-cast it.
                    MulticlassWallpaperAct.startWithBean(activity, bean as WallPaperBean)
                }
            }

            // The ad code depends on the scene. Charge, dynamic and 3D wallpaper share one
            // resolved key, text lock and multiclass use fixed AdTag codes, and all other scenes
            // use the fallback key.
            val adCode = when (sceneType) {
                SetSuccessScene.CHARGE_ANIM,
                SetSuccessScene.DYNAMIC_WALLPAPER,
                SetSuccessScene.WALLPAPER_3D -> KeyedTextHelper.resolveText("")
                SetSuccessScene.TEXT_LOCK -> AdTag.AD_33032.adCode
                SetSuccessScene.MULTICLASS_WALLPAPER -> AdTag.AD_33034.adCode
                else -> KeyedTextHelper.resolveText("")
            }

            // The ad is built as AdType.FLOW with show-when-loaded turned on, so it appears in the
            // popup as soon as it has loaded, without a separate show step later.
            AdSlot2.AdBuilder(
                    adCode,
                    KeyedTextHelper.resolveText(""),
                    adType = AdType.FLOW
            ).enableShowWhenLoaded().container(AdState2().apply {
                // The ad's container is the flAd view inside this popup's own layout.
                container = popupImplView.findViewById(R.id.flAd)
            }).build().show(activity)
        } catch (e: Exception) {
            // failures while setting up views and the ad are ignored
        }
    }

    /**
     * onCreate and updateVoiceSwitch look up their views, both the synthetic ones and those found
     * through findViewById, in this layout.
     */
    override fun getImplLayoutId(): Int = R.layout.layout_dialog_setting_callback

    /**
     * Redraws the two-option voice switch. flag true highlights the open option (tv22, img22 and
     * flOpenVoice), and false highlights the close option (tv21, img21 and flCloseVoice). It only
     * changes how the switch looks. The click listeners are what store the settings.
     */
    private fun updateVoiceSwitch(flag: Boolean) {
        // Each branch swaps the same three things, the text colours, the icons and the frame
        // backgrounds, so the two options always show opposite states.
        if (flag) {
            tv21.setTextColor(ContextCompat.getColor(context, R.color.black))
            tv22.setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))

            img21.setImageResource(R.mipmap.ic_voice_close)
            img22.setImageResource(R.mipmap.ic_voice_open_green)

            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            tv21.setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            tv22.setTextColor(ContextCompat.getColor(context, R.color.black))

            img21.setImageResource(R.mipmap.ic_voice_close_green)
            img22.setImageResource(R.mipmap.ic_voice_open)


            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }

    /**
     * The caller's close hook. It runs either from onDismiss while closeState is 0 or from
     * MulticlassWallpaperAct.destroyCallback after the multiclass jump.
     */
    interface CloseCallback {
        fun close()
    }
}
