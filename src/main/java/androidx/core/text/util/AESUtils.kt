package androidx.core.text.util

import android.util.Base64
import unnamed.AdChannelHolder
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The app's header helpers (a project class under an androidx package name): AES of a value with
 * the app key that MainApplication.setupNetConfig() hands over in its AdConfig, and a request sign.
 */
object AESUtils {

    @JvmStatic
    fun encrypt(text: String): String {
        val key = AdChannelHolder.getAppKey().toByteArray(Charsets.UTF_8).copyOf(16)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** MD5 (hex) of the time followed by the secret. */
    @JvmStatic
    fun generateSign(time: Any, secret: String): String =
        MessageDigest.getInstance("MD5").digest("$time$secret".toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
