package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import localserver.LocalContentServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AdConfig
import java.time.Duration

/**
 * The VIP page that draws under the hidden strings (the other VIP pages stop at hidden colours, see README), opened
 * by its intent: it lists the local server's products. Paying stops at the page's first tracked event (README).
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

    /** Opened by its intent from a screen, as VipNavigator opens it; the list fills from the local server. */
    @Test
    fun theVipPageListsTheServersProducts() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        NatureGrantVipAct.start(screen)
        val page = Robolectric.buildActivity(NatureGrantVipAct::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 15_000
        while (page.productAdapter.data.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(listOf("Monthly VIP", "Yearly VIP"), page.productAdapter.data.map(VipProductBean::showGoodsName))
        val first = page.findViewById<RecyclerView>(R.id.listVip).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Monthly VIP", first.findViewById<TextView>(R.id.tvVipListItemTime).text.toString())
    }
}
