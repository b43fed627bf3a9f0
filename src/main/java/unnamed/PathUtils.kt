/*
 * Joins a relative path's segments with slashes, e.g. [a, b] gives "a/b".
 */
package unnamed

// 路径工具类
fun joinSegments(path: RelativePath): String {
    return path.segments().joinToString(slash)
}

private const val slash = "/"
