/*
 * Builds a one-line text for a source file, with an optional target and content.
 */
package unnamed

import java.io.File

internal fun describe(source: File, target: File?, content: String?): String {
    return buildDescription(source, target, content)
}

private fun buildDescription(source: File, target: File?, content: String?): String {
    // For example, source a.txt, target b.txt and content x give "a.txt -> b.txt: x"; a null part
    // is left out with its separator.
    return buildString {
        append("$source")
        if (target != null) {
            append(" -> $target")
        }
        if (content != null) {
            append(": $content")
        }
    }
}
