/*
 * Joins strings into one byte array, one byte per char, keeping only each char's low eight bits.
 */
@file:JvmName("StringCharsConcat")

package unnamed

fun concatToBytes(
    strings: Array<String>
): ByteArray {
    val capacity = strings.sumBy { it.length }
    val report = ByteArray(capacity)
    var writeIndex = 0
    strings.forEach { str ->
        str.toCharArray().forEach { char ->
            report.set(writeIndex++, char.toByte())
        }
    }
    return report
}
