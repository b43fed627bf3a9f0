/*
 * Detects a loop in a chain of AdLoader objects linked through getNextLoader by moving a slow
 * pointer one step and a fast pointer two steps at a time. It returns a pair of loaders where the
 * two pointers meet, or null once the fast pointer runs off the end.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderChainUtil {

    /**
     * 用快慢指针在加载器链表中检测环。
     *
     * @param node 链表起始节点
     * @return 快慢指针相遇时返回长度为2的数组；链表无环或节点不足时返回 null。
     */
    public static AdLoader[] findChainPair(AdLoader node) {
        long startTime = System.currentTimeMillis();

        // 起始节点为空或没有后继时无法检测，返回 null
        if (node == null || node.getNextLoader() == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1750412822411L) System.out.println(duration + "ms" + ")");
            return null;
        }

        // The slow pointer starts at the second node and the fast one at the third. For A->B->A
        // the fast pointer starts at A, whose next is B, so the first check returns {A, B}.
        AdLoader A = node;
        AdLoader C = node.getNextLoader();

        // 快指针 node 每次走两步，慢指针 current 每次走一步，prev 为慢指针的上一个位置
        node = C.getNextLoader();
        AdLoader prev = A;
        AdLoader current = C;

        while (node != null && node.getNextLoader() != null) {
            if (node.getNextLoader() == current || node == current) {
                if (node.getNextLoader() == current) {
                    AdLoader[] result = {node, current};
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1750412822411L) System.out.println(duration + "ms" + ")");
                    return result;
                } else {
                    // This branch runs when the fast pointer landed on the slow one, so prev is
                    // the node just before the meeting point.
                    AdLoader[] result = {prev, current};
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1750412822411L) System.out.println(duration + "ms" + ")");
                    return result;
                }
            }

            prev = current;
            if (current != null) {
                current = current.getNextLoader();
            }
            node = node.getNextLoader();
            if (node != null) {
                node = node.getNextLoader();
            }
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412822411L) System.out.println(duration + "ms" + ")");
        return null;
    }
}
