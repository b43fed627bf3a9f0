/*
 * Uploads a wallpaper file with an HTTP PUT, then reports its parameters as JSON through
 * ApiRequestSender. upload() checks its inputs and sends the file at parameters.path
 * asynchronously with OkHttp. On a response it sets uploadReady and calls uploadParameters(), so a
 * later upload() skips the file transfer and goes straight to the report. Both flags are mutable
 * state written from network callback threads, and results reach the caller through
 * UploadCallback.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

class WallpaperUploader(
    private val type: Int,
    private val url: String,
    private val listener: UploadCallback
) {
    /**
     * Set when the report request's failure callback runs; after that, uploadParameters() answers
     * at once through listener.onSuccess() and sends nothing.
     */
    private var failed = false
    private var uploadReady = false //标记上传状态，通过这个避免在上传报告时重新上传文件，来确定上传以及上传结果

    private fun resolveScheme(): String? {
        return if (url.contains(KeyedTextHelper.resolveText(""), false)) {
            KeyedTextHelper.resolveText("")
        } else {
            KeyedTextHelper.resolveText("")
        }
    }

    fun uploadParameters(parameters: MakeWallpaperParameters) {
        if (failed) {
            listener.onSuccess()
            return
        }
        val json = JSONObject()
        val parameterJson = JSONObject()
        parameterJson.put(KeyedTextHelper.resolveText(""), parameters.name)
        parameterJson.put(KeyedTextHelper.resolveText(""), resolveScheme() + parameters.name)
        json.put(KeyedTextHelper.resolveText(""), type)
        json.put(KeyedTextHelper.resolveText(""), parameterJson)
        ApiRequestSender().send(json, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(entity: JSONObject?) {
                Tag.shared.logWithTag(KeyedTextHelper.resolveText(""))
                listener.onFailure()
            }

            override fun onFailure(entity: JSONObject?) {
                failed = true
                Tag.shared.logWithTag(KeyedTextHelper.resolveText(""))
                listener.onSuccess()
                // Only types 0 and 1 bump a stored counter, read with default 0 so the first hit
                // stores 1; other types change nothing.
                when (type) {
                    0 -> {
                        val count = BitmapUtils.spUtils.getInt(KeyedTextHelper.resolveText(""), 0)
                        BitmapUtils.spUtils.put(KeyedTextHelper.resolveText(""), count + 1)
                    }
                    1 -> {
                        val count = BitmapUtils.spUtils.getInt(KeyedTextHelper.resolveText(""), 0)
                        BitmapUtils.spUtils.put(KeyedTextHelper.resolveText(""), count + 1)
                    }
                }
            }
        })
    }

    fun getListener(): UploadCallback {
        return listener
    }

    fun upload(s3url: String?, parameters: MakeWallpaperParameters?) {
        // A null parameters makes parameters?.path null, which TextUtils.isEmpty treats as empty,
        // so past this check s3url and parameters are both non-null and the !! below cannot throw.
        if (TextUtils.isEmpty(s3url) || TextUtils.isEmpty(parameters?.path)) {
            listener.onFailure()
            return
        }
        // Once the file has gone up, a repeated call only resends the report and does not upload
        // the file again.
        if (uploadReady) {
            uploadParameters(parameters!!)
            return
        }
        val client = OkHttpClient()
        val request: Request = Request.Builder().url(s3url!!)
            .put(RequestBody.create(url.toMediaTypeOrNull(), File(parameters?.path!!))).build()
        val call: Call = client.newCall(request)
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread rather than
        // the caller's thread.
        call.enqueue(object : Callback {
            override fun onFailure(call2: Call, e: IOException) {
                Tag.shared.logWithTag(KeyedTextHelper.resolveText("")+e.message)
                listener.onFailure()
            }

            override fun onResponse(call2: Call, response: Response) {
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once.
                Tag.shared.logWithTag(KeyedTextHelper.resolveText("")+response.body!!.string())
                uploadReady = true
                uploadParameters(parameters!!)
            }
        })
    }
}
