package com.dalritro.pipi.wallpaper.widget_new

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import org.junit.ClassRule
import unnamed.WidgetViewFactory
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.widget.bean.WidgetCategoryDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.idleMainUntil
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.AppWidget2
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import unnamed.BaseWidgetProvider
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import java.util.Calendar
import org.junit.Assert.assertTrue
import unnamed.StorageState
import unnamed.EventTracker
import unnamed.WidgetConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetManager

/** Widget jobs from their host entries: a super widget's page, a style's RemoteViews as a launcher applies them, the editor's list, the classic widgets' timer. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WidgetJobsTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    /** What the system's widget service does with an update by provider: it goes to each of the provider's widgets. */
    @Implements(AppWidgetManager::class)
    class ProviderUpdates : ShadowAppWidgetManager() {
        @Implementation
        fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun holdEvents() { EventTracker.sink = null }

    @After
    fun dropStores() = dropSpUtilsStores()

    /** The widgets tab opens a super widget (WidgetCategoryFragment -> launchWithCode): the page opens and shows the server's widget, whose VIP status 2 hides the button's icon. */
    @Test
    fun superWidgetPageShowsTheServersWidget() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SuperWidgetDetailAct.launchWithCode(caller, "w0101")
        val page = Robolectric.buildActivity(SuperWidgetDetailAct::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        idleMainUntil(10_000) { page.findViewById<View>(R.id.loadingView).visibility == View.GONE }
        assertEquals(View.GONE, page.findViewById<View>(R.id.abApply).findViewById<View>(com.telvalio.tcbz.R.id.ivIcon).visibility)
    }

    /** A style's RemoteViews, made as NewAppWidgetManager makes and refreshes its handler, applied by Robolectric's AppWidgetManager as a launcher applies them. */
    private fun applied(code: String): View {
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).bindAppWidgetId(9, ComponentName(app, AppWidget22Provider::class.java))
        val config = WidgetConfigEntity(1, code)
        val info = WidgetInfo(9, 1, 0)
        BaseWidgetProvider.WidgetAdapterFactory.createAdapter(app, info, config).refresh(app, manager, info, config)
        return shadowOf(manager).getViewFor(9)
    }

    @Test
    fun pictureCarouselRemoteViewsApply() { assertNotNull(applied(WidgetType.Picture_Carousel_Normal_22.code).findViewById(R.id.bg)) }

    @Test
    fun quickStartGridRemoteViewsApply() { assertNotNull(applied(WidgetType.Quick_Start_Grid_22.code).findViewById(R.id.tvIndex1)) }

    /** The widgets tab's list with a category that has no widgets ahead of the checked one: the pager opens on the checked category's page. */
    @Test
    fun theWidgetsTabOpensOnTheCheckedCategory() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = WidgetFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.vpCategory)
        idleMainUntil { pager.adapter!!.itemCount == 2 } // the local server's clock and photo
        tab.onWidgetListLoaded(WidgetListDto(
            listOf(WidgetCategoryDto("empty", "Empty"), WidgetCategoryDto("clock", "Clock", 1), WidgetCategoryDto("photo", "Photo")),
            listOf(WidgetInfoDto("photo"), WidgetInfoDto("clock"))))
        shadowOf(android.os.Looper.getMainLooper()).idle() // the posted page change
        assertEquals(0, pager.currentItem)
    }

    /** My widgets' list answered after its page's view is gone (a late load, an event on the back stack): nothing to show it in, and no crash. */
    @Test
    fun myWidgetsAnsweredWithoutAViewIsPassedOver() = MyWidgetFragment().showWidgets(arrayListOf())

    /** The editor's list as WidgetDetailAct.onWidgetListLoaded fills it from the widget detail answer: a style's card with its preview. */
    @Test
    fun editorListBuildsAStylesCard() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = WidgetDetailListAdapter()
        val list = RecyclerView(page).apply { layoutManager = LinearLayoutManager(page, RecyclerView.HORIZONTAL, false); this.adapter = adapter }
        page.setContentView(list)
        val style = WidgetViewFactory.createEditProvider(WidgetInfoBean(WidgetType.Clock_Kulomi_22.code, wide = 2, height = 2).toMyAppWidgetPo())!!
        style.setScene(WidgetProviderScene.WIDGET_DETAIL)
        adapter.replaceData(listOf(style))
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(style.widgetView.parent, card.findViewById(dev.utils.R.id.container))
        // the card is as wide as WidgetDetailListAdapter.getSideMargin centres it
        val margin = (card.findViewById<View>(R.id.cdRootView).layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        assertEquals(ScreenUtils.getScreenWidth() - 2 * margin, card.findViewById<View>(dev.utils.R.id.container).width)
    }

    /** A classic widget placed (onUpdate), then WidgetService's timer ticks: the widget is redrawn with the storage left. */
    @Test
    @Config(shadows = [ProviderUpdates::class])
    fun classicWidgetRedrawnByTheServiceTimer() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val id = manager.createWidget(AppWidget2::class.java, R.layout.app_widget2)
        val storage = { manager.getViewFor(id).findViewById<TextView>(R.id.tvStorageNum).text.toString() }
        assertEquals("", storage())
        val service = Robolectric.buildService(WidgetService::class.java).create()
        idleMainUntil(3_000) { storage().isNotEmpty() }
        service.destroy()
        assertEquals(android.text.format.Formatter.formatFileSize(app, 0), storage())
    }

    /** A style pinned from the widget list (WidgetManager.requestPinWidget) while a placed widget is redrawn first: the launcher's new widget takes the chosen style. */
    @Test
    fun aPinnedStyleGoesToTheNewWidget() {
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        val placed = shadowOf(manager).createWidget(AppIconWidget::class.java, R.layout.app_widget2)
        WidgetManager.requestPinWidget(app, WidgetBean().apply { name = "Chosen style"; colNum = 2 }, null)
        val added = manager.getAppWidgetIds(ComponentName(app, AppIconWidget::class.java)).single { it != placed }
        AppIconWidget().onUpdate(app, manager, intArrayOf(placed))
        AppIconWidget().onUpdate(app, manager, intArrayOf(added))
        val saved = GsonUtils.fromJson<Map<String, WidgetBean>>(SPUtils.getInstance().getString("app_widget_beans"),
            GsonUtils.getMapType(String::class.java, WidgetBean::class.java))
        assertEquals("Chosen style", saved[added.toString()]!!.name)
    }

    /** Views holding just the given ids, as a widget's layout holds them for its logic. */
    private fun viewsWith(vararg ids: Int) = FrameLayout(app).apply {
        ids.forEach { addView(if (it == R.id.ivBrightness) ImageView(app).apply { id = it } else TextView(app).apply { id = it }) }
    }

    /** A monthly memorial day whose day of this month has passed (yesterday's): the widget counts down to next month's. */
    @Test
    fun aMonthlyMemorialDayPastThisMonthCountsToNextMonth() {
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.timeInMillis
        val logic = MemorialDayViewLogic()
        logic.updateTexts(viewsWith(com.telvalio.tcbz.R.id.tvTitle, R.id.tvDayNumber, R.id.tvMemorialDay), app,
            MemorialDayConfig(memorialSetting = EditConfig.MemorialDaySetting(2, yesterday),
                backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)))
        assertTrue("days left: ${logic.daysLeft}", logic.daysLeft > 0)
    }

    /** The fat shark panel's brightness icon is the open one while the brightness is on. */
    @Test
    fun theFatSharkBrightnessIconIsOpenWhileOn() {
        val root = viewsWith(R.id.ivBrightness)
        XPanelFatSharkLogic().updateBrightness(root, WidgetConfigEntity(1, WidgetType.XPanel_Fat_Shark_22.code), StorageState(interval = 60))
        assertEquals(R.mipmap.img_widget_xpanel_fat_shark_light_open, shadowOf(root.findViewById<ImageView>(R.id.ivBrightness).drawable).createdFromResId)
    }
}
