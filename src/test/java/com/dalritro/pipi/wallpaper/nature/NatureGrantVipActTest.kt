package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.idleMainUntil
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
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
        @ClassRule @JvmField val server = LocalServerHost()
    }

    @After
    fun dropStores() = dropSpUtilsStores()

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
