/*
 * Exercises the overlay features under Robolectric: the text-lock list and its tutorial link, the
 * decoration overlay played through DecorateManager, and the charging-animation list leading to
 * its detail page. open() builds the page from the intent's component class and waits until the
 * given RecyclerView's BaseQuickAdapter has WallPaperBean items. The decoration test links the
 * list, a downloaded file, DecorateManager's saved state, the window manager's views and the bound
 * player. Every test shares one local server, and each starts with the event sink cleared and ends
 * with the SPUtils stores dropped.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.LocalServerHost
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.dropSpUtilsStores
import com.dalritro.pipi.wallpaper.home.act.Wallpaper4ChargeActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.idleMainUntil
import com.google.android.exoplayer2.Player
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.DecorateManager
import unnamed.EventTracker
import java.io.File
import java.net.URL

/** The overlays from their host entries: the text-lock page, the decoration overlay service, the charging detail. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OverlayJobsTest {
    companion object {
        /**
         * Started once for the class with the host's default arguments.
         */
        @ClassRule @JvmField val server = LocalServerHost()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun holdEvents() { EventTracker.sink = null }

    /**
     * Runs after each test so that saved preferences, DecorateManager's included, do not reach the
     * next test.
     */
    @After
    fun dropStores() = dropSpUtilsStores()

    /** Opens the page the intent names and runs the main looper until [list]'s adapter holds data (or 15 s pass). */
    private fun open(intent: Intent, list: Int): Pair<Activity, List<WallPaperBean>> {
        // The class is loaded by name from the intent's component; the cast is unchecked.
        val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // Fixes the item type as WallPaperBean for every list opened here.
        val adapter = page.findViewById<RecyclerView>(list).adapter as BaseQuickAdapter<WallPaperBean, *>
        idleMainUntil { adapter.data.isNotEmpty() }
        return page to adapter.data
    }

    @Test
    fun theTextLockPageListsTheServersWallpapers() {
        val (_, shown) = open(Intent(app, TextLockMainActivity::class.java), R.id.textLockRecycler)
        // Ten wallpapers, 101 to 110, in order.
        assertEquals((101..110).toList(), shown.map { it.id })
    }

    @Test
    fun theTextLockTutorialOpensTheTutorialPage() {
        // The tutorial is started on the click itself, so no looper wait comes before reading the
        // started intent.
        Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get().findViewById<View>(R.id.tvTutorial).performClick()
        assertEquals(Course4DecorateAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** A decoration from the decoration list, its file fetched and saved as the decoration page saves it, then the opacity set (the bean and the opacity share the one empty key). */
    @Test
    fun theDecorationOverlayPlaysTheSavedFile() {
        // Grants the overlay permission so the decoration may add its window.
        ShadowSettings.setCanDrawOverlays(true)
        // Takes the first listed decoration that has a download URL; first() throws if none has
        // one.
        val bean = open(Intent(app, DecorateActivity::class.java), R.id.listHomeTab).second.first { !it.downloadUrl.isNullOrEmpty() }
        // Fetches the bytes from the server and writes them to the path the helper gives for this
        // bean, which is the file the player is expected to open.
        val file = File(WallPaperModuleHelper.getWallpaperFilePath(app, bean)).apply { writeBytes(URL(bean.downloadUrl).readBytes()) }
        // Saved before the opacity is set and before the looper is idled and the overlay
        // refreshed.
        DecorateManager.saveWallPaper(app, bean)
        DecorateManager.setOpacityPercent(50)
        shadowOf(Looper.getMainLooper()).idle()
        DecorateManager.refreshWallpaper()
        // Exactly one TextureView must be in the window manager; single() fails on zero or
        // several.
        val overlay = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views.filterIsInstance<TextureView>().single()
        assertEquals(0.4f, overlay.alpha)
        // binderRef and the reference it holds must both be set here; either being null fails the
        // test with an exception.
        val player = DecorateManager.binderRef!!.get()!!.player
        // The player must hold the saved file, be muted at volume 0 and repeat that one item.
        assertEquals(listOf(Uri.fromFile(file), 0f, Player.REPEAT_MODE_ONE), player.run { listOf(currentMediaItem!!.localConfiguration!!.uri, volume, repeatMode) })
        // Waits for either readiness or an error, so a playback failure shows up as the non-null
        // error below and not as a timeout.
        idleMainUntil { player.playbackState == Player.STATE_READY || player.playerError != null }
        assertNull(player.playerError)
        // Removes the overlay so that it does not stay in the window manager after the test.
        DecorateManager.hideDecorate()
    }

    @Test
    fun aChargingAnimationsDetailOpensFromTheList() {
        val (list, shown) = open(Intent(app, Wallpaper4ChargeActivity::class.java), R.id.listWallPaperListAct)
        // Lays the list out in a fixed box so the view holder at position 0 exists before it is
        // clicked.
        list.findViewById<RecyclerView>(R.id.listWallPaperListAct).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The detail page is opened from the intent that the click started.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = detail.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        // The detail's first page must show the name of the first wallpaper in the list.
        assertEquals(shown[0].wallpaperName, page.findViewById<TextView>(R.id.tvDesc).text.toString())
    }
}
