/*
 * Serializes the constructor's key/value pairs to JSON wrapped under one "data" key, then writes
 * it to the sink. In plain mode the text is written as UTF-8 unchanged; otherwise it goes through
 * EncodeUtils.aEn3 and trailing '=' characters are stripped. The content type comes from
 * MediaTypeHolder.
 */
package unnamed

import androidx.core.text.util.EncodeUtils
import com.google.gson.Gson
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

@Suppress("DEPRECATION")
open class JsonRequestBody(private vararg val bodyJson: Pair<String, Any?>) : RequestBody() {

    override fun contentType(): MediaType {
        return MediaTypeHolder.jsonMediaType()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // 最外层有叫“data”的key包裹
        val content = mapOf("data" to bodyJson.toMap())
        val wrapperJsonStr = Gson().toJson(content).toString()
        if(AdChannelHolder.isPlainMode()){
            sink.writeUtf8(wrapperJsonStr)
        }else{
            val result = EncodeUtils.aEn3(wrapperJsonStr)
            // At most two trailing '=' are removed, e.g. "abc==" becomes "abc".
            val resultStr = when {
                result.endsWith("==") -> result.substring(0, result.length - 2)
                result.endsWith("=") -> result.substring(0, result.length - 1)
                else -> result
            }
            sink.writeUtf8(resultStr)
        }

    }
}
