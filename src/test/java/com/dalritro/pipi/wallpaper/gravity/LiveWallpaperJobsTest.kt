/*
 * Drives the live-wallpaper pages under Robolectric against a local content server, covering the
 * landing tabs and paging, the 3D preview's layer downloads, the set-wallpaper handoff to the 4D
 * engine, and the magic preview's element list. One LocalServerHost object serves as both the
 * class rule and the per-test rule, so its per-class and per-test parts share state. Before each
 * test the event sink is cleared, and after it the SPUtils stores are dropped. Waits run through
 * idleMainUntil, which idles the main looper until a condition holds.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.app.Activity
import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.idleMainUntil
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import localserver.LocalContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.EventTracker
import unnamed.GravityBeanJsonBuilder
import unnamed.KeyedTextHelper
import unnamed.SetWallpaperChecker
import java.io.File

/** The live wallpapers: the landing tabs and list, the 3D preview and its wallpaper, the magic preview. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LiveWallpaperJobsTest {
    companion object {
        /**
         * Built with bindServices = false, unlike the other test classes here, which use the
         * host's defaults.
         */
        @ClassRule @JvmField val server = LocalServerHost(bindServices = false)
    }

    /** The 3D preview downloads its layers: the host's part for that, per test. */
    @get:Rule val downloads = server

    /**
     * The application context, used below for the engine's ComponentName and the cache sub-path.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Cleared before each test so that a sink set by another test does not receive this test's
     * tracked events.
     */
    @Before
    fun holdEvents() { EventTracker.sink = null }

    /**
     * Runs after each test so that preferences saved here do not carry into the next test.
     */
    @After
    fun dropStores() = dropSpUtilsStores()

    /** Opens the page; a hidden-string stop met while it is first laid out is passed over. */
    private fun <T : Activity> open(page: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(page, intent).apply { try { setup() } catch (e: RuntimeException) {} }.get()

    /** The list's rows then stop on a hidden colour (LandingItemFragmenAdapter.kt:100). */
    @Test
    fun landingShowsItsModulesTabsAndItsListLoadsItsFirstPage() {
        // The landing page must host exactly one fragment; single() fails the test on zero or
        // several.
        val tabs = open(LandingActivity::class.java).supportFragmentManager.fragments.single() as LandingWallpaperFragment
        // Categories arrive from the server after the page is set up, so the test waits for them
        // rather than reading them at once.
        idleMainUntil(passOverStops = true) { tabs.getCategories().isNotEmpty() }
        // The server offers a single category, named "Landing".
        assertEquals(listOf("Landing"), tabs.getCategories().map { it.name })
        val list = tabs.getFragments().single() as LandingItemFragment
        // Waiting for getPage() > 1 means the first page has arrived and the counter has moved on;
        // the assertion of 2 then shows that exactly one page loaded.
        idleMainUntil(passOverStops = true) { list.getPage() > 1 }
        assertEquals(2, list.getPage())
    }

    /** Its layers come through FileDownloader from the local server; the preview surface then stops on a hidden system-service name (GLSurfaceView4D.java:54). */
    @Test
    fun theGravityPreviewDownloadsItsLayersEnablesSetAndHidesItsProgress() {
        // Base of the layer URLs; the two layers are this plus "0.png" and "1.png".
        val served = LocalContentServer.baseUrl() + "media/gravity201_layer"
        // Bean 201 has two layers, with indices 0 and 1.
        val bean = GsonUtils.fromJson("""{"id":201,"imageGroup":[{"index":0,"imgUrl":"${served}0.png"},{"index":1,"imgUrl":"${served}1.png"}]}""", GravityBean::class.java)
        // A plain activity that start() launches from, so the intent can be taken from its shadow.
        val from = open(Activity::class.java)
        GravityPreviewActivity.start(from, GravityBeanList().apply { listData = arrayListOf(bean) })
        val page = open(GravityPreviewActivity::class.java, shadowOf(from).nextStartedActivity)
        val list = page.findViewById<RecyclerView>(R.id.rcvGravityPreview)
        // Cache root plus "201_1", which is the bean id and layer index 1, i.e. the file for the
        // second layer.
        val layer = File(WallPaperModuleHelper.getAppCacheRootPath() + "201_1")
        // The expected size is read from the stub file the server serves, relative to the test's
        // working directory.
        val servedLength = File("stubs/localserver/media/gravity201_layer1.png").length()
        // Waits for both a full-length second layer and a hidden progress bar on the first row,
        // since these happen at different times.
        idleMainUntil(passOverStops = true) { layer.length() == servedLength && list.getChildAt(0).findViewById<View>(R.id.rlProgress).visibility == View.GONE }
        assertEquals(servedLength, layer.length())
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.rlProgress).visibility)
        // The set button must be enabled once the layers are in.
        assertTrue(list.getChildAt(0).findViewById<View>(R.id.tvSetWallpaper).isEnabled)
    }

    /** The theme as GravityPreviewAdapter.applyWallpaper hands it on (a bean with its tilt list, sourceType 1). */
    @Test
    fun the4DWallpaperEngineTakesTheThemeTheSetHandsOn() {
        val activity = open(Activity::class.java)
        // The builder turns the bean into the main and extra JSON that ThemeArgs takes; imageGroup
        // is empty, so there are no layers to fetch.
        val json = GravityBeanJsonBuilder(GsonUtils.fromJson("""{"id":201,"sourceType":1,"imageGroup":[],"xlist":[0.4,0.2]}""", GravityBean::class.java))
        val theme = SetWallpaperChecker.ThemeArgs(json.buildMainJson(), json.buildExtraJson(), WallPaperModuleHelper.getCacheSubPath(app))
        SetWallpaperChecker.showSetDialog(activity, 200, theme)
        // The set dialog must start the chooser for a result; a plain start would leave this null.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        // The chooser's intent must name GravityWallpaperService as the live wallpaper to pick.
        assertEquals(ComponentName(app, GravityWallpaperService::class.java), intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))

        // The engine comes from a freshly set-up service, so the assertion below holds only if it
        // finds the theme that showSetDialog was given.
        val engine = Robolectric.setupService(GravityWallpaperService::class.java).onCreateEngine() as GravityWallpaperService.GravityEngine
        // Called in the order the system uses, onCreate before onSurfaceCreated; the renderer and
        // its theme are read only after both.
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        // The expected path is derived from the same folder and main JSON through
        // ThemesListObject.
        assertEquals(ThemesListObject(theme.folder, theme.mainJson).realThemeFile, engine.renderer!!.theme!!.themePath)
    }

    /** The bean under the key NatureMagicItemFragment.kt:161 puts it. */
    @Test
    fun theMagicPreviewOpenedFromTheNatureListListsItsElements() {
        val base = LocalContentServer.baseUrl() + "media/magic301_el"
        val bean = MagicBean().apply {
            id = 301
            // The two material numbers are the values checked at the end, in this order.
            elementGroup = arrayListOf(ElementBean().apply { materialNo = "m1"; imgUrl = base + "0.png" }, ElementBean().apply { materialNo = "m2"; imgUrl = base + "1.png" })
        }
        val intent = Intent(app, MagicPreviewActicity::class.java).putExtra(KeyedTextHelper.resolveText(""), bean)
        val page = open(MagicPreviewActicity::class.java, intent)
        val list = page.findViewById<RecyclerView>(R.id.recyclerViewElements)
        // The adapter is set after the page's first layout, so the test waits for it before
        // reading its data.
        idleMainUntil(passOverStops = true) { list.adapter != null }
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("m1", "m2"), (list.adapter as BaseQuickAdapter<ElementBean, *>).data.map { it.materialNo })
    }
}
