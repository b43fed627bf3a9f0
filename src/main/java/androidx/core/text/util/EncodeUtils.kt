package androidx.core.text.util

/** Encoding of request bodies when the app is not in plain mode (a project class under an androidx name). */
object EncodeUtils {

    @JvmStatic
    fun aEn3(text: String): String = AESUtils.encrypt(text)
}
