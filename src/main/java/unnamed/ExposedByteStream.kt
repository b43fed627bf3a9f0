/*
 * ByteArrayOutputStream that hands out its internal buffer without copying; only the first size()
 * bytes are written data.
 */
package unnamed

import java.io.ByteArrayOutputStream

/**
 * 直接暴露内部字节数组缓冲区
 */
class ExposedByteStream(size: Int) : ByteArrayOutputStream(size) {
    fun getBuf(): ByteArray = buf
}
