/*
 * Value type holding a list of change codes, printed with a decoded prefix.
 */
package unnamed

// 代表集合状态变更的数据类
data class ChangeList(val changeList: List<String>) {

    val items: List<String> get() = changeList

    // 集合字符串表示
    override fun toString(): String {
        return StringDecoder.decode("") + changeList + ")"
    }
}
