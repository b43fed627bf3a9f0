/*
 * Reports success at once, on the caller's thread, if every walk file is already there. Otherwise
 * it downloads and unzips the package on a new thread and checks again. The result is posted to
 * the main thread, and DynamicWallpaperDownloaded is posted on the EventBus only on success.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.zip.ZipInputStream
import org.greenrobot.eventbus.EventBus

/**
 * Brings a pet's package (its four Lottie walks, zipped) into PetManager.getPetDir, then reports
 * the pet on the main thread: success once every walk is on disk, failure otherwise.
 */
class PetLoader(private val bean: PetBean, private val callback: PayCallback<PetBean, PetBean>) {

    fun load() {
        if (isLoaded()) {
            callback.onSuccess(bean)
            return
        }
        val url = bean.downloadUrl
        // A missing or empty download URL fails at once on the caller's thread.
        if (url.isNullOrEmpty()) {
            callback.onFailure(bean)
            return
        }
        Thread {
            // Any exception while downloading or writing counts as failure. A clean unzip also
            // fails if a walk file is still missing, for example a zip with three of the four.
            val ok = try {
                unzip(url)
                isLoaded()
            } catch (e: Exception) {
                false
            }
            Handler(Looper.getMainLooper()).post {
                if (ok) {
                    EventBus.getDefault().post(DynamicWallpaperDownloaded())
                    callback.onSuccess(bean)
                } else {
                    callback.onFailure(bean)
                }
            }
        }.start()
    }

    /**
     * Every PetAnimLottie value must map to an existing regular file.
     */
    private fun isLoaded(): Boolean =
        PetAnimLottie.values().all { PetManager.getAnimFile(bean, it).isFile }

    private fun unzip(url: String) {
        val dir = File(PetManager.getPetDir(bean))
        dir.mkdirs()
        ZipInputStream(URL(url).openStream()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    // Only the entry's file name is kept, so a/b/x.json is written as dir/x.json.
                    // Folders in the zip are flattened, and entries with the same name overwrite
                    // each other.
                    val out = File(dir, File(entry.name).name)
                    try {
                        FileOutputStream(out).use { zip.copyTo(it) }
                    } catch (e: Exception) {
                        // A partly written file is deleted before rethrowing, so it cannot pass
                        // isLoaded.
                        out.delete()
                        throw e
                    }
                }
                entry = zip.nextEntry
            }
        }
    }
}
