/*
 * Read-only random-access view of a backing list, moved with setRange. get(i) reads list[offset +
 * i] after checking i against the view's size, and the view stays empty until setRange is called.
 */
package unnamed

import java.util.RandomAccess

class SubList<E>(private val list: List<E>) : BaseList<E>(), RandomAccess {
    private var offset: Int = 0
    override var size: Int = 0
        private set

    override fun get(index: Int): E {
        BaseList.checkElementIndex(index, size)
        return list[offset + index]
    }

    /**
     * For example, setRange(2, 5) sets offset 2 and size 3, so get(0) reads list[2]. The range is
     * checked against the backing list's current size.
     */
    fun setRange(startIndex: Int, endIndex: Int) {
        BaseList.checkRangeIndexes(startIndex, endIndex, list.size)
        offset = startIndex
        size = endIndex - startIndex
    }
}
