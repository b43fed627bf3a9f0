/*
 * Watches accessibility events for a change of foreground app and forwards each new package name
 * to DecorateManager, TextLockManager and DesktopIslandManager, in that order. The lastPackage
 * field filters out repeats, so the managers run only when the package differs from the previous
 * one. The lifecycle callbacks only log.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.lock.TextLockManager

import unnamed.DecorateManager
import unnamed.KeyedTextHelper

class DecorateAccessibilityService : AccessibilityService() {

    override fun onServiceConnected() {
        Tag.infoTag(KeyedTextHelper.resolveText(""))

    }

    override fun onInterrupt() {
        Tag.infoTag(KeyedTextHelper.resolveText(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        Tag.infoTag(KeyedTextHelper.resolveText(""))
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        var packageName: String = ""
        try {
            // If rootInActiveWindow is null, the exception is swallowed and packageName stays
            // empty, so the event is dropped below.
            packageName = rootInActiveWindow.packageName.toString()
        } catch (e: Exception) {

        }
        try {
            if (TextUtils.isEmpty(packageName)) return
            // For example, events from app A, A, then B call the managers twice.
            if(lastPackage == packageName) return
            // Updated before the managers run, so if one of them throws, later events from the
            // same package are still skipped.
            lastPackage = packageName
            Tag.infoTag(KeyedTextHelper.resolveText("") + packageName)
            DecorateManager.onKeyChanged(packageName)
            TextLockManager.onForegroundPackageChanged(packageName)
            DesktopIslandManager.handleAction(packageName)
        } catch (e: Exception) {
            Tag.infoTag(KeyedTextHelper.resolveText("") + e.message)
        }
    }

    // Last foreground package seen, so repeated events for the same app are skipped
    private var lastPackage: String = ""
}
