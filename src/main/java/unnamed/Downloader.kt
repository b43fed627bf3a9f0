package unnamed

import com.dalritro.pipi.wallpaper.base.DownloadTask
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Caches videos in the background: each task's address is saved to its path (a task that may reuse an
 * existing file skips the download); cancelAll() stops what is still running.
 */
class Downloader {
    private val client = OkHttpClient()
    private val calls = ArrayList<Call>()

    fun download(task: DownloadTask) {
        val target = File(task.savePath)
        if (task.isReuse && target.exists()) return
        val call = client.newCall(Request.Builder().url(task.url).build())
        synchronized(calls) { calls.add(call) }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                synchronized(calls) { calls.remove(call) }
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.isSuccessful) {
                        target.parentFile?.mkdirs()
                        val part = File(target.path + ".part")
                        part.outputStream().use { out -> it.body?.byteStream()?.copyTo(out) }
                        part.renameTo(target)
                    }
                }
                synchronized(calls) { calls.remove(call) }
            }
        })
    }

    fun cancelAll() {
        synchronized(calls) {
            calls.forEach { it.cancel() }
            calls.clear()
        }
    }
}
