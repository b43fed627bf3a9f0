/*
 * Robolectric test of the decoration tutorial screen. It sets up Course4DecorateAct, lays out its
 * list, taps the first row and checks that a CourseVideoDialog joins the content view with a
 * player, then that its close button removes it. The companion turns on real service binding for
 * the class and clears it afterwards.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import com.google.android.exoplayer2.ui.StyledPlayerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The decoration permission tutorials: one entry a phone brand, a tap plays its video in a dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DecorateTutorialTest {
    companion object {
        @BeforeClass @JvmStatic
        fun bindServices() { System.setProperty("robolectric.bindRealServices", "true") } // the app's services bound as the system would

        /**
         * Cleared so later test classes in the same JVM do not inherit real service binding.
         */
        @AfterClass @JvmStatic
        fun unbindServices() { System.clearProperty("robolectric.bindRealServices") }
    }

    /**
     * Finds the dialog as a direct child of the content view rather than as a window dialog; null
     * means none is attached.
     */
    private fun shownDialog(content: ViewGroup): CourseVideoDialog? =
        (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<CourseVideoDialog>().firstOrNull()

    @Test
    fun tappingATutorialPlaysItsVideoAndCloseEndsIt() {
        val activity = Robolectric.buildActivity(Course4DecorateAct::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcvList)
        // Without this measure and layout pass the RecyclerView has no view holders, so
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(5, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val dialog = shownDialog(content)!!
        // A non-null player shows that playback was set up for the tapped entry.
        assertNotNull(dialog.findViewById<StyledPlayerView>(R.id.playerView).player)

        dialog.findViewById<ImageView>(R.id.imgClose).performClick()
        assertNull(shownDialog(content))
    }
}
