package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Fetches the element pictures of wallpaper [id] that are not on the device yet, then tells
 * [callback] on the main thread.
 */
class ElementGroupLoader(private val id: Int, private val callback: ElementGroupCallback) {

    /** the pictures of a landing element group, each saved where [LandingConfigManager.resolvePath] reads it */
    fun load(group: LandingElementGroupBean) {
        fetch(group.elements.filter { !it.materialNo.isNullOrEmpty() && !it.imgUrl.isNullOrEmpty() }
            .map { it.imgUrl!! to LandingConfigManager.resolvePath(it.materialNo!!) })
    }

    /** downloads each (address, file) pair whose file is missing */
    fun fetch(files: List<Pair<String, String>>) {
        val missing = files.filter { !File(it.second).exists() }
        if (missing.isEmpty()) {
            post { callback.onLoadComplete(id) }
            return
        }
        val pending = AtomicInteger(missing.size)
        var failed = false
        for ((url, path) in missing) {
            client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = done(false)

                override fun onResponse(call: Call, response: Response) {
                    val saved = response.use {
                        it.isSuccessful && it.body != null && try {
                            val target = File(path)
                            target.parentFile?.mkdirs()
                            val part = File("$path.part")
                            part.outputStream().use { out -> it.body!!.byteStream().copyTo(out) }
                            part.renameTo(target)
                        } catch (e: IOException) {
                            false
                        }
                    }
                    done(saved)
                }

                private fun done(ok: Boolean) {
                    synchronized(this@ElementGroupLoader) { if (!ok) failed = true }
                    if (pending.decrementAndGet() == 0) {
                        post { if (failed) callback.onLoadFailed(id) else callback.onLoadComplete(id) }
                    }
                }
            })
        }
    }

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    companion object {
        private val client = OkHttpClient()
    }
}
