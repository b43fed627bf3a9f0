package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.gravity.GravityActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.pet.MyPetAct
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.EventTracker
import unnamed.PetPresenter

/** Jobs that rest on the local server's answers: the theme tab and a theme's Install gate, the 3D list's rows, the user's pets. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LocalServerJobsTest {
    companion object {
        @ClassRule @JvmField val server = LocalServerHost()
    }

    /** The statistics thread dies on the hidden stat SQL (README); the pages' events wait in EventTracker. */
    @Before
    fun holdEvents() { EventTracker.sink = null }

    @Suppress("UNCHECKED_CAST")
    private fun <T> adapterOf(activity: Activity, id: Int): BaseQuickAdapter<T, *> {
        val list = activity.findViewById<RecyclerView>(id)
        idleMainUntil { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.adapter as BaseQuickAdapter<T, *>
    }

    private fun ViewGroup.find(type: Class<*>): View? = (0 until childCount).map(::getChildAt)
        .firstNotNullOfOrNull { if (type.isInstance(it)) it else (it as? ViewGroup)?.find(type) }

    /** Gson reads the themes (their icon Drawable needs surefire's --add-opens); Install asks for support, takes the red-packet answer, and the close tap closes it. */
    @Test
    fun theThemeTabListsTheServersThemesAndInstallAsksForSupport() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ThemeFragment()).commitNow()
        val themes = adapterOf<Any>(host, R.id.rcvThemeList)
        assertEquals(listOf("Spring garden", "Dark ocean", "Candy"), themes.data.filterIsInstance<ThemeBean>().filter { it.itemType == 0 }.map { it.themeTitle })

        host.findViewById<RecyclerView>(R.id.rcvThemeList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleMainUntil { detail.findViewById<View>(R.id.tvInstallTheme).isShown }
        detail.findViewById<View>(R.id.tvInstallTheme).performClick()
        idleMainUntil(2_000) // the dialog's red-packet request answers
        val dialog = (detail.window.decorView as ViewGroup).find(SupportAuthorDialog::class.java)!!
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tvRedInfo).visibility) // nothing left to receive
        dialog.findViewById<View>(R.id.imgClose).performClick()
        assertFalse((dialog as SupportAuthorDialog).isShow)
        assertNull((detail.window.decorView as ViewGroup).find(SupportAuthorDialog::class.java))
    }

    @Test
    fun the3DListBindsTheServersItemsAsPlainRows() {
        val page = Robolectric.buildActivity(GravityActivity::class.java).setup().get()
        val rows = adapterOf<Any>(page, R.id.recyclerView4D)
        assertEquals(listOf(201, 202, 203), rows.data.take(3).map { (it as GravityBean).id }) // the page is lost under the hidden key: each load answers page 1
        assertEquals(setOf(0), rows.data.indices.map(rows::getItemViewType).toSet())
    }

    @Test
    fun myPetsListsThePetTheAppSaved() {
        PetPresenter.onPetSaved(PetBean().apply { id = 802 })
        idleMainUntil(1_000)
        val page = Robolectric.buildActivity(MyPetAct::class.java, Intent()).setup().get()
        assertEquals(listOf("Tabby cat"), adapterOf<PetBean>(page, R.id.rcvMyPetList).data.map { it.wallpaperName })
    }
}
