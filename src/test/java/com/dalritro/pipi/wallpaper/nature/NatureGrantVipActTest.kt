package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.idleMainUntil
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import localserver.LocalContentServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AdConfig
import unnamed.AppStateManager

/**
 * The VIP page that draws under the hidden strings (the other VIP pages stop at hidden colours, see README), opened
 * by its intent: it lists the local server's products, and the device info it refreshes grants no VIP. Paying stops at
 * the page's first tracked event (README).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NatureGrantVipActTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            System.setProperty("robolectric.bindRealServices", "true")
            System.setProperty(AdConfig.BASE_URL_PROPERTY, LocalContentServer.start())
        }

        @AfterClass @JvmStatic
        fun stopServer() = LocalContentServer.stop()
    }

    @After
    fun dropStores() = (SPUtils::class.java.getDeclaredField("SP_UTILS_MAP").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /** Opens the page by its intent from a screen, as VipNavigator opens it, and runs the main looper until [done] (or 15 s pass). */
    private fun openPage(done: (NatureGrantVipAct) -> Boolean): NatureGrantVipAct {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        NatureGrantVipAct.start(screen)
        val page = Robolectric.buildActivity(NatureGrantVipAct::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        idleMainUntil { done(page) }
        return page
    }

    @Test
    fun theVipPageListsTheServersProducts() {
        val page = openPage { it.productAdapter.data.isNotEmpty() }
        assertEquals(listOf("Monthly VIP", "Yearly VIP"), page.productAdapter.data.map(VipProductBean::showGoodsName))
        val first = page.findViewById<RecyclerView>(R.id.listVip).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Monthly VIP", first.findViewById<TextView>(R.id.tvVipListItemTime).text.toString())
    }

    /**
     * The page refreshes the device info (AppStateManager.refreshBodyType, NatureGrantVipAct.kt:63): the server's
     * answer is kept as the user info and grants no VIP, so the VIP gates, which ask AppStateManager.isVip first
     * (WallPaperModuleHelper.checkWallpaperPermission), stay closed.
     */
    @Test
    fun theDeviceInfoThePageRefreshesGrantsNoVip() {
        openPage { !AppStateManager.getUserInfo()?.deviceId.isNullOrEmpty() } // the server answers with the device's id
        assertEquals(0, AppStateManager.getUserInfo()!!.vip)
        assertFalse(AppStateManager.isVip())
    }
}
