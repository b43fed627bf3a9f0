package unnamed

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The SDK's file helpers: a text written to the external storage. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class StorageFilesTest {
    /** Saving, then appending with a line break, both report success, and the text reads back whole. */
    @Test
    fun aSavedAndAppendedTextReportsSuccessAndReadsBack() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(FileUtils2.saveStorageText(context, "note.txt", "first"))
        assertTrue(FileUtils2.appendStorageText(context, "note.txt", "second", "\n"))
        assertEquals("firstsecond\n", FileUtils2.loadExternalText(context, "note.txt"))
    }
}
