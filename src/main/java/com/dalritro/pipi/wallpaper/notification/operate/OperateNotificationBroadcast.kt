/*
 * Receives notification-action broadcasts and dispatches on an integer type extra to one of four
 * handlers. Each handler logs, and all except the time-switch one report an analytics event,
 * before acting on the popup controller or the wallpaper service. The type extra falls back to -1
 * when it is absent, so a missing or unknown id matches no branch and the broadcast has no effect.
 * reportEvent sends every event with the same fixed page, resource and content fields and varies
 * only the item type.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PopupController

class OperateNotificationBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // With -1 as the fallback, an intent without this extra reaches none of the branches
        // below.
        val typeId = intent.getIntExtra(KeyedTextHelper.resolveText(""), -1)
        when (typeId) {
            PendingIntentEnum.Sound.id -> {
                handleSound(context, intent)
            }
            PendingIntentEnum.SwitchPreview.id -> {
                handleSwitchPreview()
            }
            PendingIntentEnum.TimeSwitchPreview.id -> {
                handleTimeSwitchPreview()
            }
            PendingIntentEnum.LayoutBackground.id -> {
                handleLayoutBackground()
            }
        }
    }

    private fun handleSound(context: Context, intent: Intent) {
        Tag.log(KeyedTextHelper.resolveText(""))
        reportEvent(KeyedTextHelper.resolveText(""))
        // A missing extra reads as false, so such intents take the second branch.
        val sound = intent.getBooleanExtra(KeyedTextHelper.resolveText(""), false)
        // The branches mirror each other: the VIP-free flag, the popup argument and the
        // mute/unmute request all flip together with this flag.
        if (sound) {
            WallPaperModuleHelper.setVipFree(true)
            PopupController.showPopup(false)
            VideoWallpaperService.requestMute(context)
        } else {
            WallPaperModuleHelper.setVipFree(false)
            PopupController.showPopup(true)
            VideoWallpaperService.requestUnmute(context)
        }
    }

    private fun handleSwitchPreview() {
        Tag.log(KeyedTextHelper.resolveText(""))
        reportEvent(KeyedTextHelper.resolveText(""))
        PopupController.showPopupThrottled()
    }

    /**
     * Unlike the other handlers, this one logs but reports no event.
     */
    private fun handleTimeSwitchPreview() {
        Tag.log(KeyedTextHelper.resolveText(""))
        PopupController.dismissPopup()
    }

    private fun handleLayoutBackground() {
        Tag.log(KeyedTextHelper.resolveText(""))
        reportEvent(KeyedTextHelper.resolveText(""))
        PopupController.restartApp()
    }

    /**
     * eventId only becomes the itemType; every other field of the built event is fixed.
     */
    private fun reportEvent(eventId: String) {
        EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
            pageId = KeyedTextHelper.resolveText(""),
            resourceId = KeyedTextHelper.resolveText(""),
            contentId = KeyedTextHelper.resolveText(""),
            itemType = eventId
        ))
    }
}
