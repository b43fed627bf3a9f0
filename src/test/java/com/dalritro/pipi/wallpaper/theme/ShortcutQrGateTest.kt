package com.dalritro.pipi.wallpaper.theme

import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsTransitAct
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.EventTracker

/** A custom icon pinned as a shortcut opens its transit page; the QR-code page's ad gate holds for a user who is not VIP while an ad can be had. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ShortcutQrGateTest {
    companion object {
        @BeforeClass @JvmStatic
        fun bindServices() { System.setProperty("robolectric.bindRealServices", "true") } // the app's services bound as the system would

        @AfterClass @JvmStatic
        fun unbindServices() { System.clearProperty("robolectric.bindRealServices") }
    }

    @Before
    fun holdEvents() { EventTracker.sink = null }

    @Test
    fun pinnedCustomIconOpensTransitPage() {
        val page = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        page.findViewById<View>(R.id.addAppIconView).performClick()
        // what the app chooser, the icon picker and the name dialog hand the page for its first row
        page.updateItem(0, CustomizeQuickBean().apply {
            appPackName = page.packageName; appName = "app"; appIcon = ColorDrawable()
            themeAppName = "icon"; themeAppIcon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        })
        page.findViewById<View>(R.id.customizeQuickIconConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = page.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single().intent!!
        val target = page.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(ShortcutsTransitAct::class.java.name, target.name)
        assertTrue(target.exported)
        val transit = Robolectric.buildActivity(ShortcutsTransitAct::class.java, intent).setup().get()
        assertFalse(transit.isFinishing)
    }

    /** the page's view model as the page makes it (the page itself stops at open, BaseVBActivity.kt:25) */
    @Test
    fun qrItemGateAppliesToUserWhoIsNotVip() {
        val vm = Robolectric.buildActivity(QRCodeWpDetailActivity::class.java).get().viewModel
        vm.currentBean = QRCodeWpBean(1)
        assertTrue(vm.hasVipAccess())
        AdManager.disableAd() // no ad to be had: the gate lets the user through, as checkWallpaperPermission does
        try { assertFalse(vm.hasVipAccess()) } finally { AdManager.enableAd() }
    }
}
