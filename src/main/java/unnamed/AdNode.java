/*
 * Doubly linked list node carrying a payload and a meta value.
 */
package unnamed;

// 链表节点
public class AdNode {
    public Body3 payload = null;
    public PhysicsJoint meta = null;
    public AdNode next = null;
    public AdNode prev = null;
}
