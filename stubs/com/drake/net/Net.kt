// Stand-in for drake Net (com.drake.net, not served): Post over OkHttp and coroutines. A relative path goes to
// NetConfigHelper's host; the response body (JSON) is read into the asked type with Gson.
package com.drake.net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pipi.wallpaper.networkv2.NetConfigHelper
import java.io.IOException
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** what a request block sets */
class BodyRequest(val path: String) {
    var body: RequestBody? = null
}

object NetClient {
    val client = OkHttpClient()

    fun <M> post(request: BodyRequest, type: Type): M {
        val url = if (request.path.startsWith("http")) request.path else NetConfigHelper.host + request.path
        val call = client.newCall(Request.Builder().url(url).post(request.body ?: ByteArray(0).toRequestBody()).build())
        call.execute().use { response ->
            val text = response.body?.string() ?: ""
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}: $text")
            return Gson().fromJson(text, type)
        }
    }
}

inline fun <reified M> CoroutineScope.Post(
    path: String,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = async(Dispatchers.IO) {
    val request = BodyRequest(path)
    block?.invoke(request)
    NetClient.post<M>(request, object : TypeToken<M>() {}.type)
}
